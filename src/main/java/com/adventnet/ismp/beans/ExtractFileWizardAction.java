package com.adventnet.ismp.beans;

import com.adventnet.ismp.beans.utils.FileBuildUtils;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Packs a file into the installer at build time and writes it to extractLocation at install time,
 * resolving variables inside TEXT content when asked.
 */
public class ExtractFileWizardAction extends WizardAction
{
	/**
	* If fileType is set to TEXT <code>resolveFileContent</code> property 
	* is used to do variable resolution
	*/
	public static final int TEXT = 0;

	/**
	* If fileType is set to BINARY, no manipulation will be 
	* done. It will be extracted as it is
	*/
	public static final int BINARY = 1;

	private String fileName="";
	private String extractLocation="$P(installLocation)";
	private int fileType = TEXT;
	private boolean resolveFileContent = true;

	public void setFileName(String fileName){
		this.fileName = fileName;
	}

	public String getFileName(){
		return fileName;
	}

	/**
	* Sets extractLocation property
	* @param extractLocation 
	* The value of <code>extractLocation</code> property is the system location where
	* the file will be extracted. Can be an absolute path. Missing directories
	* are created when the file is extracted
	*/
	public void setExtractLocation(String extractLocation){
		this.extractLocation = extractLocation;
	}

	public String getExtractLocation(){
		return extractLocation;
	}

	/**
	* Sets file type
	* @param fileType can be either TEXT or BINARY
	*/
	public void setFileType(int fileType){
		this.fileType = fileType;
	}

	public int getFileType(){
		return fileType;
	}

	/**
	* Sets resolveFileContent property
	* @param resolveFileContent can be either 'true' or 'false'
	*/
	public void setResolveFileContent(boolean resolveFileContent){
		this.resolveFileContent = resolveFileContent;
	}

	/**
	* Returns resolveFileContent property
	*/
	public boolean isResolveFileContent(){
		return resolveFileContent;
	}

	private void checkPropertyIsNull(String propName, String value) throws Exception {
		if (value == null || value.trim().length() <= 0)
			throw new Exception(propName + " cannot be null");
	}

	public void build(WizardBuilderSupport builder) {
		try {
			// Both properties are checked after resolution, so a value that resolves to blank also
			// cancels the build.
			checkPropertyIsNull("fileName",resolveString(fileName));
			checkPropertyIsNull("extractLocation",resolveString(extractLocation));

			// Any fileType other than TEXT or BINARY cancels the build.
			if(fileType != TEXT && fileType != BINARY)
				throw new Exception("Invalid fileType");

			super.build(builder);

			// The file is stored under the bean id; execute reads it back as beanId_name, so both
			// sides must use the same base name.
			FileBuildUtils.buildFile(resolveString(fileName), getBeanId(), builder);
			builder.putRequiredService("fileService");

		}catch(Exception e) {
			builder.logEvent(this, "err", e);
			builder.setBuildCanceled( true );
		}
	}

	public void execute( WizardBeanEvent evt ) {
		try {
			super.execute(evt);
			String resolvedLocation = resolveString(extractLocation);
			String resolvedFileName = resolveString(fileName);

			// Only the base name of fileName is kept: with extractLocation resolving to /opt/app
			// and fileName conf/app.txt, the target is /opt/app/app.txt.
			String fileToExtract =  resolvedLocation+File.separator+FileUtils.getName(resolvedFileName);
			String resourceName	= getBeanId()+"_"+FileUtils.getName(resolvedFileName);

			String content = null;
			InputStream is = getResource(resourceName).openStream();		
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			try {
				FileUtils.copy(is, baos);
			} finally {
				is.close();
			}
			FileUtils.createDirs( new File(resolvedLocation) );

			FileOutputStream fos = new FileOutputStream(fileToExtract);
			byte[] contentBytes = baos.toByteArray();

			// TEXT content is decoded and re-encoded with the platform default charset; BINARY
			// bytes are written unchanged.
			if(fileType == TEXT){
				content  = new String(contentBytes);
				if(isResolveFileContent()){
					String resolvedcontent = resolveString(content);
					contentBytes  = resolvedcontent.getBytes();
				}
			}

			try {
				fos.write(contentBytes);
			} finally {
				fos.close();
			}
			baos.close();
		}catch(Exception e) {
			logEvent(this, "err", e);
			System.out.println(e);
		}
	}

}
