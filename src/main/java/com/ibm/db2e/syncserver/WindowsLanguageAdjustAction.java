/*
 * Chooses which language's resource bean and documentation paths the installer uses, based on the
 * JVM's default locale. execute fetches the product service into a field, turns off every listed
 * "_Resources" bean in /product.xml, picks one language name, and rewrites the documentation
 * shortcuts to point into that language's folder. It then turns the chosen resource bean back on
 * and passes the name to the PropertyHolder bean. adjustShortcut and adjustReadmeShortcut read the
 * shared ps field, so they only work after execute has set it.
 */
package com.ibm.db2e.syncserver;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

import java.util.Locale;

public class WindowsLanguageAdjustAction extends WizardAction {

  /**
   * Candidate names, in order; both the deactivation loop and the language match walk this array,
   * and the match keeps the last entry that fits.
   */
  String supportedLangs[] = {"ar",
                             "cs_CZ",
                             "de_DE",
                             "en_US",
                             "es_ES",
                             "fr_FR",
                             "it_IT",
                             "iw_IL",
                             "ja_JP",
                             "ko_KR",
                             "zh_CN",
                             "zh_TW"};

  /**
   * Set by execute and reused by both shortcut helpers; it stays null until execute runs.
   */
  ProductService ps = null;
  PropertyHolder ph;
  public void execute(WizardBeanEvent event) {

    try {
      ps = (ProductService) getService("productService");
    } catch (ServiceException e) {
      this.logEvent(this, "err", e);
      // Without the product service no bean can be changed, so the whole action stops here.
      return;
    }
    // Get the Property Holder
    ph = (PropertyHolder) (getWizardTree().getBean("PropertyHolder"));

    // Disable all flavors of resources
    for (int i = 0; i < supportedLangs.length; i++) {
      String beanName = new StringBuffer().append(supportedLangs[i]).append("_Resources").toString();
      // Each failure is logged and the loop goes on, so one missing bean doesn't keep the others
      // from being turned off.
      try {
        ps.setRetainedProductBeanProperty("/product.xml", beanName, "active", "false");
      } catch (ServiceException e) {
             this.logEvent(this, "dbg", e);
      }
    }

    // Determine resourcesName based on Java Locale information
    String curLang = Locale.getDefault().getLanguage();
    String resourcesName = null;

    // Pick the last supported language matching the current one, else default to en_US
    for (int i = 0; i < supportedLangs.length; i++) {
      // Prefix test on the language code: for a default language "ja" the match is "ja_JP", and
      // "ar" matches the bare entry "ar".
      if (supportedLangs[i].startsWith(curLang))
        resourcesName = supportedLangs[i];
    }
    // No listed entry matched the language, so English is used.
    if (resourcesName == null)
      resourcesName = "en_US";

    // Now handle locales which require more than language...
    if (curLang.equals("zh")) {
      String curCountry = Locale.getDefault().getCountry();
      if (curCountry.equals("CN") || curCountry.equals("TW"))
        resourcesName = new StringBuffer().append("zh_").append(curCountry).toString();
      else
        resourcesName = "zh_CN";
    }

    // Append "_Resources" to get the resources bean name
    String resourcesBean = new StringBuffer().append(resourcesName).append("_Resources").toString();

    // Point the documentation shortcuts into the chosen language directory
    this.logEvent(this, "dbg", new StringBuffer().append("Using locale :").append(resourcesName).toString());
    // DevGuide
    adjustShortcut("DevelopmentGuideIcon",resourcesName);
    // UserGuide
    adjustShortcut("UserGuideIcon",resourcesName);
    // AdminGuide
    adjustShortcut("AdminGuideIcon",resourcesName);
    // DevGuidePDF
    adjustShortcut("DevelopmentGuidePDFIcon",resourcesName);
    // UserGuidePDF
    adjustShortcut("UserGuidePDFIcon",resourcesName);
    // AdminGuidePDF
    adjustShortcut("AdminGuidePDFIcon",resourcesName);
    // ReleaseNotes
    adjustReadmeShortcut("ReleaseNotesIcon",resourcesName);

    // Activate the appropriate resourcesBean
    try {
      // Runs after every resource bean was turned off, so this is the only one left active; a
      // failure here is only logged.
      ps.setRetainedProductBeanProperty("/product.xml", resourcesBean, "active", "true");
    } catch (ServiceException e) {
      this.logEvent(this, "dbg", e);
    }

    // Set the Locale property
    ph.setInstallLocale(resourcesName);
 }

  public void build(WizardBuilderSupport support) {
    super.build(support);
  }
  /**
   * Inserts the language folder before the last path segment of workingDirectory, then rebuilds
   * target as that new folder plus target's file name. Example: "a/docs" and "x/guide.htm" with
   * ja_JP become "a/ja_JP/docs" and "a/ja_JP/docs/guide.htm". workingDirectory must contain "/",
   * because lastIndexOf returns -1 without one.
   */
  public void adjustShortcut(String name,String resourcesName){
    try {
      // Insert the language directory into the shortcut's working directory and target
      String workingDir = ((String) ps.getProductBeanProperty("/product.xml", name, "workingDirectory"));
      int lastSlash = workingDir.lastIndexOf("/");
      String preStr = workingDir.substring(0,lastSlash);
      String postStr = workingDir.substring(lastSlash+1,workingDir.length());
      workingDir = new StringBuffer().append(preStr).
                                    append("/").
                                    append(resourcesName).
                                    append("/").
                                    append(postStr).
                                    toString();
      ps.setRetainedProductBeanProperty("/product.xml",name,
                                        "workingDirectory",workingDir );
      // Only the file name after the last slash is kept from the old target, so the target's old
      // folder is dropped in favour of the rewritten working directory.
      String target = ((String) ps.getProductBeanProperty("/product.xml", name, "target"));
      int targetSlash = target.lastIndexOf("/");
      target = target.substring(targetSlash+1,target.length());
      target = new StringBuffer().append(workingDir).
                                 append("/").
                                 append(target).
                                 toString();

          ps.setRetainedProductBeanProperty("/product.xml",name,
                                        "target",target );
    }catch (com.installshield.wizard.service.ServiceException sException) {
      this.logEvent(this, "err", sException);
    }
  }

  /**
   * Unlike adjustShortcut, this edits only target, inserting the language folder before its file
   * name: "a/readme.htm" becomes "a/ja_JP/readme.htm".
   */
  public void adjustReadmeShortcut(String name,String resourcesName){
    try {
      String target = ((String) ps.getProductBeanProperty("/product.xml", name, "target"));
      int lastSlash = target.lastIndexOf("/");
      String preStr = target.substring(0,lastSlash);
      String postStr = target.substring(lastSlash+1,target.length());
      target = new StringBuffer().append(preStr).
                                    append("/").
                                    append(resourcesName).
                                    append("/").
                                    append(postStr).
                                    toString();
      ps.setRetainedProductBeanProperty("/product.xml",name,
                                        "target",target );
    }catch (com.installshield.wizard.service.ServiceException sException) {
      this.logEvent(this, "err", sException);
    }
  }

}
