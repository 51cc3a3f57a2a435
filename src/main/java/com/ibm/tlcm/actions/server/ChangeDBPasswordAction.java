package com.ibm.tlcm.actions.server;

import com.ibm.it.rome.slm.system.SlmSystem;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.license.mgmt.system.SlmValidationException;
import com.ibm.tlcm.actions.AbstractAction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Changes the password of a database user: connects to the server's data source as that user
 * with the current password (a wrong one fails with CODIF8043E), then sets the new one.
 */
public class ChangeDBPasswordAction extends AbstractAction {
	private String userName;
	private String userPassword;
	private String newPassword;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	protected void doAction() throws SlmException {
		DataSource ds;
		try {
			Hashtable p = new Hashtable();
			p.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
			Context ic = new InitialContext(p);
			try {
				ds = (DataSource) ic.lookup(SlmSystem.getInstance().getProperty("dbJndiName"));
			} finally {
				ic.close();
			}
		} catch (NamingException e) {
			trace.error(e);
			throw new SlmException(CONNECTION_ERROR, new Object[] {e.getMessage()});
		}
		Connection c;
		try {
			if (userName == null || userPassword == null || newPassword == null)
				throw new SQLException("User name and passwords are required");
			c = ds.getConnection(userName, userPassword);
		} catch (SQLException e) {
			trace.error(e);
			throw new SlmValidationException("CODIF8043E", new Object[] {userName});
		}
		try {
			// The user as the database knows it; an identifier cannot be a parameter, so it is quoted.
			String user = c.getMetaData().getUserName();
			PreparedStatement ps = c.prepareStatement("ALTER USER \"" + user.replaceAll("\"", "\"\"") + "\" SET PASSWORD ?");
			ps.setString(1, newPassword);
			ps.executeUpdate();
			ps.close();
			if (!c.getAutoCommit())
				c.commit();
		} catch (SQLException e) {
			trace.error(e);
			throw new SlmException(SQL_ERROR, new Object[] {new Integer(e.getErrorCode()), e.getSQLState(), e.getMessage()});
		} finally {
			try {
				c.close();
			} catch (SQLException e) {
				trace.error(e);
			}
		}
	}
}
