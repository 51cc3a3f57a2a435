package com.installshield.wizard.platform.macosx.extras;

import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.actions.DesktopIconExtra;
import com.installshield.wizard.platform.macosx.MacOSXUtils;
import com.installshield.wizard.platform.macosx.service.desktop.MacOSXDesktopServiceImpl;

import java.io.IOException;

/**
 * A <code>MacOSXDesktopIconExtra</code> can be used to create a "desktop item"
 * for Mac OS X systems.
 */
public class MacOSXDesktopIconExtra extends DesktopIconExtra {

	/** 
	* Creates a new instance of a <CODE>MacOSXDesktopIconExtra</CODE>.
	*/
	public MacOSXDesktopIconExtra(){
		// default to the current user's desktop
		if(getFolderContext() == null || getFolderContext().trim().length() <= 0)
			setFolderContext(MacOSXDesktopServiceImpl.CURRENT_USER_DESKTOP);
	}
	
  /**
   * The product is being built for some target system and this extra is being
   * visited by the product builder.  During <code>build</code>, an extra may 
   * package resources needed at runtime (on the target system).  It may also
   * log messages to the builder console.
   *
   * @param support this gives you access to useful support methods for 
   * building an archive
   */
	public void build(ProductBuilderSupport support){
		// The base class builds first, then MacOSXUtils is packed so it is present on the target.
		// support must be an ArchiveBuilderSupport or the cast throws ClassCastException. An
		// IOException is only logged as an "err" event and the build carries on.
		super.build(support); 
		
		// add the MacOSXUtils class to the archive
		try {
			// the support object used here is an ArchiveBuilderSupport
			((ArchiveBuilderSupport)support).putClass(MacOSXUtils.class.getName());
		}catch(IOException e){
			((ArchiveBuilderSupport)support).logEvent(this,
			"err",
			"error adding the class resource " + MacOSXUtils.class.getName());   
		}
	}
	
  /**
   * @return the platform ID to be used with <code>checkSupport(String)</code>
   */
	protected String getPlatformIdImpl(){
		// Same ID as MacOSXUtils.PLATFORM_ID, "macosxppk".
		return MacOSXUtils.getPlatformId();
	}

}
