package com.ibm.tlcm.actions.server;

import com.ibm.it.rome.slm.system.SlmSystem;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.AbstractAction;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.LogManager;

/**
 * Reads the trace and message settings again: the logging configuration file that the server
 * configuration names (traceConfig), or the JVM's default one when none is named.
 */
public class LogReloadAction extends AbstractAction {

	protected void doAction() throws SlmException {
		String file = SlmSystem.getInstance().getProperty("traceConfig");
		try {
			if (file == null) {
				LogManager.getLogManager().readConfiguration();
			} else {
				InputStream in = new FileInputStream(serverFile(file));
				try {
					LogManager.getLogManager().readConfiguration(in);
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			trace.error(e);
			throw new SlmException("CODIF8060E", new Object[] {e.getMessage()});
		}
	}
}
