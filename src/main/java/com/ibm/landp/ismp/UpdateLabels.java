/*
 * Writes this product's label into the customer LABELS.DAT under the install location. On
 * platforms other than Linux it may also tag the FBSS SERVER.INS file. install picks label strings
 * by os.name and builds the file paths. It then copies the FBSS label file over the customer one
 * when present, and appends the product label unless a fixed-size record already matches it. build
 * declares the two services that install fetches through getService.
 */
package com.ibm.landp.ismp;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

public class UpdateLabels extends ProductAction {

  private String myId = "UpdateLabels ";

  /**
   * <p>Performs the installation logic.</p>
   */

  public void install( ProductActionSupport support ) throws ProductException {

    try {
      ProductService    service     = (ProductService)getService("productService");
      FileService       fileService = (FileService)getService("fileService");
      String iDir = (String)service.getProductBeanProperty("/product.xml",null,"installLocation");
      String sep = fileService.getSeparator();
      int i = 0;
      // Sized with 20 spare characters because each backslash in the path is doubled below; the
      // buffer grows if that is not enough.
      StringBuffer iBuf = new StringBuffer(iDir.length()+20);
      int slashLoc;
      String productString = "";
      String fbssString = "";
      String cusLblFile = iDir + sep;
      String fbssLblFile = "";
      String platform = System.getProperty("os.name");


      logEvent(this, "msg2", myId+"os.name='"+platform+"'");
      if (!platform.equalsIgnoreCase("Linux")) {
        if(platform.equalsIgnoreCase("OS/2")) {
          productString = "LDPNXS20  ";
          fbssString = "FBS211";
        } else {
          productString = "LDPMTR20  ";
          fbssString = "FBS310";
        } // not OS/2
        iDir = iDir.toUpperCase();
        slashLoc=iDir.indexOf("\\");
        // Example: "C:\A\B" gives "C:", then a backslash, then "\A", then a backslash, then "\B".
        // Each backslash is carried as the first character of the next slice, plus one extra
        // backslash.
        while (slashLoc != -1) {
          iBuf.append(iDir.substring(i,slashLoc));
          i=slashLoc;
          slashLoc=iDir.indexOf("\\",slashLoc+1);
          if(slashLoc != -1) {
            iBuf.append("\\");
          }
        } // make double "\"
        iBuf.append("\\" + iDir.substring(i));
        cusLblFile = iBuf.toString() + "\\\\EHCCUS\\\\LABELS.DAT";
        fbssLblFile = iBuf.toString() + "\\\\FBSS\\\\LABELS.DAT";
      } else {
        productString = "LDPLNX20  ";
        fbssString = "FBS@@@";
        cusLblFile = iDir + sep + "EHCCUS" + sep + "LABELS.DAT";
        fbssLblFile = iDir + sep + "FBSS" + sep + "LABELS.DAT";
      } // Linux

      if( fileService.fileExists(fbssLblFile) ) {
        // The overwrite flag replaces any existing customer file, so the scan below checks the
        // FBSS contents.
        fileService.copyFile(fbssLblFile,cusLblFile,true);
        logEvent(this, "msg2", myId+"copied "+iDir+sep+"FBSS"+sep+"LABELS.DAT");
      } // Copy FBSS file over to CUS file

      if( fileService.fileExists(cusLblFile) ) {
        // check the file to see if it already has this product
        int len=productString.length();
        int offset=0;
        byte[] line = new byte[len];
        boolean found=false;
        i=len; // a full first read is what lets the loop start
        for (;;) {
          // A short read at end of file stops the loop, and a match stops it by setting i to 0.
          // With a 10-character label, records are read at offsets 0, 10, 20 and so on.
          if(i!=len) {
            break;
          } else {
            i = fileService.readBinaryFile(cusLblFile,line,offset,len);
            offset += i;
            // A partial last record has fewer bytes than the label, so it can never match.
            if(productString.equals(new String(line,0,i))) {
              found=true;
              i=0;
            } // check match
          } // read a line
        } // check file
        if(!found) {
          fileService.appendBinaryFile(cusLblFile,productString.getBytes());
          logEvent(this, "msg2", myId+"updated "+iDir+sep+"EHCCUS"+sep+"LABELS.DAT appended "+productString);
        }
      } else {
        // Reached only when neither file existed, so the new file holds just this label.
        fileService.createBinaryFile(cusLblFile,productString.getBytes());
        logEvent(this, "msg2", myId+"created "+iDir+sep+"EHCCUS"+sep+"LABELS.DAT with "+productString);
      }// fileService.fileExists

      if (!platform.equalsIgnoreCase("Linux")) {
        // append the FBSS string when INITFBSS.BAT is missing and SERVER.INS starts with PC\
        String cusInitFile = iBuf.toString() + "\\\\EHCCUS\\\\INITFBSS.BAT";
        String fbssSrvFile = iBuf.toString() + "\\\\FBSS\\\\SERVER.INS";

        if( (!fileService.fileExists(cusInitFile)) && fileService.fileExists(fbssSrvFile)) {
          byte[] line = new byte[3];
          i = fileService.readBinaryFile(fbssSrvFile,line,0,3);
          if(i==3) {
            // These are the ASCII codes for "P", "C" and backslash. The string is appended only
            // when all three bytes were read and match.
            if((line[0] == 80) && (line[1] == 67) && (line[2] == 92)) {
              fileService.appendBinaryFile(fbssSrvFile,fbssString.getBytes());
              logEvent(this, "msg2", myId+"updated "+iDir+"\\FBSS\\SERVER.INS appended "+fbssString);
            } // check start for PC\
          } // read the first 3 chars
        } // check INITFBSS.BAT and SERVER.INS
      } // not Linux
    } // try block
    catch (ServiceException e) {
      // The exception is logged and printed but not rethrown, so install returns normally and
      // skips its remaining steps.
      logEvent(this, "err", "Error: " + myId + e );
      System.out.println("ERROR: "+myId +e );
    }
  } // UpdateLabels Install

  public void build( ProductBuilderSupport support ) {
    support.putRequiredService("fileService" );
    support.putRequiredService("productService" );
  } // build

}
