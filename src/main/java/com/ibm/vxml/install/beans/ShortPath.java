/*
 * Gets a short form of a path by running an external dosname program on the quoted path, waiting
 * for it to exit, and returning its trimmed standard output.
 */
package com.ibm.vxml.install.beans;

import java.io.InputStream;
import java.io.InputStreamReader;

public class ShortPath
{

	/**
	 * Returns "" on any failure.
	 */
	public static String getShortPath(String longPath, String installDirectory)
	{
	    String	shortPath = "";
	    String  output = "";

		try
		{
		    Runtime rt = Runtime.getRuntime();
            Process p = null;

            // An empty installDirectory selects the installer's relative tools copy.
            if ( installDirectory.equals("") )
            {
			 p = rt.exec(new String[] {".\\install\\tools\\dosname", "\"" + longPath + "\""});
			 p.waitFor();
			}
			else
			{
			 p = rt.exec(new String[] {installDirectory + "\\uninstall\\dosname", "\"" + longPath + "\""});
			 p.waitFor();
		    }

		    InputStream in = p.getInputStream();
		    // Only output already buffered after exit is read, in a single read call.
		    int bytesAvailable = in.available();
		    if (bytesAvailable>0) {
		      InputStreamReader inputReader = new InputStreamReader(in);
		      char chars[] = new char[bytesAvailable+1];
		      inputReader.read( chars, 0, bytesAvailable );
		      output = new String(chars);
		    }

			// The array has one spare slot left as a zero char, and trim strips it along with any
			// line break.
			shortPath = output.trim();
		}
		catch (Exception e)
		{
			Debug.print(e);
		}

		return shortPath;
	}

}
