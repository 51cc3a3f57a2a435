// Stand-in for the application server's JNDI initial context factory: binds one H2 DataSource and a timer manager.
package com.ibm.websphere.naming;

import java.util.Arrays;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.h2.jdbcx.JdbcDataSource;

/**
 * The context binds an H2 DataSource (DB2 mode) under each name listed in the system property
 * wsn.datasource.names (comma-separated, default jdbc/TLMA); its URL is the system property
 * wsn.datasource.url (default: an in-memory database). The name tm/default gives the commonj
 * TimerManager (one JavaTimerManager for the JVM). Other names are not bound.
 */
public class WsnInitialContextFactory implements InitialContextFactory {
	public static final String DEFAULT_URL = "jdbc:h2:mem:TLMA;MODE=DB2;DB_CLOSE_DELAY=-1";

	private static JavaTimerManager timerManager;

	public Context getInitialContext(Hashtable environment) throws NamingException {
		return new DataSourceContext();
	}

	static class DataSourceContext extends InitialContext {
		DataSourceContext() throws NamingException {
			super(true);
		}

		public Object lookup(String name) throws NamingException {
			if ("tm/default".equals(name))
				synchronized (WsnInitialContextFactory.class) {
					if (timerManager == null)
						timerManager = new JavaTimerManager();
					return timerManager;
				}
			String names = System.getProperty("wsn.datasource.names", "jdbc/TLMA");
			if (!Arrays.asList(names.split("\\s*,\\s*")).contains(name))
				throw new NameNotFoundException(name + " is not bound");
			JdbcDataSource ds = new JdbcDataSource();
			ds.setURL(System.getProperty("wsn.datasource.url", DEFAULT_URL));
			return ds;
		}

		public void close() {
		}
	}
}
