// Stand-in for the installer framework's boot class CoreLocalizedStringResolver: bundle text with {n} arguments.
package com.installshield.boot;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class CoreLocalizedStringResolver {
	public static String resolve(String bundle, String key, String[] args) {
		try {
			return MessageFormat.format(ResourceBundle.getBundle(bundle).getString(key), (Object[]) args);
		} catch (RuntimeException e) {
			return key;
		}
	}
}
