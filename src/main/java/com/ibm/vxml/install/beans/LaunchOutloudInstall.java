/*
 * Runs a bundled setup program as one wizard step, installing into a subdirectory of the install
 * directory, and marks the step with an environment variable. execute reads the installdir and
 * lang system properties, and exits the process if no install directory is set. It chooses one of
 * two argument sets by language and runs setup.exe only when that file exists, waiting for it to
 * finish. An exception goes to instFailed, which deletes registry keys and a library file and
 * shows an error dialog. build registers the ProductInfo service and the helper classes that
 * execute needs at run time.
 */
package com.ibm.vxml.install.beans;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizard.service.custom.GenericCustomService;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.awt.Frame;
import java.util.Locale;
import java.util.ResourceBundle;

public class LaunchOutloudInstall extends WizardAction {
	/**
	 * Install directory after ShortPath conversion; execute sets it and uses it as the base of the
	 * target path.
	 */
	String destName = "" ;
	public void execute(WizardBeanEvent evt) {
		// The bundle is loaded before the try, so a missing bundle escapes execute, while a
		// missing key inside the try reaches instFailed.
		ResourceBundle msgRes =
			ResourceBundle.getBundle("com.ibm.vxml.install.beans.MsgResources",
				Locale.getDefault());
		try {
			 // The service must be registered under this same name in build, or the cast or the
			 // call fails and instFailed runs.
			 GenericCustomService cs = (GenericCustomService)getWizard()
			 	.getServices().getService( "ProductInfo" );

			String prodName = (String)cs.invokeMethod("getProductName", null, null);

			// if the property installdir is not set, then instruct
			//  the user to run setup.bat to launch it
			destName = System.getProperty("installdir", "");
			// The empty check below tests the converted value, not the raw property.
			destName = ShortPath.getShortPath(destName, "");
			System.out.println("installdir = " + destName);
			if (destName.equals("")) {
				String message = msgRes.getString("runSetupMessage");
				// uh ho - installdir is not set, tell the user
				String title = msgRes.getString("InstallErrorTitle");
				String[] buttons = new String[1];
				String okLabel = msgRes.getString("OKLabel");
				buttons[0] = "*" + okLabel;
				MessageDialog md =
						new MessageDialog(new Frame(), message,title,
											buttons );
				md.setVisible( true );			
				// The process ends here, so nothing below runs without an install directory.
				System.exit(0);	
			} 	

			String installingMsg = msgRes.getString("InstallingMsg");
			getState().setStatusDescription(installingMsg + prodName + "...");
			// lang chooses both the setup.exe subfolder and the argument set; for example, fr_FR
			// runs .\install\outloud\fr_FR\setup.exe with the eight-argument form.
			String lang = System.getProperty("lang", "en_US");
			// For example, installdir C:\A and a bundle value B give C:\A\B, which is passed as
			// the target directory argument.
			String outloudDir = destName + "\\" + msgRes.getString("ViaVoiceOutloudDir");

			// For a language beginning with ja_JP the target directory is the first argument;
			// other languages put -l0009 before it.
			if (lang.startsWith("ja_JP"))
			{
				String[] cmd = new String[6];

				cmd[0] = ".\\install\\outloud\\" + lang + "\\setup.exe";
				cmd[1] = outloudDir;
				cmd[2] = "/ns";
				cmd[3] = "/nl";
				cmd[4] = "/nr";
				cmd[5] = "/nk";
				// before running - check that we have a setup.exe to run
				FileService fileService = 
						(FileService)getService( "fileService" );
				// If setup.exe is absent, the step is skipped silently and instFailed is not
				// called.
				if (fileService.fileExists(cmd[0])) {
					Runtime rt = Runtime.getRuntime();
					System.out.println("TTS cmd is" + cmd[0] + cmd[1] + cmd[2] + cmd[3] 
						+ cmd[4] + cmd[5] );
					// Each array element is passed as a separate argument, so spaces in outloudDir
					// stay in one argument; the exit code is not checked.
					Process p = rt.exec(cmd);
					p.waitFor();
				}
			}	else
			{
				String[] cmd = new String[8];
				cmd[0] = ".\\install\\outloud\\" + lang + "\\setup.exe";
				cmd[1] = "-l0009";
				cmd[2] = outloudDir;
				cmd[3] = "/silent";
				cmd[4] = "/nl";
				cmd[5] = "/hideaddremove";
				cmd[6] = "-SMS";
				cmd[7] = "/statusnone";
				// before running - check that we have a setup.exe to run
				FileService fileService = 
						(FileService)getService( "fileService" );
				if (fileService.fileExists(cmd[0])) {
					Runtime rt = Runtime.getRuntime();
					System.out.println("TTS cmd is" + cmd[0] + cmd[1] + cmd[2] + cmd[3] 
						+ cmd[4] + cmd[5] + cmd[6] );
					Process p = rt.exec(cmd);
					p.waitFor();
					// check if file readme.txt exists, if so delete it!
					if (fileService.fileExists(outloudDir + "\\readme.txt")) {
						String readFile = outloudDir + "\\readme.txt";
						fileService.deleteFile(readFile);
					}
				}
			}
			
		} catch (Exception e) {
			// Any exception in the install above ends up here, including a failed exec.
			logEvent(this, "err", e);
			instFailed();
		} 

		// set the environment variable langinstall to true.
		try {
			// This runs whether the install succeeded or failed, and its own try means a failure
			// here is only logged.
			SystemUtilService systemUtilService =
				(SystemUtilService) getService("systemUtilService");			
			systemUtilService.setEnvironmentVariable("langinstall","true");
		} catch (Exception e) {
			logEvent(this, "err", e);
		}
		 
	}
	
	/**
	 * Builds the error text from the bundle, runs regdelete four times and waits for each run,
	 * deletes a file, then logs and shows the dialog. The bundle lookups sit outside the try, so a
	 * missing key escapes this method.
	 */
	public void instFailed() {
		// post message indicating failed installation
		ResourceBundle msgRes =
				ResourceBundle.getBundle("com.ibm.vxml.install.beans.MsgResources",
					Locale.getDefault());
		
		String failedMsg = msgRes.getString("ViaVoiceOutloudInstFailed");
		String errorMsg = msgRes.getString("InstallErrorMsg");
		String message = failedMsg + errorMsg;
		String title = msgRes.getString("InstallErrorTitle");	
		String[] buttons = new String[1];
		String okLabel = msgRes.getString("OKLabel");
		buttons[0] = "*" + okLabel;

		try {
			Runtime rt = Runtime.getRuntime();
			String cmds[] = new String[7];

			cmds[0] = ".\\install\\tools\\regdelete";
			cmds[1] = "-root";
			cmds[2] = "HKEY_LOCAL_MACHINE";
			cmds[3] = "-parent";
			// The parent key is wrapped in literal quote characters within the single argument.
			cmds[4] = "\"Software\\IBM\"";
			cmds[5] = "-key";
			cmds[6] = "VoiceType";
			Process q = rt.exec(cmds);
			q.waitFor();
			
			// Only elements 1 to 6 are reassigned, so element 0 keeps the tool path set above.
			cmds[1] = "-root";
			cmds[2] = "HKEY_LOCAL_MACHINE";
			cmds[3] = "-parent";
			cmds[4] = "\"Software\"";
			cmds[5] = "-key";
			cmds[6] = "IBM_REGISTER";
			Process q1 = rt.exec(cmds);
			q1.waitFor();

			cmds[1] = "-root";
			cmds[2] = "HKEY_LOCAL_MACHINE";
			cmds[3] = "-parent";
			cmds[4] = "\"Software\\IBM\"";
			cmds[5] = "-key";
			cmds[6] = "ViaVoice";
			Process q2 = rt.exec(cmds);
			q2.waitFor();

			String cmds3[] = new String[7];
			cmds3[0] = ".\\install\\tools\\regdelete";
			cmds3[1] = "-root";
			cmds3[2] = "HKEY_LOCAL_MACHINE";
			cmds3[3] = "-parent";
			cmds3[4] = "\"Software\\IBM\"";
			cmds3[5] = "-key";
			cmds3[6] = "\"ViaVoice Outloud 5.0\"";
			Process q3 = rt.exec(cmds3);
			q3.waitFor();

			SystemUtilService sys =
				(SystemUtilService) getService("systemUtilService");
			// resolveString turns the wizard variable $D(lib) into the directory from which
			// setnote.cpl is deleted.
			String controlDir = resolveString("$D(lib)");
			FileService fileService = 
						(FileService)getService( "fileService" );
			String delCtl = controlDir + "\\setnote.cpl";
			fileService.deleteFile(delCtl);
		} catch (Exception e) {
			// A failure stops the remaining cleanup steps, but the log entry and the dialog still
			// follow.
			logEvent(this, "err", e);
		}

		logEvent(this, "err", failedMsg);
	
		// The failure text and the error text are joined with no separator.
		MessageDialog md =
			new MessageDialog(new Frame(), message, title, buttons );
		md.setVisible( true );
		return;
	}
	
	/**
	 * Registers the custom service and the helper classes this action
	 * needs in the built wizard.
	 */
	public void build( WizardBuilderSupport support ) {
		try {
			super.build( support );
			// The service name here must match the name that execute looks up.
			support.putCustomService( "ProductInfo", "com.ibm.vxml.install.beans.ProductInfo" );
			support.putClass("com/ibm/vxml/install/beans/InstallResourcesBase");
			support.putClass("com/ibm/vxml/install/beans/Debug");
			support.putClass("com/ibm/vxml/install/beans/ShortPath");
			support.putClass("com/ibm/vxml/install/beans/MsgResources");
			support.putClass("com/ibm/vxml/install/beans/MsgResources_en");
		} catch( Exception e ) {
			logEvent( this, "err", e );
		}
	}
}
