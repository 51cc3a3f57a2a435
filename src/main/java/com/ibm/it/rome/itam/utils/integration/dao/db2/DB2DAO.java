package com.ibm.it.rome.itam.utils.integration.dao.db2;

import com.ibm.it.rome.itam.utils.exceptions.DAOException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Base of the DAOs: inside a transaction they work on its connection and leave commit to it;
 * outside one each call opens a connection, commits (or rolls back) and releases it.
 */
abstract class DB2DAO {
	protected Connection open() throws DAOException {
		Connection c = DB2TransactionManager.currentConnection();
		if (c != null)
			return c;
		try {
			return DB2TransactionManager.openConnection();
		} catch (Exception e) {
			throw new DAOException("No database connection: " + e.getMessage(), e);
		}
	}

	protected void close(Connection c, boolean done) throws DAOException {
		if (c == DB2TransactionManager.currentConnection())
			return;
		try {
			if (done)
				c.commit();
			else
				c.rollback();
		} catch (SQLException e) {
			throw new DAOException("Database error: " + e.getMessage(), e);
		} finally {
			DB2TransactionManager.releaseConnection(c);
		}
	}

	protected static DAOException fail(SQLException e) {
		return new DAOException("Database error: " + e.getMessage(), e);
	}
}
