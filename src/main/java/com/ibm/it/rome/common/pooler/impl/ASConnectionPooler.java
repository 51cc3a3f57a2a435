package com.ibm.it.rome.common.pooler.impl;

import com.ibm.it.rome.common.pooler.ConnectionPooler;
import com.ibm.it.rome.common.pooler.ConnectionPoolerManager;
import com.ibm.it.rome.itam.copyright.Copyright;
import com.ibm.license.mgmt.access.MessageGenerator;
import com.ibm.license.mgmt.common.CmnException;
import com.ibm.license.mgmt.common.trace.TraceHandler;
import com.ibm.license.mgmt.message.SlmMessage;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Singleton that hands out connections from an application-server data source found by JNDI. It
 * opens and holds no connections itself.
 */
public final class ASConnectionPooler extends ConnectionPoolerManager implements ConnectionPooler {
	static final String COPYRIGHT = Copyright.COPYRIGHT_2007;

	private TraceHandler.TraceFeeder trace = null;
	private static volatile ASConnectionPooler pooler = null;
	
	private DataSource ds = null;
	/**
	 * Static so it can be set before the instance exists. It is read only in the constructor, so a
	 * later change does not affect an instance already built.
	 */
	private static String dbJndiName = null;
	
	private SlmMessage msg;
	private MessageGenerator.MessageFeeder feeder;
	private Object[] messageParms = null;
	
	/*
	 * It sets the JNDI name for the data source.
	 */
	public final static void setDbJndiName(String jndiName) {
		// Must be called before the first getInstance. Otherwise construction fails with
		// CODIF1502E.
		dbJndiName = jndiName;
	}
	
	
	/*
	 * Private constructor
	 */
	private ASConnectionPooler() throws CmnException {
		trace = new TraceHandler.TraceFeeder(this);
		trace.entry("ASConnectionPooler constructor");
		trace.trace("Database connection pooler: using external implementation");
		
		if (dbJndiName == null) {
			trace.log("Error during external pooler creation: one or more parameters are not set");
			trace.data("Db jndi name:{0}", dbJndiName);
			throw new CmnException("CODIF1502E");
		}
		
		Hashtable p = null;
		trace.trace("Initializing data source...");
		try {
			p = new Hashtable();
			// The lookup relies on WebSphere's initial naming context factory.
			p.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
			Context ic = new InitialContext(p);
			
			trace.data("Looking up data source {0}...", dbJndiName);
			// The context is closed right after the lookup, failed or not, while the data source
			// reference is kept for the life of the instance.
			try {
				ds = (DataSource)ic.lookup(dbJndiName);
			} finally {
				//It is possible to close the context once the JNDI name is resolved
				ic.close();
			}
		} catch (NamingException e) {
			trace.log("Error during external pooler creation: Naming exception occurred.");
			trace.data("Data source with JNDI name ={0} was not found.", dbJndiName);
			
			msg = new SlmMessage("CODIF6011E", null);
			feeder = new MessageGenerator.MessageFeeder(this.getClass());
			feeder.log(msg);            
			
			trace.error(e);
			// A naming failure logs CODIF6011E and is thrown as CODIF0666E carrying the naming
			// message.
			throw new CmnException("CODIF0666E", new Object[]{e.getMessage()});
		}
		
		try {
			// setup creates the missing tables; its SQLException is reported here.
			this.setup();
		} catch (SQLException sqle) {
			trace.log("SQL exception during external pooler setup:");
			trace.log("         -> SQL errorcode : " + sqle.getErrorCode());
			trace.log("         -> SQL state     : " + sqle.getSQLState());
			trace.log("         -> SQL message   : " + sqle.getMessage());
			
			messageParms = new Object[]{ new Integer(sqle.getErrorCode()), sqle.getSQLState(), sqle.getMessage() };
			msg = new SlmMessage("CODIF2809E", messageParms);
			feeder = new MessageGenerator.MessageFeeder(this.getClass());
			feeder.log(msg);				
			
			trace.error(sqle);
			throw new CmnException("CODIF0666E", new Object[]{sqle.getMessage()});
		}
		trace.trace("Data source intialized.");
		trace.exit("ASConnectionPooler constructor");
	}
	
	/**
	* It returns a ASConnectionPooler reference
	* @return ASConnectionPooler object instance reference
	 * @throws CmnException 
	*/
	public static ASConnectionPooler getInstance() throws CmnException {
		// A failed constructor leaves pooler null, so the next call tries again.
		if (pooler == null){
			synchronized (ASConnectionPooler.class) {
				if (pooler == null) {
					pooler = new ASConnectionPooler();
				}
			}
		}
		return pooler;
	}
	
	
	/**
	 * Connections are provided by the application server data source,
	 * so no connection is kept here: setup only creates the tables that are missing.
	 * @throws SQLException 
	 */
	public void setup() throws SQLException {
		DatabaseSchema.create(ds);
	}
	
	
	/**
	 * Connections are managed by the application server data source,
	 * so there is nothing to release here.
	 * @throws SQLException 
	 */	
	public void shutdown() throws SQLException {
//		Nothing to do 
	}
	

	/**
	 * Returns a connection from the data source with auto-commit disabled.
	 * The URL argument is ignored.
	 */
	public Connection getConnection(String dbURL) throws SQLException{
		Connection conn = ds.getConnection();
		// Every connection handed out has auto-commit off, so callers must commit or roll back
		// themselves.
		conn.setAutoCommit(false);
		return conn;
	}

	/**
	 * Returns a connection from the data source with auto-commit disabled.
	 * @throws SQLException
	 */
	public Connection getConnection() throws SQLException {
		Connection conn = ds.getConnection();
		conn.setAutoCommit(false);
		return conn;
	}
	
	/**
	 * Closes the given connection.
	 */
	public void releaseConnection(Connection conn) {
		// Never throws: a null reference or a close failure is only traced.
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException sqle) {
				trace.log("SQL exception during connection release:");
				trace.log("         -> SQL errorcode : " + sqle.getErrorCode());
				trace.log("         -> SQL state     : " + sqle.getSQLState());
				trace.log("         -> SQL message   : " + sqle.getMessage());
				trace.error(sqle);
			}
		} else {
			trace.log("WARNING! Cannot release db connection: the reference is null");
		}
	}
	
	
	/**
	 * Returns a new empty list on every call, since the data source, not this class, keeps track
	 * of connections.
	 */
	public List getConnectionsStatus() {
		return new ArrayList();
	}
}
