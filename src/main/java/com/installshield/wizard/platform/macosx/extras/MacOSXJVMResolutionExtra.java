package com.installshield.wizard.platform.macosx.extras;

import com.installshield.product.actions.JVMResolutionExtra;
import com.installshield.wizard.platform.macosx.MacOSXUtils;

/**
 * JVM resolution extra for Mac OS X.
 */
public class MacOSXJVMResolutionExtra extends JVMResolutionExtra {

  /**
   * @return the platform ID of the Mac OS X platform
   */
	protected String getPlatformIdImpl(){
		return MacOSXUtils.getPlatformId();
	}

  /**
   * @return the JVM key for Mac OS X
   */
	protected String getJVMKeyImpl(){
		// The JVM key "macosx" differs from the platform ID "macosxppk" returned above.
		return MacOSXUtils.JVM_KEY;
	}

}
