package com.ibm.db2e.syncserver;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Db2LogCheckAction
 * 
 * Monitors the db2.log file until the install has finished.
 * 
 * Will wait a max of 15 min for the install to complete
 */
public class Db2LogCheckAction extends WizardAction {
	// properties
    String db2Log = "C:\\Db2log\\db2.log";
    PropertyHolder ph;

	/**
	 * Polls every 1.75 s until the log file exists, for at most 15 minutes; the reading phase below
	 * has its own 15-minute limit. A log still missing then is logged as an error by the reading phase.
	 */
	public void execute(WizardBeanEvent evt) {
		//Wait for the db2.log file to exist to avoid an exception
		try{
			File db2LogFile = new File(getDb2Log());
			long waitStart = System.currentTimeMillis();

			//sleep for a moment then check if the file exists
			while (!db2LogFile.exists() && System.currentTimeMillis() - waitStart < 900000){
				Thread.sleep(1750);
			}
		}
		catch (InterruptedException ie) {
			logEvent(this, "err", ie);			
		}
		
		//Read db2.log, and look to see if it has finished
		try {
			//give the log a moment before reading it
			Thread.sleep(3500);

			File db2LogFile = new File(getDb2Log());
			FileReader fReader = new FileReader(db2LogFile);
			BufferedReader reader = new BufferedReader (fReader);
			String line = null;
			boolean success = false;
			int separators = 0;

			//Give max. 15 min. before "time out"
			long startTime = System.currentTimeMillis();
			
			// 900000 ms is 15 minutes. Each pass rereads the whole file from the start and counts
			// the lines that begin with "----".
			while ((System.currentTimeMillis() - startTime < 900000)&&(!success)) {
				separators = 0;
				while((line = reader.readLine()) != null) {
					if (line.startsWith("----")){
						separators++;
					}
				}
				// the install is done once four separator lines have been written
				if (separators >= 4) {
					success = true;
				}
				
				reader.close();
				fReader.close();

				// The file is reopened so that the next pass starts at the beginning and sees any
				// lines appended since.
				fReader = new FileReader(db2LogFile);
				reader = new BufferedReader(fReader);

				Thread.sleep(3500);
			}
			reader.close();
			
		}
		catch ( IOException ie) {
			logEvent(this, "err", ie);
		}
		catch ( InterruptedException ie) {
			logEvent(this, "err", ie);
		}
	}
	public void build(WizardBuilderSupport support) {
		super.build(support);
	}
	/**
	 * @return java.lang.String
	 */
	public String getDb2Log() {
		return db2Log;
	}
	/**
	 * @param newDb2Log java.lang.String
	 */
	public void setDb2Log(String newDb2Log) {
		db2Log = newDb2Log;
	}
}
