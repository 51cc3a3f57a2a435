package com.ibm.tlcm.actions;

import com.ibm.it.rome.itam.utils.exceptions.DAOException;
import com.ibm.it.rome.itam.utils.exceptions.TransactionException;
import com.ibm.it.rome.itam.utils.integration.dao.ITransactionManager;
import com.ibm.it.rome.itam.utils.integration.dao.OidDAOFactory;
import com.ibm.it.rome.itam.utils.integration.dao.TransactionManagerFactory;
import com.ibm.it.rome.itam.utils.integration.dao.db2.DB2TransactionManager;
import com.ibm.license.mgmt.common.filter.FiltersContainer;
import com.ibm.license.mgmt.common.trace.TraceHandler;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.license.mgmt.system.SlmValidationException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the actions: set the inputs, run execute() (doAction in one transaction, committed when
 * it ends normally, rolled back otherwise; inside a transaction in progress, in that one) or
 * executeNoTransaction(), then read the results. The
 * helpers below run SQL with parameters, on the transaction's connection when there is one.
 */
public abstract class AbstractAction {
	/** SQL failure: parameters are the SQL error code, state and message. */
	public static final String SQL_ERROR = "CODIF2809E";
	/** No connection or transaction could be had: the parameter is the reason. */
	public static final String CONNECTION_ERROR = "CODIF0666E";
	/** The customer id matches no customer. */
	public static final String CUSTOMER_NOT_FOUND = "CODIF8034E";
	/** The id matches no row. */
	public static final String NOT_FOUND = "CODDB3013E";

	protected TraceHandler.TraceFeeder trace = new TraceHandler.TraceFeeder(this);

	protected abstract void doAction() throws SlmException;

	public void execute() throws SlmException {
		ITransactionManager tm = TransactionManagerFactory.getTransactionManager();
		if (tm.getTransaction() != null) {
			// Joins the transaction in progress, which its owner commits.
			doAction();
			return;
		}
		try {
			tm.begin();
			try {
				doAction();
				tm.commit();
			} finally {
				tm.end();
			}
		} catch (TransactionException e) {
			trace.error(e);
			throw new SlmException(CONNECTION_ERROR, new Object[] {e.getMessage()});
		}
	}

	public void executeNoTransaction() throws SlmException {
		doAction();
	}

	/** Runs a query; each row is an Object[] of its columns. */
	protected List query(String sql, List params) throws SlmException {
		return (List) run(sql, params, true);
	}

	/** Runs an insert, update or delete; returns the row count. */
	protected int update(String sql, List params) throws SlmException {
		return ((Integer) run(sql, params, false)).intValue();
	}

	/** The first column of the first row as a number, 0 when there is no row. */
	protected long queryLong(String sql, List params) throws SlmException {
		List rows = query(sql, params);
		return rows.isEmpty() ? 0 : number(((Object[]) rows.get(0))[0]);
	}

	protected static long number(Object value) {
		return value == null ? 0 : ((Number) value).longValue();
	}

	protected static List params(Object[] values) {
		return new ArrayList(Arrays.asList(values));
	}

	protected void checkCustomer(long customerId) throws SlmException {
		if (query("SELECT ID FROM CUSTOMER WHERE ID = ?", params(new Object[] {new Long(customerId)})).isEmpty())
			throw new SlmValidationException(CUSTOMER_NOT_FOUND, new Object[] {new Long(customerId)});
	}

	/** The id of the customer of that name; an unknown name fails with CUSTOMER_NOT_FOUND. */
	protected long customerId(String name) throws SlmException {
		List rows = query("SELECT ID FROM CUSTOMER WHERE NAME = ?", params(new Object[] {name}));
		if (rows.isEmpty())
			throw new SlmValidationException(CUSTOMER_NOT_FOUND, new Object[] {name});
		return number(((Object[]) rows.get(0))[0]);
	}

	/** A file of the server: a relative path is taken from the install path. */
	protected static java.io.File serverFile(String path) {
		java.io.File f = new java.io.File(path);
		return f.isAbsolute() ? f : new java.io.File(com.ibm.it.rome.slm.system.SlmRoot.getInstance().getInstallPath(), path);
	}

	/** A new id for a row of the table. */
	protected long newOid(String table) throws SlmException {
		try {
			return OidDAOFactory.getOidDAO().findNextBlockOid(table, 1);
		} catch (DAOException e) {
			trace.error(e);
			throw new SlmException(SQL_ERROR, new Object[] {new Integer(0), null, e.getMessage()});
		}
	}

	/**
	 * " AND column operator ?" for each filter, its value added to params. Only the given column
	 * keys and the OPERATORS are taken into the SQL.
	 */
	protected static String where(FiltersContainer f, String[] columns, List params) {
		StringBuffer sql = new StringBuffer();
		if (f != null && f.getFilters() != null)
			for (int i = 0; i < f.getFilters().size(); i++) {
				Object[] filter = (Object[]) f.getFilters().get(i);
				sql.append(" AND ").append(known(columns, (String) filter[0])).append(' ')
						.append(known(FiltersContainer.OPERATORS, (String) filter[1])).append(" ?");
				params.add(filter[2]);
			}
		return sql.toString();
	}

	/** " ORDER BY ..." (the sort keys, then the given default) and the selected page. */
	protected static String orderAndPage(FiltersContainer f, String[] columns, String defaultOrder, List params) {
		StringBuffer sql = new StringBuffer(" ORDER BY ");
		if (f != null)
			for (int i = 0; i < f.getSorts().size(); i++) {
				Object[] sort = (Object[]) f.getSorts().get(i);
				sql.append(known(columns, (String) sort[0]))
						.append(((Boolean) sort[1]).booleanValue() ? " ASC, " : " DESC, ");
			}
		sql.append(defaultOrder);
		if (f != null && f.getLimit() > 0) {
			sql.append(" OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
			params.add(new Integer(f.getOffset()));
			params.add(new Integer(f.getLimit()));
		}
		return sql.toString();
	}

	private static String known(String[] allowed, String name) {
		if (!Arrays.asList(allowed).contains(name))
			throw new IllegalArgumentException("Unknown column or operator: " + name);
		return name;
	}

	private Object run(String sql, List params, boolean isQuery) throws SlmException {
		Connection c = DB2TransactionManager.currentConnection();
		boolean own = c == null;
		try {
			if (own)
				c = DB2TransactionManager.openConnection();
			try {
				PreparedStatement ps = c.prepareStatement(sql);
				for (int i = 0; i < params.size(); i++)
					ps.setObject(i + 1, params.get(i));
				Object result;
				if (isQuery) {
					ResultSet rs = ps.executeQuery();
					int n = rs.getMetaData().getColumnCount();
					List rows = new ArrayList();
					while (rs.next()) {
						Object[] row = new Object[n];
						for (int i = 0; i < n; i++)
							row[i] = rs.getObject(i + 1);
						rows.add(row);
					}
					result = rows;
				} else {
					result = new Integer(ps.executeUpdate());
				}
				ps.close();
				if (own)
					c.commit();
				return result;
			} finally {
				if (own) {
					c.rollback();
					DB2TransactionManager.releaseConnection(c);
				}
			}
		} catch (SQLException e) {
			trace.error(e);
			throw new SlmException(SQL_ERROR, new Object[] {new Integer(e.getErrorCode()), e.getSQLState(), e.getMessage()});
		} catch (com.ibm.license.mgmt.common.CmnException e) {
			trace.error(e);
			throw new SlmException(CONNECTION_ERROR, new Object[] {e.getMessage()});
		}
	}
}
