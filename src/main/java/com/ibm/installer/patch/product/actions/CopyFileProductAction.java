package com.ibm.installer.patch.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.file.FileService;

/**
 * Copies one file from source to target during install; both paths are resolved when install runs,
 * not when they are set.
 */
public class CopyFileProductAction extends ProductAction 
{
  private String source = "";
  private String target = "";

  public CopyFileProductAction() 
  {
  }
  
  public void install(ProductActionSupport productactionsupport) throws ProductException 
  {
    productactionsupport.getOperationState().setStatusDetail(resolveString("$L(com.installshield.product.i18n.ProductResources, copyingFiles)"));
    
    try
    {
      FileService fileservice = (FileService)getService("fileService");
      String s = resolveString(source);
      String s1 = resolveString(target);
      String s2 = fileservice.getParent(s1);
      // The target's parent directory is created first so the copy has a place to land; it is
      // created even when the copy is then skipped.
      if(!fileservice.fileExists(s2))
      	fileservice.createDirectory(s2);
      // An existing target is kept as it is: the copy is skipped rather than overwriting it.
      if(fileservice.fileExists(s1))
      	return;
      System.out.println("copy file");
      System.out.println("\tsource: "+s);
      System.out.println("\ttarget: "+s1);
      System.out.println("temp:"+resolveString("$D(temp)"));
      fileservice.copyFile(s, s1, false);
    }
    catch(Exception exception)
    {
      // Any failure is only logged as an error event, and the install goes on.
      logEvent(this, "err", exception.getMessage());
    }
  }
  public void build(ProductBuilderSupport productbuildersupport)
  {
      // An empty source or target is reported as an error event at build time, but fileService is
      // still registered.
      if(source.equals(""))
          productbuildersupport.logEvent(this, "err", "Source property must be specified");
      if(target.equals(""))
          productbuildersupport.logEvent(this, "err", "Target property must be specified");
      productbuildersupport.putRequiredService("fileService");
  }
  public String getSource()
  {
      return source;
  }
  public String getTarget()
  {
      return target;
  }
  public void setSource(String s)
  {
    source = s;
  }
  public void setTarget(String s)
  {
    target = s;
  }
}
