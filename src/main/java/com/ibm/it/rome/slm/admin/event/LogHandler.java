package com.ibm.it.rome.slm.admin.event;

import java.util.logging.Logger;

/**
 * Application event log of the server, written through java.util.logging under "event".
 */
public class LogHandler {

	public static class LogFeeder {
		protected final Logger logger = Logger.getLogger("event");
	}
}
