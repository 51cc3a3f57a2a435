package com.ibm.tlcm.actions;

import com.ibm.license.mgmt.system.SlmException;
import com.ibm.license.mgmt.system.SlmValidationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.util.Enumeration;

/**
 * Puts the first entry of a PKCS#12 certificate into a keystore file (created when missing)
 * under the user's alias, and gives the keystore's bytes. The keystore and its key entries are
 * protected by the keystore password; keyPassword tells whether the PKCS#12 data is protected
 * by that same password (true) or has none (false). A certificate that cannot be read with it
 * fails with CODIF8030E.
 */
public class ConvertCertificateAction extends AbstractAction {
	private final String keyStore;
	private final String ksPassword;
	private final String userAlias;
	private final boolean keyPassword;
	private byte[] p12sToConvert;
	private byte[] converted;

	public ConvertCertificateAction(String keyStore, String ksPassword, String userAlias, boolean keyPassword) {
		this.keyStore = keyStore;
		this.ksPassword = ksPassword;
		this.userAlias = userAlias;
		this.keyPassword = keyPassword;
	}

	public void setp12sToConvert(byte[] p12sToConvert) {
		this.p12sToConvert = p12sToConvert;
	}

	public byte[] getConverted() {
		return converted;
	}

	protected void doAction() throws SlmException {
		char[] password = ksPassword == null ? new char[0] : ksPassword.toCharArray();
		char[] p12Password = keyPassword ? password : new char[0];
		try {
			KeyStore p12 = KeyStore.getInstance("PKCS12");
			p12.load(new ByteArrayInputStream(p12sToConvert), p12Password);
			Enumeration aliases = p12.aliases();
			if (!aliases.hasMoreElements())
				throw new IOException("The certificate data hold no entry");
			String alias = (String) aliases.nextElement();
			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			File file = serverFile(keyStore);
			if (file.exists()) {
				InputStream in = new FileInputStream(file);
				try {
					ks.load(in, password);
				} finally {
					in.close();
				}
			} else {
				ks.load(null, password);
			}
			if (p12.isKeyEntry(alias)) {
				Key key = p12.getKey(alias, p12Password);
				ks.setKeyEntry(userAlias, key, password, p12.getCertificateChain(alias));
			} else {
				ks.setCertificateEntry(userAlias, p12.getCertificate(alias));
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ks.store(bytes, password);
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(bytes.toByteArray());
			} finally {
				out.close();
			}
			converted = bytes.toByteArray();
		} catch (IOException e) {
			throw failed(e);
		} catch (GeneralSecurityException e) {
			throw failed(e);
		}
	}

	private SlmException failed(Exception e) {
		trace.error(e);
		return new SlmValidationException("CODIF8030E", new Object[] {e.getMessage()});
	}
}
