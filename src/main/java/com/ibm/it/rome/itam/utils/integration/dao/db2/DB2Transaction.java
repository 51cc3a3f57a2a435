/*
 * Wraps one JDBC connection as an ITransaction. commit and the isolation getter and setter pass
 * straight to the connection and rethrow SQLException as TransactionException, while rollback only
 * traces a failure. DB2TransactionManager creates it through the package-private constructor and
 * keeps one per thread.
 */
package com.ibm.it.rome.itam.utils.integration.dao.db2;

import com.ibm.it.rome.itam.utils.exceptions.TransactionException;
import com.ibm.it.rome.itam.utils.integration.dao.ITransaction;
import com.ibm.license.mgmt.common.trace.TraceHandler;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A transaction on one JDBC connection (auto-commit off). The ISOLATION_* values are the JDBC
 * ones, so they pass straight to the connection.
 */
public class DB2Transaction implements ITransaction {
	private static TraceHandler.TraceFeeder trace = new TraceHandler.TraceFeeder(DB2Transaction.class);

	private final Connection connection;

	DB2Transaction(Connection connection) {
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}

	public void commit() throws TransactionException {
		try {
			connection.commit();
		} catch (SQLException e) {
			throw new TransactionException("Commit failed: " + e.getMessage(), e);
		}
	}

	/**
	 * A rollback failure is traced, not thrown, so DB2TransactionManager.end still goes on to
	 * release the connection.
	 */
	public void rollback() {
		try {
			connection.rollback();
		} catch (SQLException e) {
			trace.error(e);
		}
	}

	public int getIsolation() throws TransactionException {
		try {
			return connection.getTransactionIsolation();
		} catch (SQLException e) {
			throw new TransactionException("Cannot read the isolation level: " + e.getMessage(), e);
		}
	}

	/**
	 * The value is passed unchanged, so it must be one of the java.sql.Connection TRANSACTION_*
	 * levels.
	 */
	public void setIsolation(int isolation) throws TransactionException {
		try {
			connection.setTransactionIsolation(isolation);
		} catch (SQLException e) {
			throw new TransactionException("Cannot set the isolation level: " + e.getMessage(), e);
		}
	}
}
