package com.ibm.landp.ismp;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

/**
 * Renames installed files listed in resource/hashlist.dat under the install location, and deletes
 * the renamed files on uninstall. Each list line holds a directory, a source name and a new name,
 * separated by single spaces.
 */
public class ProcessHashList extends ProductAction {

   private String myId         = "ProcessHashList ";
   private String hashNameFile = "hashlist.dat";
   private String hashNameDir  = "resource";

  /**
   * <p>Performs the installation logic.</p>
   *
   * @param             support support object for the action
   * @exception         com.installshield.product.ProductException when installation fails
   */

  public void install( ProductActionSupport support ) throws ProductException {

    try {
      ProductService   service     = (ProductService)getService("productService");
      FileService      fileService = (FileService)getService("fileService");
      String   iDir       = (String)service.getProductBeanProperty("/product.xml",null,"installLocation");
      String   sep        = fileService.getSeparator();
      String   hashName   = hashNameDir + sep + hashNameFile;
      String   platform   = System.getProperty("os.name");
      String   hashFile   = null;

      // On Linux the mapper directory /var/opt/ibm/landp/.ml is created one level per call, parent
      // first.
      if(platform.equalsIgnoreCase("Linux")) {
        String mapRootDir = sep+"var"+sep+"opt"+sep+"ibm";
        String mapLandpDir = mapRootDir+sep+"landp";
        String mapDir      = mapLandpDir+sep+".ml";
        // Create the mapper directories
        fileService.createDirectory(mapRootDir);
        fileService.createDirectory(mapLandpDir);
        fileService.createDirectory(mapDir);
      }// Linux

      hashFile = iDir + sep + hashName;

      if(fileService.fileExists(hashFile)) {
       // process the hash name file and move the files to their names
        // set up the read file_read call
        String line[]=new String[2];
        int delimBlank1 = 0;
        int delimBlank2 = 0;
        int rc=0;
        int lineNum=0;

        for (;;) {
          // Reads the single line at index lineNum; any result other than 1 ends the loop, so end
          // of file and a failed read both stop processing.
          rc = fileService.readAsciiFile(hashFile,line,lineNum,1);

          if(rc==1) {
           // remove surrounding spaces
            line[0] = line[0].trim();
            // The line is trimmed, so a space at index 0 cannot occur; a line with fewer than two
            // inner spaces is logged and skipped.
            delimBlank1 = line[0].indexOf(' ');
            if(delimBlank1 > 0) {
              delimBlank2 = line[0].indexOf(' ',delimBlank1+1);
            }

            if((delimBlank1 <= 0) || (delimBlank2 <= 0)) {
              logEvent(this, "wrn",myId + "Bad fields, line " + lineNum + hashFile);
            }
            else {
              // Example: ". a.tmp b.exe" gives srcName iDir/a.tmp and newName iDir/b.exe.
              String filePath = line[0].substring(0,delimBlank1);
              if(filePath.equals("")) {
                logEvent(this, "wrn", myId + "Bad data, line " + lineNum + hashFile);
              }
              else {
                // A directory of "." means the install location itself.
                if(filePath.equals(".")) {
                  filePath = iDir;
                }
                else {
                  if(platform.equalsIgnoreCase("Linux")) {
                    // Backslashes in list entries become forward slashes, so entries written with
                    // Windows separators resolve on Linux.
                    String lnxFilePath = filePath.replace('\\','/');
                    filePath = iDir+sep+lnxFilePath;
                  }
                  else {
                    filePath = iDir+sep+filePath;
                  }
                }

                String srcName = filePath + sep + line[0].substring(delimBlank1+1,delimBlank2);
                // The new name is everything after the second space, so it may itself contain
                // spaces.
                String newName = filePath + sep + line[0].substring(delimBlank2+1);
                // Only move the file when its directory exists
                if(fileService.isDirectory(filePath)) {
                  if(fileService.fileExists(srcName)) {
                    // Existing targets are overwritten. Return code 1 is logged as a deferred move
                    // of a locked file, and other nonzero codes as warnings; neither stops the
                    // loop.
                    int moveRc = fileService.moveFile(srcName, newName, true);
                    if(moveRc != 0) { // move did not complete
                      if(moveRc==1) {
                        logEvent( this, "msg1", myId + "file " + newName + " is locked, moveFile deferred");
                      } else {
                        logEvent( this, "wrn", myId + "moveFile " + srcName + " " + newName + " RC=" + moveRc);
                      }// moveFile deferral
                    }// check rc from moveFile
                  }// source file exists
                  else {
                    logEvent( this, "dbg", " No source file "+srcName);
                  }
                } // isDirectory
                else {
                  logEvent( this, "dbg", " No directory for "+srcName);
                } // not isDirectory
              }// error is not an empty string
            }// error in parsing logic
          }// rc==1
          else break;
          // Skipped and bad lines still advance the index, so one bad entry never stalls the loop.
          lineNum++;
        }// forever
        logEvent(this, "msg2", myId + "processed " + hashFile);
      }// if file exists
      else {
        logEvent(this, "wrn", myId + "file " + hashFile + " Does not exist");
      }
    } // try block
    catch (ServiceException e) {
      logEvent(this, "err", "Error: " + myId + e );
      System.out.println("ERROR: "+ myId + e );
    }
  } // ProcessHashList Install

  /**
   * <p>Performs the uninstallation logic.</p>
   *
   * @param             support support object for the action
   */

  public void uninstall( ProductActionSupport support ) {
    try {
      ProductService    service     = (ProductService)getService("productService");
      FileService       fileService = (FileService)getService("fileService");

      String iDir = (String)service.getProductBeanProperty("/product.xml",null,"installLocation");
      String sep = fileService.getSeparator();
      String hashName = hashNameDir + sep + hashNameFile;
      String hashFile = iDir + sep + hashName;
      String platform   = System.getProperty("os.name");

      if(fileService.fileExists(hashFile)) {
        // process the hash name file and delete the renamed files
        // set up the read file_read call
        String line[]=new String[2];
        int delimBlank, delimBlank2;
        int rc,lineNum;

        delimBlank=0;
        delimBlank2=0;
        rc=0;
        lineNum=0;
        for (;;) {
          rc = fileService.readAsciiFile(hashFile,line,lineNum,1);
          if(rc==1) {
            // remove surrounding spaces then delete file with new name
            line[0] = line[0].trim();
            delimBlank = line[0].indexOf(' ');
            if(delimBlank > 0) {
              delimBlank2 = line[0].indexOf(' ',delimBlank+1);
            }

            // Uses the same line format as install, but lines that do not match are skipped
            // without a warning.
            if((delimBlank > 0) && (delimBlank2 > 0)) {
              String filePath = line[0].substring(0,delimBlank);
              if(!filePath.equals("")) {

                if(filePath.equals(".")) {
                  filePath = iDir;
                }
                else {
                  if(platform.equalsIgnoreCase("Linux")) {
                    String lnxFilePath = filePath.replace('\\','/');
                    filePath = iDir+sep+lnxFilePath;
                  }
                  else {
                    filePath = iDir+sep+filePath;
                  }
                }
                // Only the new name is deleted; the source name from the list is left alone.
                String delName = filePath + sep + line[0].substring(delimBlank2+1);
                // If the destination file exists, delete it
                if(fileService.fileExists(delName)) {
                  fileService.deleteFile(delName);
                }// destination file exists
              }
            }
          }// rc==1 read file
          else break;
          lineNum++;
        }// forever
        logEvent(this, "msg2", myId + "processed " + hashFile);
      }// if file exists
      else {
        logEvent(this, "wrn", myId + "file " + hashFile + " Does not exist");
      }
    } catch (ServiceException e) {
      logEvent(this, "err", "Error: " + myId + e );
      System.out.println("ERROR: "+ myId + e );
    }
  } // ProcessHashList Uninstall

  /**
   * <p>Adds the services needed by this action during build-time
   * processing.</p>
   *
   * @param           support support object for the action
   */
  public void build( ProductBuilderSupport support ) {
    // Registers the services that install and uninstall fetch through getService.
    support.putRequiredService("fileService" );
    support.putRequiredService("productService" );
  } // build

}
