/*
 * Extracts a plugin zip archive into a directory chosen from Windows registry lookups and file
 * checks, and removes the extracted files again on uninstall. install resolves the configured
 * paths, splits the semicolon-separated key list and checks whether any key exists. It then picks
 * the target: the default path if the csm plugin folder is there, otherwise the plugins folder
 * under the registry install directory, then a path read from a link file, and finally the zip's
 * own folder. unzip records every extracted path in a log under _uninstZip in the install
 * location. uninstall reads that log back, deletes the longest paths first and then removes the
 * log and its folder. build bundles the registry service and helper classes the action needs at
 * run time.
 */
package com.ibm.installer.patch.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.platform.win32.Win32Platform;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.platform.win32.registry.DefaultWin32RegistryValueConverter;
import com.installshield.wizard.platform.win32.registry.RegistryUtils;
import com.installshield.wizard.platform.win32.registry.Win32RegistryValueConverter;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DetectPluginInstallLocationAction extends ProductAction 
{
    /**
     * Semicolon-separated registry key paths, split by getArrayFromString and tried in the order
     * given.
     */
    String wsadKeyString;
    String zipFilePath;
    /**
     * Chosen by install; stays null when no branch picks a folder, and is then replaced by the
     * zip's parent folder.
     */
    String extractPath;
    /**
     * May be null when not configured; install fills it with the zip's parent folder after the
     * registry search.
     */
    String defaultExtractPath;
    /**
     * Appended to the registry install directory; it uses backslash separators, matching the
     * Windows-only registry lookups.
     */
    final String PLUGIN_PATH="\\wstools\\eclipse\\plugins";
    /**
     * Read by unzip only after every entry is written and the archive is closed.
     */
    private boolean deleteZipFileAfterExtraction;
    /**
     * Created on the first registry read and reused after that; build bundles its class only if it
     * is already set at build time.
     */
    private Win32RegistryValueConverter converter;

    public DetectPluginInstallLocationAction()
    {
    	super();
    }
	/**
	 * main method for testing the program
	 */
	public static void main(String[] args)
	{
		// Runs the helpers against fixed sample values, then install(null), ignoring any
		// exception.
		DetectPluginInstallLocationAction action =new DetectPluginInstallLocationAction();
		String key= "SOFTWARE\\IBM\\WebSphere Studio\\2.1\\product\\com.ibm.wsappdevie.win32;SOFTWARE\\IBM\\WebSphere Studio\\2.0\\product\\com.ibm.wsappdevie.win32";
		action.setWsadKeyString(key);
		action.setZipFilePath("c:\\plugin\\com.ibm.btools.bdm.zip");
		String keyString=action.getWsadKeyString();
		ArrayList keyList= new ArrayList();
	    keyList=action.getArrayFromString(key);
		String zipfile=action.getZipFilePath();
		System.out.println("zipFilePath is "+zipfile);
		String wsadLocation="D:\\Program Files\\IBM\\WebSphere Studio\\";
		String filename=action.getFileFromAbsoluteLocation(zipfile);
		System.out.println("zipfile name "+filename);
		boolean pluginFound=action.isPluginWSAD(wsadLocation,zipfile);
		System.out.println("is plugin in the location "+pluginFound);
		try{
			action.install(null);
		}catch (Exception e)
		{
		}

	}
	/**
	 * install the product
	 * 
	 */
	public void install(ProductActionSupport context) throws ProductException
	{
      try
      {
             System.out.println("wsadkey is 1"+this.wsadKeyString);
             // Both paths go through resolveString, as unzip does with its $P(...) path, so
             // installer variables are expanded before use.
             this.defaultExtractPath = this.resolveString(defaultExtractPath);
             System.out.println("wsadkey is 2"+this.wsadKeyString);
             this.zipFilePath=resolveString(zipFilePath);
             System.out.println("wsadkey is 3"+this.wsadKeyString);
             ArrayList wsadKeyList= new ArrayList();
             // A null key string makes trim throw inside getArrayFromString; the catch at the end
             // logs it and nothing is extracted.
             wsadKeyList=getArrayFromString(wsadKeyString);
             
             System.out.println("wsadkey is "+this.wsadKeyString);

         	// True as soon as one key in the list exists; an empty list gives false.
         	boolean result= this.searchWSADIE(wsadKeyList);
         	// This runs after the registry search, so a null default is replaced with the zip's
         	// folder before any branch uses it.
         	if (defaultExtractPath == null)
         	{
           		System.out.println("default extract path is null");
           		defaultExtractPath = new File(zipFilePath).getParent();
        	}

        	if (!result)
        	{
               System.out.println("WASADIE doesn't exist.");
               this.extractPath=defaultExtractPath;
              
        	}
        	else
        	{
          		// A csm plugin folder already under the default path wins, even when the registry
          		// key exists.
          		if(this.isPluginExist(defaultExtractPath))
          		{
          			extractPath=defaultExtractPath;
          			System.out.println("WASADIE exists. But installat to default location");
          		}
          		else
          		{
	     		  // Uses the installdir value of the first key in the list that has one.
	     		  String wsadLocation=this.getWSADIELocation(wsadKeyList);
	     		  if (isPluginExist(wsadLocation+PLUGIN_PATH)==true)
	     		  {
	     			 this.extractPath=wsadLocation+PLUGIN_PATH;
	     		     System.out.println("WASADIE exists. installer to WASADIE location");
	     		  }
	     		  else
	     		  {
	     		  	// Fallback when the registry install directory holds no csm plugin folder: a
	     		  	// link file may name another location.
	     		  	File file=new File(wsadLocation+"\\eclipse\\links\\com.ibm.btools.csm.link"); 
	     		  	
					if(file.exists()==true)
					{
						Reader fileReader=new FileReader(file);
						try {
						char[] content=new char[2048];
						int n;
						// Only the first read is used, at most 2048 characters.
						if ((n =fileReader.read(content))>0)
						{
							String tempString=null;
							String path=null;
							tempString = new String(content, 0,n ).trim();
							// For the content "path=D:/tools" the prefix is dropped and the
							// candidate becomes "D:/tools/eclipse/plugins".
							tempString=this.replaceAll(tempString,  "path=","") ;
							path=tempString+"/eclipse/plugins";
							System.out.println("link install location:"+path);
							// If no csm folder is found there, extractPath is left as it was, so
							// the zip-folder fallback below may apply.
							if(this.isPluginExist(path)==true)
							{
			     		     	this.extractPath=path;
							    System.out.println("WASADIE exists. installar to link location, next line is invalid!");
							    
							}
						}
						} finally {
							fileReader.close();
						}
						
					}
					else
					{
						this.extractPath=defaultExtractPath; 
	     		  }
	     		  System.out.println("WASADIE exists. installer to default location");
	     		}
	     		  System.out.println("extractPath is "+ extractPath);
          	}
        	}
        	// For example, a zipFilePath of "c:\plugin\a.zip" gives "c:\plugin".
        	if (extractPath== null)
        	{
        		extractPath= new File(this.zipFilePath).getParent();
        	}
        	this.unzip(extractPath);
      }
      catch (Exception e)
      {
          // Errors from the registry branch or from reading the link file end up here, and unzip
          // is then not reached.
          logEvent(this, "err", e.getMessage());
      }
	  }
    /**
     * Returns the file name without ".zip", so "c:\plugin\com.ibm.btools.bdm.zip" gives
     * "com.ibm.btools.bdm". A path not ending in lowercase ".zip" gives null.
     */
    private String getFileFromAbsoluteLocation(String zipFilePathIn)
    {
    	String result=null;
    	String zipSuffix=".zip";
        if(!(zipFilePathIn.endsWith(zipSuffix)==true))
        {
        	System.out.println("the file must be a zip file");
        }
        else
        {
        	String fileNameWithSuffix=new File(zipFilePathIn).getName(); 
        	int i= zipSuffix.length();
        	int j=fileNameWithSuffix.length();
        	result= fileNameWithSuffix.substring(0, j-i);
        }     
        return result;
    }


  private boolean searchWSADIE(ArrayList wsadkeylist)
  {
  	boolean result=false;
  	// Same root key value that getRegistryLocation uses.
  	int rootKey=4;  // registry root key
  	int leng=wsadkeylist.size();
  	System.out.println("registy length is "+leng);
	// Keys are tried in list order and the loop stops at the first key that exists.
	for ( int i=0;i<leng;i++)
  	{	
	  String keyPathString=(String)wsadkeylist.get(i);
	  System.out.println("key is " +keyPathString);
	  result=searchKey(keyPathString,rootKey);
	  if (result==true)
	  {	  	
		  break;
  	  }
  	}
  	return result;
  }
  /*	 
   * if the key exist, return value is true, else it is false.	 
   */
  private boolean searchKey(String keyPath,int rootKey)
  {
      // first test to see if we are on a win32 machine...
      if (!Win32Platform.targetIsWindowsMachine())
          return false;
      
      boolean isExist = false;
      try
      {
          // The key is resolved before the lookup; a ServiceException is logged and the key counts
          // as missing.
          String keyPathString = this.resolveString(keyPath);
          System.out.println("the keypath is "+keyPath);
          // This service name must match the one build registers as required.
          Win32RegistryService rs =(Win32RegistryService) getService("win32RegistryService");  
          if(rs.keyExists(rootKey,keyPathString)) 
          	isExist=true;
      }
      catch (ServiceException e)
      {
          logEvent(this, "err", e);
      }
      return isExist;
  }
  
  
  /**
   * Called only from main. True when the plugins folder holds a directory named after the zip
   * (without ".zip") or the csm plugin directory.
   */
  private boolean isPluginWSAD(String wsadLocation, String zipFilePathNameIn)
  {
  	boolean isExist=false;
  	String filename=this.getFileFromAbsoluteLocation(zipFilePathNameIn);
  	File file=new File(wsadLocation);  //wsad location
  	File testPluginDir=new File(wsadLocation+PLUGIN_PATH+"\\"+filename);  //filename path exist?
  	System.out.println("the test plugin dir is " +testPluginDir);
  	if (testPluginDir.exists()==true)
  	{
  		isExist=true;	  		
  	}
    else
    {
    	File csmDir=new File (wsadLocation+PLUGIN_PATH+"\\com.ibm.btools.csm");
    	if(csmDir.exists()==true)
    	{
    		isExist=true;
    	}
    } 	
  	return isExist;
  }

  /**
   * Returns the first non-null installdir value across the keys, or null when no key has one.
   */
  private String getWSADIELocation(ArrayList wsadKeyList)
  {
    
    String registryKey;
    String registryValue = "installdir";
    String installLocation;
    installLocation=null;
    for( int i=0; i< wsadKeyList.size();i++)
    {
    	registryKey = (String)wsadKeyList.get(i);
    	System.out.println("key 1 is "+registryKey);
    	installLocation=this.getRegistryLocation(registryKey, registryValue);
    	if (installLocation!=null)
    	{
    	   break;
    	}
    }
   return installLocation;
  }
  
  
  
  /**
   * A ServiceException is ignored here, so the caller just gets null.
   */
  private String getRegistryLocation(String key, String folderOrValueName) 
  {
	  
	  String location = null;
	  boolean fillInForEmptyStringValues = true;
	  int rootKey = 4;  // registry root key
	  try  {
        System.out.println("ger registrylocation key is "+key );
        Win32RegistryService  rs= (Win32RegistryService)getService("win32RegistryService");
        System.out.println("in getregistery");
        if (converter==null){
           System.out.println("add converter");
    	   converter = new DefaultWin32RegistryValueConverter();
    	   System.out.println("finish add converter");
    		}
        System.out.println(key+folderOrValueName);
        location=RegistryUtils.getRegistryValueAsString(rs, converter, rootKey, resolveString(key), resolveString(folderOrValueName), fillInForEmptyStringValues);
        System.out.println("result is "+location);
        
     } catch (ServiceException e1)  {
     }
     return location;
  }
 
  

    /**
     * A separator is added when missing, so "D:\x" plus entry "a/b.txt" gives "D:\x/a/b.txt".
     */
    private void unzip(String extractPath)
    {
   		String extractPathLoc=extractPath;
   		String zipFilePathLocal= resolveString(zipFilePath);
   		System.out.println("zipFilePath"+this.zipFilePath);
      	if (!extractPathLoc.endsWith("/") && !extractPathLoc.endsWith("\\")) 
      	{
   	    		extractPathLoc += '/';
      	}
      	
      	

       	try 
    	{
    		// the list of extracted files is kept here so that uninstall can remove them
    		String pathOfUninst=this.resolveString("$P(absoluteInstallLocation)/_uninstZip/");
    		System.out.println("the pathOfUninst is "+pathOfUninst);
    		File uninstDir= new File(pathOfUninst);
    		System.out.println("exists value is "+uninstDir.exists());
    		if(uninstDir.exists()==false)
    		{
    			uninstDir.mkdirs();
    		}
            
    		// Log name is the last path segment plus ".log", split on either separator:
    		// "c:\plugin\a.zip" gives "a.zip.log". uninstall builds the same name, so zipFilePath
    		// must resolve the same both times.
    		String zipLogFile = zipFilePathLocal.substring(1 + Math.max(zipFilePathLocal.lastIndexOf('/'), zipFilePathLocal.lastIndexOf('\\')))+".log";
    		System.out.println("the zipLogFile is "+zipLogFile);
    		PrintWriter uninstall= new PrintWriter(new FileWriter(pathOfUninst+zipLogFile));
    		
    		System.out.println("after PrintWriter");
    		
    		System.out.println("zipFileLocal is "+zipFilePathLocal);
            System.out.println("zipFileLocal is "+zipFilePathLocal);
    		ZipFile  zipFile = new ZipFile(zipFilePathLocal);
            Enumeration entries = zipFile.entries();
    		System.out.println("entries is "+entries.toString());
            System.out.println("entries.hasMoreElements is "+entries.hasMoreElements());
    		while (entries.hasMoreElements()) 
    		{
    			ZipEntry entry = (ZipEntry) entries.nextElement();
    			String filename=extractPathLoc+entry.getName();
    			// Entries whose canonical path falls outside the extract folder are skipped and
    			// never logged, so uninstall won't touch them either.
    			if (!isInsideDirectory(new File(extractPathLoc), new File(filename)))
    			{
    				System.out.println("skipping entry outside extract path: "+entry.getName());
    				continue;
    			}
    			// Logged before creation, and directory entries are logged too, so uninstall can
    			// remove the folders as well.
    			uninstall.println(filename);
    			if (entry.isDirectory()) 
    			{
    				(new File(filename)).mkdirs();
     
    			}
        		else 
        		{
    				// Parent folder is cut at the last separator and created, because a file entry
    				// can come before its directory entry or without one.
    				File f = new File(filename.substring(0, 1 + Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) ));
    				if (!f.exists()) {
    					f.mkdirs();
    				}
     
    		    	// copyInputStream closes both streams, so each entry's file is finished before
    		    	// the next entry.
    		    	copyInputStream(zipFile.getInputStream(entry), new BufferedOutputStream(new FileOutputStream(filename)));
   			
    			}
    		}
    		zipFile.close();
    		uninstall.flush();
    		uninstall.close();

    		// The archive is deleted only after all entries are written and the zip is closed.
    		if (deleteZipFileAfterExtraction) {
  			 File zipFileDeleting = new File(zipFilePathLocal);
  			 
  			 zipFileDeleting.delete();
  		          
    		}
    	}
    	catch(IOException ioe)
    	{
    		System.out.println(ioe.toString());
    	} 
    	catch(Exception e)
    	{
    		System.out.println(e.toString());
    	} 
        
    }

    /**
     * Canonical paths resolve ".." parts before comparing. The trailing separator on the prefix
     * keeps "C:\plug" from matching "C:\plugin2"; the base folder itself counts as inside.
     */
    private static boolean isInsideDirectory(File base, File target) throws IOException
    {
    	String basePath = base.getCanonicalPath();
    	String targetPath = target.getCanonicalPath();
    	String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    	return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    public String getExtractPath(){
    	return extractPath;
    }
 
    public void setZipFilePath(String fileName)
    {
    	zipFilePath= fileName;
    }
    
    public void setDefaultExtractPath(String path)
    {
    	this.defaultExtractPath=path;
    }
    
    
    // sorts by descending string length, so deeper paths come first
    private static void quicksort(Vector unsorted, int beginPos, int endPos)
    {
  		if (beginPos < endPos) 
  		{
      		// Hoare-style split: the left half includes pivotLoc, so both halves shrink on each
      		// call.
      		int pivotLoc = partition(unsorted, beginPos, endPos);
      		quicksort(unsorted, beginPos, pivotLoc);
      		quicksort(unsorted, pivotLoc+1, endPos);      
  		}
 	}
    
    
    /**
     * Pivot is the first element. Longer strings move left and shorter ones right, and both scans
     * stop on equal lengths. For ["a","abc","ab"] the first pass swaps to ["ab","abc","a"], the
     * scans then cross and 1 is returned.
     */
    private static int partition(Vector unsorted, int beginPos, int endPos) 
    {
    
        // given the start and end positions of an array, move through the array
        // from both ends, looking for out of place elements and swap them.

        String pivot = (String)unsorted.elementAt(beginPos);
  		int maxLeft = beginPos-1;
  		int minRight = endPos + 1;

  		while (maxLeft<minRight) 
  		{
      		do 
      		{
         		minRight -= 1;
      		} while (((String)unsorted.elementAt(minRight)).length()<pivot.length());
      
      		do 
      		{
         		maxLeft += 1;
        	} while (((String)unsorted.elementAt(maxLeft)).length()>pivot.length());
          
      
      		// if the two out of place elements have not crossed, swap them.
      		if (maxLeft < minRight) 
      		{
         		String temp = (String)unsorted.elementAt(maxLeft);
         		unsorted.setElementAt(unsorted.elementAt(minRight),maxLeft);
         		unsorted.setElementAt(temp,minRight);
      		}
  		}
            
  		return minRight;
	}
    
    /**
     * Copies 1024-byte chunks until read returns -1, then flushes and closes both streams.
     */
    private static final void copyInputStream(InputStream in, OutputStream out)
  													throws IOException
  	{
    	byte[] buffer = new byte[1024];
    	int len;
     	while((len = in.read(buffer)) >= 0)
    		out.write(buffer, 0, len);
      	out.flush();
      	in.close();
      	out.close();
	}

    /**
     * Reads the log that unzip wrote, one path per line; an empty log makes quicksort get 0 and
     * -1, so nothing is sorted or deleted.
     */
    public void uninstall(ProductActionSupport context)
      throws ProductException
    {
   
		Vector filesToBeDeleted=new Vector();
    	String zipFilePathLocal=resolveString(zipFilePath);
    	try 
    	{
    		String zipLogFile = zipFilePathLocal.substring(1 + Math.max(zipFilePathLocal.lastIndexOf('/'), zipFilePathLocal.lastIndexOf('\\')))+".log";
    		System.out.println("the logFileName is "+zipLogFile);
    		String pathOfUninst= this.resolveString("$P(absoluteInstallLocation)/_uninstZip/");
    		System.out.println("the absoluteInstallLccation is "+pathOfUninst);
    		FileInputStream fis =new FileInputStream(pathOfUninst+zipLogFile);
        	InputStreamReader isr= new InputStreamReader(fis);
        	BufferedReader br= new BufferedReader(isr);
         	String buf=br.readLine();
         	while(buf!=null)
         	{
         		filesToBeDeleted.add(buf);
         		buf=br.readLine();
         	}
           // Longest paths first: a path inside a folder is longer than the folder's own path, so
           // contents are deleted before their folder.
           DetectPluginInstallLocationAction.quicksort(filesToBeDeleted,0,filesToBeDeleted.size()-1); 
           for (int i=0;i<filesToBeDeleted.size();i++)
           {
           	File tempFile=new File((String)filesToBeDeleted.elementAt(i));
           	// File.delete only removes empty directories, so the length order is what lets folders
           	// go too.
           	tempFile.delete();
           }
           br.close();
           isr.close();
           fis.close();
           
           // The log goes last; removing the _uninstZip folder succeeds only if nothing else is
           // left in it.
           File logFile=new File(pathOfUninst+zipLogFile);
           logFile.delete();
           File uninstDir=new File(pathOfUninst);
           uninstDir.delete(); 
          
        }
    	catch(IOException ioe)
    	{
    		System.out.println(ioe.toString());
    	} 
    	catch(Exception e)
    	{
    		System.out.println(e.toString());
    	} 
    
    }

    /**
     * Sets whether the zip file is to be deleted after extraction (true), or
     * not (false).
     */
    public void setDeleteZipFileAfterExtraction(boolean delete) {
   	 deleteZipFileAfterExtraction = delete;
    }
   
    /**
     * Returns whether the zip file is to be deleted after extraction (true),
     * or not (false).
     */
    public boolean isDeleteZipFileAfterExtraction() {
   	 return deleteZipFileAfterExtraction;
    }

	public String getDefaultExtractPath() {
		return defaultExtractPath;
	}

	public String getZipFilePath() {
		return zipFilePath;
	}
	
	public String getWsadKeyString() {
		return wsadKeyString;
	}

	public void setWsadKeyString(String wsadKeyString) {
		this.wsadKeyString = wsadKeyString;
	}

	/**
	 * StringTokenizer drops empty tokens, so "a;;b" gives [a, b]. Only the whole string is
	 * trimmed, not each token, and a null key throws.
	 */
	public ArrayList getArrayFromString(String key)
	{
		ArrayList result= new ArrayList();
		String delimiter=";";
		key=key.trim();	
		StringTokenizer st= new StringTokenizer(key,delimiter);
		while(st.hasMoreElements())
		{
			result.add(st.nextToken());
		}
		return result;
	}
	 /**
     * Causes services and other features of the product to be bundled with the
     * zip file during product builds.
     *
     * @param support builder support object, used to register features for
     * inclusion in the product
     */
    public void build( ProductBuilderSupport support )
    {
        // include the Win32 registry service in the product...
        support.putRequiredService( "win32RegistryService" );
        
        // Classes are registered by name so the product build bundles them for run time.
        try {
            support.putClass(classForName("com.installshield.wizard.platform.win32.registry.RegistryUtils").getName());
            support.putClass(classForName("com.installshield.wizard.platform.win32.registry.Win32RegistryValueConverter").getName());

            if(converter != null) {
                support.putClass(converter.getClass().getName());
            }

            support.putClass(classForName("com.installshield.wizard.platform.win32.registry.DefaultWin32RegistryValueConverter").getName());
            
            support.putPackage( "com.ibm.installer.patch.wizardx.ascii" );
        } catch (IOException e) {
            support.logEvent(this, "err", e);
        }
    }

    /* checks whether the csm plugin directory exists under the given location */
    private boolean isPluginExist(String wsadLocation)
    {
        // True only for an existing directory, not a plain file with that name.
        File file=new File(wsadLocation+"\\com.ibm.btools.csm");  //wsad location
            
        return file.isDirectory();
    }

    /**
     * Plain text replacement with no regular expressions, scanning left to right from after each
     * match: "path=D:/x" with pattern "path=" and "" gives "D:/x".
     */
    private String replaceAll(String source, String pattern, String replacement)
    {
    	int index;
    	int current =0;
    	String tempString= "";
    	while ((index = source.indexOf(pattern, current))!=-1)
    	{
    		tempString+=source.substring(current, index)+ replacement;
    		current=index+pattern.length();
    	}
    	tempString+=source.substring(current);
    	return tempString; 
    }

    /**
     * <code>ClassNotFoundException</code> hating version of <code>Class::forName</code>.
     *
     * @param className Name of the class to forName.
     *
     * @return Class for the given String name.
     */
    static final Class classForName(final String className) {
        // Turns the checked exception into an Error, so build's callers need no extra catch.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
