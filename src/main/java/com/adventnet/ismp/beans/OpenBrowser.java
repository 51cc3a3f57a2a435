/*
 * Opens a URL in a browser when run as a Runnable. On Windows it passes the URL to rundll32's
 * url.dll handler. On other systems it picks the first browser executable found on a fixed path
 * list and asks it to open the URL in an already running window. If that command exits non-zero
 * and prints an error line, or reading that error fails, the browser is started again with the URL
 * as a plain argument. Progress goes only to standard output; nothing is returned to the caller.
 */
package com.adventnet.ismp.beans;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OpenBrowser implements Runnable {
   public String url ="";

   public void setURL(String url) {
      this.url = url;
   }

   public String getURL()  {
      return url;
   }

   /**
    * Every os.name that starts with "Windows" collapses to "Windows", so run can use a single
    * equals test; any other name is returned unchanged.
    */
   private String getPlatformName(){
      String platform 	= new String("Windows");
      String osname 	= System.getProperty("os.name");
      String retVal	= null;
      if ((osname != null) && (osname.startsWith(platform)))
         retVal = platform;
      else
         retVal = osname;

      return retVal;
  }

  /**
   * This method returns the path of the first browser found among
   * a fixed list of known locations.
   * For eg: /usr/local/bin/netscape
   * Falls back to "netscape" if none of them exists.
   */
   private String getExactUnixPath() {
      String[] browserPaths 	= {
					"/usr/local/bin/netscape",
					"/usr/bin/netscape",
					"/usr/local/firefox/firefox",
					"/usr/bin/firefox",
					"/usr/local/bin/firefox",
					"/usr/local/mozilla/mozilla",
					"/usr/bin/mozilla",
					"/usr/local/bin/mozilla",
					"/usr/bin/htmlview"
				};

      String retVal 	= "netscape";
      File file 	= null;
      // The first existing path wins, so the array order sets the preference; when none exist the
      // bare command name is used.
      for(int i=0; i < browserPaths.length;i++) {
	 file = new File(browserPaths[i]);
	 if (file.exists()) {
	    retVal = browserPaths[i];
	    break;
	 }
      }
      return retVal;
   }

  public void run(){
      String platform = getPlatformName();
      Process p = null;
      String firstParam ="rundll32";
      String secondParam ="url.dll,FileProtocolHandler";
      String unixPath = getExactUnixPath();         
      String unixParam = "-remote 'openURL";
      try {
	 if(platform.equals("Windows")){
	    String execCommand = firstParam +" "+secondParam+" "+url;
	   Runtime.getRuntime().exec(execCommand);
	  }
	else{
            // Runtime.exec(String) splits this command on whitespace, so a URL containing spaces
            // becomes several arguments.
            String command = unixPath+" "+"-remote openURL("+url+")";
	    System.out.println(command);
	     int exitvalue  = 0;
	     boolean readSucceeded = true;
	    try{
	       p=Runtime.getRuntime().exec(command);
	       // Blocks until the remote-open command exits, so its exit status can decide whether the
	       // fallback is needed.
	       exitvalue = p.waitFor();
 	       System.out.println("Exitvalue= "+exitvalue);
	      String line = null;
	      InputStream inStream = p.getErrorStream();
	      
		// The fallback is tried only on a non-zero exit; a zero exit means the running browser
		// took the URL.
		if(inStream != null && exitvalue != 0){
	          BufferedReader br = null;
	          try{
	             br = new BufferedReader(new InputStreamReader(inStream));
	             line = br.readLine();
		     System.out.println("Inside of try "+line);
		     inStream.close(); 
	             if (br != null)
	                br.close();
	          }
		  catch(Exception e) {
		    readSucceeded = false;
	            System.out.println("Inside of catch"+line);
		    System.out.println("Exception "+e);
	            openNetscape(unixPath,p,url);
	          }
	          // Falls back only when a line was actually read from the error stream.
	          if(readSucceeded == true && line != null){
		    System.out.println("Running final if");
		    openNetscape(unixPath,p,url);
		 }
	      }
	    } catch(Exception e){
	      System.out.println(e.toString());
            }
         }
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

	/**
	 * Starts the browser with the URL as its argument and does not wait for it to finish.
	 */
	private static void openNetscape(String unixPath,Process p,String url) throws IOException
	{
		String cmd = unixPath + " " + url;
		System.out.println("cmd = " + cmd);
		Runtime.getRuntime().exec(cmd);
	}
}
