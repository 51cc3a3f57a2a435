package com.ibm.db2e.syncserver;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.util.Vector;

/**
 * Marks product language resource beans active only for languages found under the msg directory of
 * getDb2Path(), with en_US as the fallback.
 */
public class UnixLanguageDetectAction extends WizardAction{
	
	// Db2 directory, for finding supported languages
	String db2path;
	String[] langs;
	int langcounter = 0;

	/** Languages supported by Db2e*/
	String[] supportedLangs = {"ar","cs_CZ","de_DE","De_DE","en_US","En_US","es_ES","Es_ES","fr_FR","Fr_FR","it_IT","It_IT","iw_IL","ja_JP","Ja_JP","ko_KR","zh_CN","zh_TW","Zh_TW"};

    public void execute(WizardBeanEvent evt){
		ProductService ps = null;
		PropertyHolder ph =  (PropertyHolder) getWizardTree().getBean("PropertyHolder");
		try{
			ps = (ProductService)getService("productService");
		} catch (ServiceException e) {
			logEvent(this, "err",e);
			return;
		}
		
		db2path = ph.getDb2Path();

		//Basically what we do here is to turn all of the language bean properties "active" properties to false;  
		for ( int i=0; i<supportedLangs.length; i++){
			String fullName = supportedLangs[i] + "_Resources";
			try {
				// A failure is logged at debug level and the loop continues, so one bad bean does
				// not stop the rest.
				ps.setRetainedProductBeanProperty("/product.xml",fullName,"active","false");
				logEvent(this, "dbg", "Setting bean active property to false for " + fullName);
			}catch (ServiceException e) {
				logEvent(this, "dbg", e);
			}
		}

		//This grabs the installed languagues in the Db2 CC install 
		getInstalledLanguages();
		
		// Set UI LC to en_US if none detected
		if(( langs == null ) || (langs.length == 0)){
			logEvent(this, "dbg", "Warning: no DB2 languages found, defaulting to en_US only.");
			langs = new String[1];
			langs[0] = "en_US";
		}

		
		// Runs after the reset, so only the entries in langs end up active. An entry "fr_FR"
		// targets the bean "fr_FR_Resources".
		for(int i=0; i < langs.length; i++){
			String fullName = langs[i] + "_Resources"; 
			try{
				ps.setRetainedProductBeanProperty("/product.xml",fullName,"active","true");
				logEvent(this, "dbg", "Setting bean active property to true for " + fullName );
			}catch (ServiceException e) {
				logEvent(this, "dbg", e);
			}
		}
	}
	
	public void build( WizardBuilderSupport support ){
		super.build(support);
	}
  
	/** 
	 * getInstalledLanguages will check the dirs under the cc to
	 *  see what will be installed so we can turn on the correct
	 * language resources.
	 */

	private void getInstalledLanguages(){
		// With db2path "/opt/x" on Unix, this checks "/opt/x/msg".
		String msgPath = db2path + File.separator + "msg";
		logEvent(this, "dbg", "Checking " + msgPath + " for lang dirs.");
		
		File path = new File(msgPath);
		String destPathContents[] = null;

		try{
			// Returns without assigning langs. If langs is still null, execute falls back to
			// en_US.
			if(!path.isDirectory()){
				logEvent(this, "dbg", "Cannot get directory listing for DB2 cc dir.");
				return;
			} else {
				destPathContents = path.list();
				
				// One pass: each name is mapped and kept when it matches supportedLangs, so langs
				// holds exactly the languages found.
				Vector found = new Vector();
				for(int i=0; i<destPathContents.length; i++){ 	
					checkLang(destPathContents[i], found);
				}
				langcounter = found.size();
				logEvent(this, "dbg", "Found " + langcounter  + " locale directories in DB2 cc.");
				langs = new String[langcounter];
				found.copyInto(langs);
			}
		}catch (SecurityException e){
			logEvent(this, "dbg",e);
		}
	}
	
	/*
		Here we convert and add the languages
	*/
	private void checkLang(String dir, Vector found){
		for(int i=0; i<supportedLangs.length; i++){
			String testString;
			// Directory aliases are mapped before matching. "zh_TW.Big5" becomes "zh_TW" and "ko"
			// becomes "ko_KR".
			if(dir.equals("ja_JP.ujis")) testString = "ja_JP";
			else if(dir.equals("ko")) testString = "ko_KR";
			else if(dir.equals("zh")) testString = "zh_CN";
			else if(dir.equals("zh_TW.Big5")) testString = "zh_TW";
			else testString = dir;

			if(testString.equals(supportedLangs[i])){
				// Matching is exact and case-sensitive, so "de_DE" and "De_DE" are separate names.
				found.addElement(supportedLangs[i]);
				logEvent(this, "dbg","Adding DB2 Language: " + supportedLangs[i]);	
			}
		}
	}
}
