package com.ibm.license.mgmt.common.trace;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Trace of the program, written through java.util.logging under the name of the traced class,
 * at FINE and finer levels (errors and log lines at FINE), so it shows only when enabled.
 */
public class TraceHandler {

	/**
	 * One feeder per traced object or class. Patterns take MessageFormat {0} arguments.
	 */
	public static class TraceFeeder {
		private final Logger logger;

		public TraceFeeder(Object owner) {
			Class c = owner instanceof Class ? (Class) owner : owner.getClass();
			logger = Logger.getLogger(c.getName());
		}

		public void entry(String method) {
			logger.log(Level.FINER, "ENTRY {0}", method);
		}

		public void exit(String method) {
			logger.log(Level.FINER, "EXIT {0}", method);
		}

		public void trace(String text) {
			logger.fine(text);
		}

		public void debug(String text) {
			logger.finest(text);
		}

		public void log(String text) {
			logger.fine(text);
		}

		public void error(Throwable t) {
			logger.log(Level.FINE, String.valueOf(t), t);
		}

		public void data(String pattern, Object value) {
			if (logger.isLoggable(Level.FINE))
				logger.fine(MessageFormat.format(pattern, new Object[] {value}));
		}

		public void jdata(String method, String text) {
			logger.log(Level.FINE, "{0}: {1}", new Object[] {method, text});
		}

		public void jdata(String method, String pattern, Object value) {
			if (logger.isLoggable(Level.FINE))
				jdata(method, MessageFormat.format(pattern, new Object[] {value}));
		}

		public void jlog(String method, String text) {
			logger.log(Level.FINE, "{0}: {1}", new Object[] {method, text});
		}

		public void jtrace(String method, String text) {
			logger.log(Level.FINE, "{0}: {1}", new Object[] {method, text});
		}

		public void jerror(String method, Throwable t) {
			logger.log(Level.FINE, method + ": " + t, t);
		}
	}
}
