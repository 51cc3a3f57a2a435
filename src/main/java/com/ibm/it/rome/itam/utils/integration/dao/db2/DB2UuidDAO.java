/*
 * Reads and writes UUID_MAP through the open/close pattern of DB2DAO. Each method sets done only
 * after all its SQL succeeds. When no thread transaction is active, close then commits or rolls
 * back. findByType returns key -> uuid for one type, and create inserts a collection of UuidEntry
 * rows as one batch.
 */
package com.ibm.it.rome.itam.utils.integration.dao.db2;

import com.ibm.it.rome.itam.utils.exceptions.DAOException;
import com.ibm.it.rome.itam.utils.integration.dao.IUuidDAO;
import com.ibm.it.rome.itam.utils.integration.dao.UuidEntry;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * UUIDs on table UUID_MAP (type, key, uuid).
 */
public class DB2UuidDAO extends DB2DAO implements IUuidDAO {

	/** The UUIDs of one type, as key -> uuid. */
	public HashMap findByType(short aType) throws DAOException {
		Connection c = open();
		boolean done = false;
		try {
			PreparedStatement ps = c.prepareStatement("SELECT KEY_NAME, UUID FROM UUID_MAP WHERE TYPE = ?");
			ps.setShort(1, aType);
			ResultSet rs = ps.executeQuery();
			HashMap result = new HashMap();
			// If two rows of the type share a key, the one read later replaces the earlier one in
			// the map.
			while (rs.next())
				result.put(rs.getString(1), rs.getString(2));
			ps.close();
			done = true;
			return result;
		} catch (SQLException e) {
			throw fail(e);
		} finally {
			close(c, done);
		}
	}

	/** Inserts UuidEntry rows, all or none. */
	public void create(Collection aUuids) throws DAOException {
		Connection c = open();
		boolean done = false;
		try {
			PreparedStatement ps = c.prepareStatement("INSERT INTO UUID_MAP (TYPE, KEY_NAME, UUID) VALUES (?, ?, ?)");
			for (Iterator i = aUuids.iterator(); i.hasNext(); ) {
				// Each element must be a UuidEntry. Any other element throws ClassCastException,
				// which is not a SQLException, so done stays false and close rolls back.
				UuidEntry u = (UuidEntry) i.next();
				ps.setShort(1, u.getType());
				ps.setString(2, u.getKey());
				ps.setString(3, u.getUuid());
				ps.addBatch();
			}
			// Outside a transaction the whole batch is committed or rolled back as one unit in
			// close; inside one, the enclosing transaction decides.
			ps.executeBatch();
			ps.close();
			done = true;
		} catch (SQLException e) {
			throw fail(e);
		} finally {
			close(c, done);
		}
	}
}
