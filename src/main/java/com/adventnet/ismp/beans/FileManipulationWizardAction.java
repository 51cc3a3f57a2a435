/*
 * Copies, moves or deletes the files and directories named in parallel source and target arrays
 * during an install. build checks the arrays and declares the file service; execute fetches that
 * service and hands each source/target pair to doAction. doAction resolves variables, places
 * relative paths under the install location and dispatches to copy or delete, with a move done as
 * a copy followed by a delete of the source. An exception from one pair stops the remaining pairs,
 * because execute's single catch only logs it.
 */
package com.adventnet.ismp.beans;

import com.installshield.util.FileUtils;
import com.installshield.wizard.AsynchronousWizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;

import java.io.File;

public class FileManipulationWizardAction extends AsynchronousWizardAction
{ 
	private String[] source;
	private String[] target;
	private int action;
	private FileService fileService = null;
	
	/**
	 * Values for action; doAction tests only COPY and MOVE explicitly, so any other value on an
	 * existing source takes the delete branch.
	 */
	private static final int COPY=0,MOVE=1,DELETE=2;

	public FileManipulationWizardAction() {
		this.source	= new String[0];
		this.target	= new String[0];
		this.action	= FileManipulationWizardAction.COPY;
	}

	public void setSource(String[] source){
		this.source = source;
	}

	public String[] getSource(){
		return source;
	}

	public void setTarget(String[] target){
		this.target = target;
	}

	public String[] getTarget(){
		return target;
	}

	public void setAction(int action){
		this.action = action;
	}

	public int getAction(){
		return action;
	}

	/**
	 * Rejects a null or empty array and any null or blank element; called from build, so a failure
	 * here cancels the build.
	 */
	private void checkProperty(String[] property,String propertyName) throws Exception {
		if(property == null || property.length == 0)
			throw new Exception(propertyName+" cannot be empty");
		for(int i=0;i<property.length;i++){
			if( (property[i] == null) || (property[i].trim().equals("")) )
				throw new Exception("elements of "+propertyName+" cannot be null");
		}
	}

  	public void build( WizardBuilderSupport builder ) {
		try {
			checkProperty(source,"source");
			// DELETE needs no targets; every other action pairs source[i] with target[i] by index,
			// so both arrays must be the same length.
			if(action != FileManipulationWizardAction.DELETE){
				checkProperty(target,"target");
				if(source.length != target.length)
					throw new Exception("Array length should match");
			}

		   	super.build(builder);
			builder.putRequiredService("fileService");

		} catch(Exception e) {
			builder.logEvent(this, "err", e );
			builder.setBuildCanceled( true );
		}
	}

	public void execute( WizardBeanEvent evt ) {
		try{
			super.execute(evt);
			// The service is fetched only at run time; build just declares it required, and
			// doAction, copy and delete all use this field.
			fileService = (FileService)getService("fileService");
			for(int i=0;i<source.length;i++){
				if(action != FileManipulationWizardAction.DELETE)
					doAction(source[i], target[i],action);
				else
					doAction(source[i], null,action);						
			}
		}catch(Exception e) {
			logEvent(this, "dbg", e);
		}
	}

	private void doAction(String source, String target,int action) throws Exception{
		source = resolveString(source);
		target = resolveString(target);

		if((source == null) || (source.trim().equals("")) ) {
			logEvent(this, "err", "source file is empty");
			return;
		}

		// A relative path is joined to the resolved install location, so "conf/a.txt" ends up
		// under $P(installLocation).
		if(!FileUtils.isAbsolute(source))
			source = FileUtils.appendSeparator(resolveString("$P(installLocation)"), source);

		if(action != FileManipulationWizardAction.DELETE){
			if((target == null) || (target.trim().equals("")) ) {
				logEvent(this, "err", "target file is empty");
				return;
			}

			if(!FileUtils.isAbsolute(target))
				target = FileUtils.appendSeparator(resolveString("$P(installLocation)"), target);
		}
		
		// A missing source is logged at debug level for DELETE, where nothing needs doing, but as
		// an error for COPY and MOVE.
		if( fileService.fileExists(source) ){
			if(action==FileManipulationWizardAction.COPY)
				copy(source,target);
			else if(action==FileManipulationWizardAction.MOVE){ 
				copy(source,target);
				delete(source);
			}
			else
				delete(source);
		}else if(action==FileManipulationWizardAction.DELETE){
			logEvent(this, "dbg","File " + source + "  can not be deleted since it does not exist on filesystem");
		}else 
			logEvent(this, "err", "File " + source + " does not exists");			
	}

      private void copy(String source,String target) throws Exception{
		File sourceFile = new File(source);		
		File targetFile = new File(target);
		// When the target does not exist yet, a directory is created first: the target's parent
		// for a file source, or the target itself for a directory source.
		if(sourceFile.exists() && (!targetFile.exists())){
			if(sourceFile.isFile()){
				//If source is a file and target is not exist, we need to create
				//the target directory
				String dir = targetFile.getParent();
				fileService.createDirectory(dir);
			}
			else
				fileService.createDirectory(target);
		}
		
		if(fileService.isDirectory(source))
			fileService.copyDirectory(source,target,true,true);
		else
			fileService.copyFile(source,target,true);
			
		logEvent(this, "dbg","Copying " + source+" to "+target);
	}

  	private void delete(String source) throws Exception{
		// Directories and plain files go through different service calls, so the check must
		// precede the deletion.
		if(fileService.isDirectory(source))
			fileService.deleteDirectory(source,false,true);
		else
			fileService.deleteFile(source);
		
		logEvent(this, "dbg","Deleting "+source);
	}
}
