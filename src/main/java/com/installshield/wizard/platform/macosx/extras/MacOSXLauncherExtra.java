package com.installshield.wizard.platform.macosx.extras;

import com.installshield.product.actions.LauncherExtra;
import com.installshield.wizard.platform.macosx.MacOSXUtils;

/**
 * Launcher extra for Mac OS X.
 */
public class MacOSXLauncherExtra extends LauncherExtra {

  /**
   * @return Mac OS X platform ID
   */
	protected String getPlatformIdImpl(){
		return MacOSXUtils.getPlatformId();
	}

  /**
   * @return default launcher extension for Mac OS X
   */
	public String getDefaultLauncherExtension(){
		// Returned without a leading dot.
		return "command";
	}

  /**
   * @return launcher for Mac OS X
   */
  protected String getPlatformLauncherResource(){
    // Runtime path "reslib/macosxppk/launcher", not the build-time "macosxppk/launcher".
    return MacOSXUtils.getPlatformLauncherResource();
  }

  /**
   * @return resource name of the  JVM verification class
   */
  protected String getVerifyClassResource(){
    // Resolves to "reslib/macosxppk/Verify.jar".
    return MacOSXUtils.getVerifyClassResource();
  }
}
