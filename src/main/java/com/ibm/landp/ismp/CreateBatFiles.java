/*
 * Writes five DOS/OS2 batch and command files into the EHCCUS folder under the product's install
 * location, and deletes them again on uninstall. Both install and uninstall read the install
 * location from the product bean, skip all work when the OS name is Linux, and build the same
 * target folder path with every backslash doubled. The names in fileName and the line arrays in
 * fileText pair up by index, and numFiles bounds both loops. build registers the file and product
 * services that the other two methods fetch with getService.
 */
package com.ibm.landp.ismp;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

public class CreateBatFiles extends ProductAction {
	private String myId = "CreateBatFiles ";
	/**
	 * Bounds the create and delete loops, so it must equal the length of fileName and the number
	 * of rows in fileText.
	 */
	private int numFiles = 5;

	/**
	 * Entry i is written with line array fileText[i], so reordering one list means reordering the
	 * other.
	 */
	private String[] fileName = { "LOGPATH.BAT", "LOGPATH.CMD", "FBSSBDV.BAT",
			"INSTFBSI.BAT", "INSTFBSS.BAT" };

	public void install(ProductActionSupport support) throws ProductException {
		try {
			ProductService prodSvc = (ProductService) getService("productService");
			FileService fileService = (FileService) getService("fileService");

			// The location is uppercased so that every path embedded in the generated batch lines
			// is uppercase.
			String iDir = (String) prodSvc.getProductBeanProperty(
					"/product.xml", null, "installLocation");
			iDir = iDir.toUpperCase();
			String platform = java.lang.System.getProperty("os.name");

			// Only an OS name equal to Linux, ignoring case, stops here; every other OS name goes
			// on to write the files.
			if (platform.equalsIgnoreCase("Linux"))
				return;
			// The trailing separator lets file names be appended directly, and this
			// single-backslash form is what goes into the SET LOGPATH and IF EXIST lines and the
			// log messages.
			String cusDir = iDir + "\\EHCCUS\\";
			// Build the target path with every separator doubled
			StringBuffer iBuf = new StringBuffer(cusDir.length() + 20);
			// Each pass appends the text up to the next backslash and then an extra backslash. For
			// C:\LANDP\EHCCUS\ the passes append C:, then \, then \LANDP, then \, then \EHCCUS,
			// and the last step appends a backslash plus the final \, giving C:\\LANDP\\EHCCUS\\.
			int slashLoc = cusDir.indexOf("\\");
			int j = 0;
			while (slashLoc != -1) {
				iBuf.append(cusDir.substring(j, slashLoc));
				j = slashLoc;
				slashLoc = cusDir.indexOf("\\", slashLoc + 1);
				if (slashLoc != -1)
					iBuf.append("\\");
			}
			// Adds the doubled trailing separator, because the loop stops before appending one for
			// the last backslash.
			iBuf.append("\\" + cusDir.substring(j));

			// Each row becomes one file, one string per line. The two LOGPATH rows set LOGPATH and
			// run GENLOG only when LOG.DAT is missing; FBSSBDV creates and fills the FBSS folders
			// and runs DMPC with temporary ISP variables; the two INSTFBS rows check free space
			// and the diskette label in A: before running the diskette installer.
			// iDir.substring(0, 2) emits a line holding the first two characters of the location,
			// such as C: for C:\LANDP, to switch back to that drive.
			String fileText[][] = { { "@ECHO OFF",
					"SET LOGPATH=" + cusDir,
					"IF EXIST " + cusDir
							+ "LOG.DAT GOTO NOGEN",
					".\\EHCD100\\GENLOG.EXE 40 40 >NUL", ":NOGEN" },
					{ "@ECHO OFF",
							"SET LOGPATH=" + cusDir,
							"IF EXIST " + cusDir
									+ "LOG.DAT GOTO NOGEN",
							"GENLOG.EXE 40 40 >NUL", ":NOGEN" },
					{
							"@ECHO OFF",
							"PROMPT $P$G",
							"CLS",
							"PATH>FBSS000.BAT",
							"IF EXIST "
									+ iDir
									+ "\\FBSSWORK\\*.* GOTO SIFBSSWORK",
							"MD " + iDir + "\\FBSSWORK", ":SIFBSSWORK",
							"ECHO " + iDir + "\\> " + iDir
									+ "\\FBSSWORK\\PATH.DAT",
							"IF EXIST " + iDir + "\\FBSSCUS\\*.* GOTO SIFBSSCUS",
							"MD " + iDir + "\\FBSSCUS", ":SIFBSSCUS",
							"IF EXIST " + iDir + "\\FBSSBAT\\*.* GOTO SIFBSSBAT",
							"MD " + iDir + "\\FBSSBAT", ":SIFBSSBAT",
							"..\\FBSS\\AUXPATH FBSS000.BAT FBSS001.BAT " + iDir
									+ "\\FBSS\\;" + iDir + "\\FBSSBAT\\;",
							"IF ERRORLEVEL 1 GOTO END",
							"CALL FBSS001",
							"CD " + iDir + "\\EHCCUS",
							"COPY PRO4731.BAT " + iDir + "\\FBSSBAT >NUL",
							"COPY PROCSTP.BAT " + iDir + "\\FBSSBAT >NUL",
							"COPY PROCPBM.BAT " + iDir + "\\FBSSBAT >NUL",
							"IF EXIST " + iDir + "\\FBSSBAT\\PROCSEL.BAT GOTO SIPROCSEL",
							"COPY PROCSEL.BAT " + iDir + "\\FBSSBAT >NUL",
							":SIPROCSEL",
							"IF EXIST " + iDir + "\\FBSSPRO\\*.* GOTO SIFBSSPRO",
							"MD " + iDir + "\\FBSSPRO", ":SIFBSSPRO",
							"COPY FBSP.CNF " + iDir + "\\FBSSPRO >NUL",
							"COPY FBSS.PRO " + iDir + "\\FBSSPRO >NUL",
							"COPY FBSS.PRO " + iDir + "\\FBSSPRO\\FBSS.BRG >NUL",
							"IF EXIST " + iDir + "\\FBSSMSG\\FBSD.MSG GOTO NOCOPY",
							"COPY ..\\FBSSMSG\\FBSP.MSG " + iDir + "\\FBSSMSG\\FBSD.MSG >NUL",
							":NOCOPY",
							"SET ISPPGM=" + iDir + "\\FBSSBAT\\",
							"SET ISPPRO=" + iDir + "\\FBSSPRO\\",
							"SET ISPMSG=" + iDir + "\\FBSSMSG\\",
							"SET ISPPAN=" + iDir + "\\FBSSPAN\\",
							 "CD " + iDir + "\\FBSSPAN",
							 "DMPC " + iDir + "\\FBSSPRO\\FBSP.CNF PROCSTP.BAT 2," + iDir + "\\",
							"SET ISPPGM=", "SET ISPPRO=",
							"SET ISPMSG=", "SET ISPPAN=",
							"COPY " + iDir + "\\FBSSPRO\\FBSS.BRG " + iDir + "\\FBSSPRO\\FBSS.PRO >NUL",
							"COPY " + iDir + "\\FBSSPRO\\FBSS.BRG " + iDir + "\\EHCCUS\\FBSS.PRO >NUL",
							"CD " + iDir + "\\EHCCUS",
							":END",
							"IF EXIST FBSS000.BAT CALL FBSS000",
							"IF EXIST FBSS000.BAT DEL  FBSS000.BAT >NUL",
							"IF EXIST FBSS001.BAT DEL  FBSS001.BAT >NUL" },
					{
							"@ECHO OFF",
							"SCECAT 1.5",
							"IF NOT EXIST LABELP.DAT GOTO SISPC",
							"DEL LABELP.DAT",
							"ECHO   You have not the required amount of free space (1.5 Mbytes) in this drive.",
							"GOTO END",
							":SISPC",
							"IF EXIST A:\\PC-I1001.LAB GOTO SIFOLLOW",
							"IF EXIST A:\\FIOS1001.LAB GOTO SI2FOLLOW",
							"ECHO   Label does not match.",
							"ECHO   To install FBSI(/2) insert the first Installation diskette",
							"ECHO   in drive A and type INSTFBSI.",
							"GOTO END",
							":SIFOLLOW",
							"COPY ..\\FBSS\\SERVERS.INS ..\\FBSS\\SERVERS.SEC >NUL",
							"A:", "INSTALLI", iDir.substring(0, 2),
							"CD " + iDir + "\\EHCCUS",
							"COPY ..\\FBSS\\SERVERS.SEC ..\\FBSS\\SERVERS.INS >NUL",
							"DEL ..\\FBSS\\SERVERS.SEC",
							"IF EXIST ..\\FBSS\\SERDOS.INS GOTO SIDOS",
							"ECHO 0BPP     > ..\\FBSS\\SERDOS.INS", ":SIDOS",
							"IF EXIST ..\\FBSS\\SERMAL.INS GOTO SIMAL",
							"ECHO 0BIWP    > ..\\FBSS\\SERMAL.INS", ":SIMAL",
							"TYPE LABELM.DAT >> LABELS.DAT",
							"TYPE LABELM.DAT >> ..\\FBSS\\LABELS.DAT",
							"IF EXIST ..\\FBSSWORK\\*.* GOTO WORKEXT",
							"MD ..\\FBSSWORK", ":WORKEXT",
							"IF EXIST ..\\FBSSWORK\\SETUP.BAT GOTO SEEPAR",
							"ECHO @ECHO Setup procedure successfully updated.> ..\\FBSSWORK\\SETUP.BAT",
							"GOTO END", ":SEEPAR",
							"IF EXIST ..\\FBSS\\INSPBPAR.EXE GOTO END",
							"ECHO @ECHO Setup procedure successfully updated.> ..\\FBSS\\INSPBPAR.BAT",
							"GOTO END", ":SI2FOLLOW",
							"IF EXIST ..\\FBSS\\*.* GOTO FBSSEXT",
							"MD ..\\FBSS", ":FBSSEXT",
							"COPY LABEL.DAT ..\\FBSS >NUL",
							"IF EXIST ..\\FBSSWORK\\*.* GOTO WORKEXT2",
							"MD ..\\FBSSWORK", ":WORKEXT2", "A:", "INSTALLI",
							iDir.substring(0, 2), "CD " + iDir + "\\EHCCUS",
							"DEL ..\\FBSS\\LABEL.DAT",
							"IF EXIST ..\\FBSS\\SEROS2.INS GOTO SIOS2",
							"ECHO 1BPP     > ..\\FBSS\\SEROS2.INS", ":SIOS2",
							"IF EXIST ..\\FBSS\\SERNOR.INS GOTO SINOR",
							"ECHO 1BIWP    > ..\\FBSS\\SERNOR.INS", ":SINOR",
							"TYPE LABELN.DAT >> LABELS.DAT",
							"IF EXIST ..\\FBSS\\INSPBPAR.EXE GOTO END",
							"ECHO @ECHO Setup procedure successfully updated.> ..\\FBSS\\INSPBPAR.BAT",
							":END" },
					{
							"@ECHO OFF",
							"SCECAT 8",
							"IF NOT EXIST LABELP.DAT GOTO SISPC",
							"DEL LABELP.DAT",
							"ECHO   You have not the required amount of free space (8 Mbytes) in this drive.",
							"GOTO END",
							":SISPC",
							"IF EXIST A:\\FBS31001.LAB GOTO SIFOLLOW",
							"IF EXIST A:\\FBOS1101.LAB GOTO SI2FOLLOW",
							"ECHO   Label does not match.",
							"ECHO   To install FBSS(/2) insert the first Installation diskette",
							"ECHO   in drive A and type INSTFBSS.",
							"GOTO END",
							":SIFOLLOW",
							"COPY ..\\FBSS\\AUXPATH.EXE ..\\FBSS\\AUXPATH.SEC >NUL",
							"COPY ..\\FBSS\\CUSPCNPG.EXE ..\\FBSS\\CUSPCNPG.SEC >NUL",
							"A:",
							"INSTALL",
							iDir.substring(0, 2),
							"CD " + iDir + "\\EHCCUS",
							"COPY ..\\FBSS\\AUXPATH.SEC ..\\FBSS\\AUXPATH.EXE >NUL",
							"COPY ..\\FBSS\\CUSPCNPG.SEC ..\\FBSS\\CUSPCNPG.EXE >NUL",
							"DEL ..\\FBSS\\AUXPATH.SEC",
							"DEL ..\\FBSS\\CUSPCNPG.SEC",
							"IF EXIST ..\\FBSS\\SEROS2.INS GOTO SIOS2",
							"ECHO 1BPP     > ..\\FBSS\\SEROS2.INS", ":SIOS2",
							"IF EXIST ..\\FBSS\\SERNOR.INS GOTO SINOR",
							"ECHO 1BIWP    > ..\\FBSS\\SERNOR.INS", ":SINOR",
							"TYPE LABELG.DAT >> LABELS.DAT", "GOTO END",
							":SI2FOLLOW",
							"COPY ..\\FBSS\\AUXPATH.EXE ..\\FBSS\\AUXPATH.SEC >NUL",
							"COPY ..\\FBSS\\CUSPCNPG.EXE ..\\FBSS\\CUSPCNPG.SEC >NUL",
							"A:", "INSTALL",
							iDir.substring(0, 2),
							"CD " + iDir + "\\EHCCUS",
							"COPY ..\\FBSS\\AUXPATH.SEC ..\\FBSS\\AUXPATH.EXE >NUL",
							"COPY ..\\FBSS\\CUSPCNPG.SEC ..\\FBSS\\CUSPCNPG.EXE >NUL",
							"DEL ..\\FBSS\\AUXPATH.SEC",
							"DEL ..\\FBSS\\CUSPCNPG.SEC",
							"IF EXIST ..\\FBSS\\SERDOS.INS GOTO SIDOS",
							"ECHO 0BPP     > ..\\FBSS\\SERDOS.INS", ":SIDOS",
							"IF EXIST ..\\FBSS\\SERMAL.INS GOTO SIMAL",
							"ECHO 0BIWP    > ..\\FBSS\\SERMAL.INS", ":SIMAL",
							"TYPE LABELL.DAT >> LABELS.DAT", ":END" } };

			// The written path uses the doubled-separator buffer, while the log message shows the
			// single-backslash cusDir.
			for (int i = 0; i < numFiles; i++) {
				fileService.createAsciiFile(iBuf.toString() + fileName[i], fileText[i]);
				logEvent(this, "msg2", myId + "created " + cusDir + fileName[i]);
			}
		} catch (ServiceException se) {
			// A ServiceException from any step is logged and printed but not rethrown, so files
			// written before the failure stay in place and the install goes on.
			logEvent(this, "err", "Error: " + myId + se);
			System.out.println("ERROR: " + myId + se);
		}
	}

	/**
	 * Repeats the install path computation so that it deletes exactly the five files install
	 * created.
	 */
	public void uninstall(ProductActionSupport support) {
		try {
			ProductService prodSvc = (ProductService) getService("productService");
			FileService fileService = (FileService) getService("fileService");

			String iDir = (String) prodSvc.getProductBeanProperty(
					"/product.xml", null, "installLocation");
			iDir = iDir.toUpperCase();
			String platform = java.lang.System.getProperty("os.name");

			if (platform.equalsIgnoreCase("Linux"))
				return;
			String cusDir = iDir + "\\EHCCUS\\";
			// Build the target path with every separator doubled
			StringBuffer iBuf = new StringBuffer(cusDir.length() + 20);
			int slashLoc = cusDir.indexOf("\\");
			int j = 0;
			while (slashLoc != -1) {
				iBuf.append(cusDir.substring(j, slashLoc));
				j = slashLoc;
				slashLoc = cusDir.indexOf("\\", slashLoc + 1);
				if (slashLoc != -1)
					iBuf.append("\\");
			}
			iBuf.append("\\" + cusDir.substring(j));
			for (int i = 0; i < numFiles; i++) {
				// The int returned by deleteFile is not checked, and the deleted message is logged
				// after each call whatever it returned.
				fileService.deleteFile(iBuf.toString() + fileName[i]);
				logEvent(this, "msg2", myId + "deleted " + cusDir + fileName[i]);
			}
		} catch (ServiceException se) {
			logEvent(this, "err", "Error: " + myId + se);
			System.out.println("ERROR: " + myId + se);
		}
	}

	/**
	 * Declares both services at build time so that getService can find them when install and
	 * uninstall run.
	 */
	public void build(ProductBuilderSupport support) {
		support.putRequiredService("fileService");
		support.putRequiredService("productService");
		return;
	}
}
