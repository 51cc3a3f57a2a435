/*
 * Declares how callers borrow JDBC connections, from the default database or from one named by
 * URL, hand them back, read their status and shut the pooler down.
 */
package com.ibm.it.rome.common.pooler;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * Hands out database connections and takes them back.
 */
public interface ConnectionPooler {
	public Connection getConnection() throws SQLException;

	public Connection getConnection(String dbURL) throws SQLException;

	public void releaseConnection(Connection conn);

	public List getConnectionsStatus();

	public void shutdown() throws Exception;
}
