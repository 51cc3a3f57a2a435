package com.ibm.tlcm.actions.server;

import com.ibm.it.rome.slm.system.SlmSystem;
import com.ibm.license.mgmt.system.SlmException;
import com.ibm.tlcm.actions.AbstractAction;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * Loads the server's keystore again from its file (server configuration keyStore and
 * keyStorePassword); the server uses the loaded one from then on.
 */
public class KeyStoreUpdateAction extends AbstractAction {
	private static KeyStore serverKeyStore;

	/** The keystore loaded by the last update, null before the first. */
	public static synchronized KeyStore getServerKeyStore() {
		return serverKeyStore;
	}

	protected void doAction() throws SlmException {
		SlmSystem system = SlmSystem.getInstance();
		String file = system.getProperty("keyStore");
		String password = system.getProperty("keyStorePassword");
		try {
			if (file == null || password == null)
				throw new IOException("keyStore and keyStorePassword are not both configured");
			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			InputStream in = new FileInputStream(serverFile(file));
			try {
				ks.load(in, password.toCharArray());
			} finally {
				in.close();
			}
			synchronized (KeyStoreUpdateAction.class) {
				serverKeyStore = ks;
			}
		} catch (IOException e) {
			throw failed(e);
		} catch (GeneralSecurityException e) {
			throw failed(e);
		}
	}

	private SlmException failed(Exception e) {
		trace.error(e);
		return new SlmException("CODIF8030E", new Object[] {e.getMessage()});
	}
}
