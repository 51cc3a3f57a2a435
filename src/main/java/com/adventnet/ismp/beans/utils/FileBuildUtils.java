package com.adventnet.ismp.beans.utils;

import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Packs a file into the installer at build time under the name beanId_basename, and reads such a
 * resource back as text at install time.
 */
public class FileBuildUtils
{
	public static void buildFile(String fileName, String beanId, WizardBuilderSupport builder) throws IOException
	{
		builder.putResource(fileName, beanId + "_" + FileUtils.getName(fileName));
	}

	public static String getfilecontent(URL url) throws IOException
	{
		InputStream is = url.openStream();
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			FileUtils.copy(is, baos);
			return new String(baos.toByteArray());
		} finally {
			is.close();
		}
	}
}
