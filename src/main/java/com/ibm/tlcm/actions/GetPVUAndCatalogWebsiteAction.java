package com.ibm.tlcm.actions;

import com.ibm.license.mgmt.system.SlmException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The address of the newest file of a download site: reads the listing of the site's directory
 * (an ftp:, http: or file: URL), finds the file names that the regex matches, takes the date of
 * each from the regex's first group (in the date format) and gives the directory's URL followed
 * by the newest name. No such file, or no listing, fails with CODIF8044E.
 */
public class GetPVUAndCatalogWebsiteAction extends AbstractAction {
	private String ftpDirectory;
	private String fileRegex;
	private String dateFormat;
	private String website;

	public void setFtpDirectory(String ftpDirectory) {
		this.ftpDirectory = ftpDirectory;
	}

	public void setFileRegex(String fileRegex) {
		this.fileRegex = fileRegex;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getWebsite() {
		return website;
	}

	public URL getWebsiteAsURL() throws SlmException {
		try {
			return new URL(website);
		} catch (MalformedURLException e) {
			throw new SlmException("CODIF8044E", new Object[] {website});
		}
	}

	protected void doAction() throws SlmException {
		if (ftpDirectory == null || fileRegex == null || dateFormat == null)
			throw new SlmException("CODIF8044E", new Object[] {ftpDirectory});
		String directory = ftpDirectory.endsWith("/") ? ftpDirectory : ftpDirectory + "/";
		String listing;
		try {
			InputStream in = new URL(directory).openStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; )
					bytes.write(buffer, 0, n);
				listing = bytes.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			trace.error(e);
			throw new SlmException("CODIF8044E", new Object[] {directory});
		}
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		Matcher m = Pattern.compile(fileRegex).matcher(listing);
		String newest = null;
		Date newestDate = null;
		while (m.find()) {
			try {
				Date d = format.parse(m.group(1));
				if (newestDate == null || d.after(newestDate)) {
					newestDate = d;
					newest = m.group();
				}
			} catch (ParseException e) {
				trace.jlog("doAction", "No date in " + m.group());
			}
		}
		if (newest == null)
			throw new SlmException("CODIF8044E", new Object[] {directory});
		website = directory + newest;
	}
}
