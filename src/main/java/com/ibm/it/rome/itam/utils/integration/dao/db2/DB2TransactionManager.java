package com.ibm.it.rome.itam.utils.integration.dao.db2;

import com.ibm.it.rome.common.pooler.impl.ASConnectionPooler;
import com.ibm.it.rome.itam.utils.exceptions.TransactionException;
import com.ibm.it.rome.itam.utils.integration.dao.ITransaction;
import com.ibm.it.rome.itam.utils.integration.dao.ITransactionManager;
import com.ibm.it.rome.slm.system.SlmSystem;
import com.ibm.license.mgmt.common.CmnException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * One transaction per thread, each on its own pooled connection. begin opens it, commit and
 * rollback act on it, end rolls back what was not committed and releases the connection.
 * suspend detaches it from the thread and resume attaches it again.
 */
public class DB2TransactionManager implements ITransactionManager {
	private static final ThreadLocal current = new ThreadLocal();

	/**
	 * Opens a connection (auto-commit off) on the data source that the server configuration
	 * (SlmSystem property dbJndiName) names.
	 */
	public static Connection openConnection() throws SQLException, CmnException {
		ASConnectionPooler.setDbJndiName(SlmSystem.getInstance().getProperty("dbJndiName"));
		return ASConnectionPooler.getInstance().getConnection();
	}

	/** The connection of this thread's transaction, or null outside a transaction. */
	public static Connection currentConnection() {
		DB2Transaction t = (DB2Transaction) current.get();
		return t == null ? null : t.getConnection();
	}

	public static void releaseConnection(Connection c) {
		try {
			ASConnectionPooler.getInstance().releaseConnection(c);
		} catch (CmnException e) {
			// A connection was handed out, so the pooler exists: not reached.
		}
	}

	private DB2Transaction active() throws TransactionException {
		DB2Transaction t = (DB2Transaction) current.get();
		if (t == null)
			throw new TransactionException("No transaction is active");
		return t;
	}

	public void begin() throws TransactionException {
		if (current.get() != null)
			throw new TransactionException("A transaction is already active");
		try {
			current.set(new DB2Transaction(openConnection()));
		} catch (SQLException e) {
			throw new TransactionException("Cannot open a connection: " + e.getMessage(), e);
		} catch (CmnException e) {
			throw new TransactionException("Cannot open a connection: " + e.getMessage(), e);
		}
	}

	public void commit() throws TransactionException {
		active().commit();
	}

	public void end() {
		DB2Transaction t = (DB2Transaction) current.get();
		if (t != null) {
			current.set(null);
			t.rollback();
			releaseConnection(t.getConnection());
		}
	}

	public void rollback() {
		DB2Transaction t = (DB2Transaction) current.get();
		if (t != null)
			t.rollback();
	}

	public ITransaction suspend() {
		ITransaction t = (ITransaction) current.get();
		current.set(null);
		return t;
	}

	public void resume(ITransaction t) {
		current.set(t);
	}

	public ITransaction getTransaction() {
		return (ITransaction) current.get();
	}

	public int getIsolation() throws TransactionException {
		return active().getIsolation();
	}

	public void setIsolation(int isolation) throws TransactionException {
		active().setIsolation(isolation);
	}
}
