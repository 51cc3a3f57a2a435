/*
 * Copies one file while a product installs. build reports an error event for an empty source or
 * target and declares the file service. install resolves both paths, creates the target's parent
 * directory if it is absent, and copies only when the target does not already exist. Any exception
 * in install is logged as an error event instead of being thrown.
 */
package com.ibm.installer.patch.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.file.FileService;

public class CopyFileProductAction extends ProductAction 
{
  /**
   * Empty until set; build treats an empty value as missing and logs an error.
   */
  private String source = "";
  private String target = "";

  public CopyFileProductAction() 
  {
  }
  
  public void install(ProductActionSupport support) throws ProductException 
  {
    support.getOperationState().setStatusDetail(resolveString("$L(com.installshield.product.i18n.ProductResources, copyingFiles)"));
    
    try
    {
      FileService fileService = (FileService)getService("fileService");
      String sourcePath = resolveString(source);
      String targetPath = resolveString(target);
      String targetDir = fileService.getParent(targetPath);
      // The parent is created before the existence check, so it exists even when the copy is then
      // skipped.
      if(!fileService.fileExists(targetDir))
      	fileService.createDirectory(targetDir);
      // An existing target file is left untouched, so running this action twice does not overwrite
      // the first copy.
      if(fileService.fileExists(targetPath))
      	return;
      System.out.println("copy file");
      System.out.println("\tsource: "+sourcePath);
      System.out.println("\ttarget: "+targetPath);
      System.out.println("temp:"+resolveString("$D(temp)"));
      fileService.copyFile(sourcePath, targetPath, false);
    }
    catch(Exception exception)
    {
      // Covers failures of the service lookup, directory creation and copy; install still returns
      // normally.
      logEvent(this, "err", exception.getMessage());
    }
  }
  public void build(ProductBuilderSupport support)
  {
      if(source.equals(""))
          support.logEvent(this, "err", "Source property must be specified");
      if(target.equals(""))
          support.logEvent(this, "err", "Target property must be specified");
      support.putRequiredService("fileService");
  }
  public String getSource()
  {
      return source;
  }
  public String getTarget()
  {
      return target;
  }
  public void setSource(String value)
  {
    source = value;
  }
  public void setTarget(String value)
  {
    target = value;
  }
}
