package com.ibm.license.mgmt.access;

import com.ibm.license.mgmt.message.SlmMessage;

import java.util.logging.Logger;

/**
 * Message log of the program: coded messages go to java.util.logging under "message.<class>".
 */
public class MessageGenerator {

	public static class MessageFeeder {
		private final Logger logger;

		public MessageFeeder(Object owner) {
			Class c = owner instanceof Class ? (Class) owner : owner.getClass();
			logger = Logger.getLogger("message." + c.getName());
		}

		public void log(SlmMessage message) {
			logger.warning(message.toString());
		}
	}
}
