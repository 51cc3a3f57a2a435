package com.ibm.it.rome.itam.utils.integration.dao.db2;

import com.ibm.it.rome.itam.utils.exceptions.DAOException;
import com.ibm.it.rome.itam.utils.integration.dao.IOidDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * OID blocks on table OID_BLOCK (one row per table: the next free OID, from 1).
 */
public class DB2OidDAO extends DB2DAO implements IOidDAO {

	/**
	 * Reserves aLength OIDs for aTable and returns the first. The update locks the row until the
	 * commit, so two callers never get overlapping blocks.
	 */
	public long findNextBlockOid(String aTable, int aLength) throws DAOException {
		Connection c = open();
		boolean done = false;
		try {
			for (int attempt = 0; ; attempt++) {
				PreparedStatement ps = c.prepareStatement(
						"UPDATE OID_BLOCK SET NEXT_OID = NEXT_OID + ? WHERE TABLE_NAME = ?");
				ps.setInt(1, aLength);
				ps.setString(2, aTable);
				int rows = ps.executeUpdate();
				ps.close();
				if (rows == 1) {
					ps = c.prepareStatement("SELECT NEXT_OID FROM OID_BLOCK WHERE TABLE_NAME = ?");
					ps.setString(1, aTable);
					ResultSet rs = ps.executeQuery();
					rs.next();
					long next = rs.getLong(1);
					ps.close();
					done = true;
					return next - aLength;
				}
				try {
					ps = c.prepareStatement("INSERT INTO OID_BLOCK (TABLE_NAME, NEXT_OID) VALUES (?, ?)");
					ps.setString(1, aTable);
					ps.setLong(2, 1L + aLength);
					ps.executeUpdate();
					ps.close();
					done = true;
					return 1L;
				} catch (SQLException e) {
					// Another caller created the row first: reserve from it.
					if (attempt > 0)
						throw e;
				}
			}
		} catch (SQLException e) {
			throw fail(e);
		} finally {
			close(c, done);
		}
	}

	/**
	 * All rows, as entries table name -> next free OID (Long), by table name.
	 */
	public Collection findAll() throws DAOException {
		Connection c = open();
		boolean done = false;
		try {
			PreparedStatement ps = c.prepareStatement(
					"SELECT TABLE_NAME, NEXT_OID FROM OID_BLOCK ORDER BY TABLE_NAME");
			ResultSet rs = ps.executeQuery();
			Map result = new LinkedHashMap();
			while (rs.next())
				result.put(rs.getString(1), new Long(rs.getLong(2)));
			ps.close();
			done = true;
			return result.entrySet();
		} catch (SQLException e) {
			throw fail(e);
		} finally {
			close(c, done);
		}
	}
}
