package com.installshield.wizard.platform.macosx;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.service.ServiceException;

/**
 * A Utility class.
 */
public class MacOSXPlatform {

	/** 
	* A <code>macType</code> value used to indicate that the target should be compatible with 
	* any Mac OS X target.
	*/
	public static final int MAC_ANY = 1;

	/** 
	* The value indicating the target system architecture doesn't matter for a compatibility check. 
	*/
	public static final int ARCH_ANY = 1;
  
	private MacOSXPlatform(){
	}
  
	/** 
	 * This method checks if the target is running in the specified
	 * Mac OS X <code>macType</code> and <code>archType</code>.
	 *
	 * @param macType the target Mac OS X system type. (for example, MAC_ANY)
	 * @param archType an integer indicating the target system architecture.
	 * @return <CODE>true</CODE> if the compatibility check succeeds (for example, running in a compatible
	 * <code>macType</code> system).
	 */
	public static boolean isCompatibleWith (int macType, int archType) throws ServiceException {
		// The result is true only when both the OS name check and the architecture check set their
		// flags.
		boolean ver = false, arch = false;
		String compare;

		// A name not starting with "Mac OS X" (any case) leaves ver false, so the method returns
		// false without throwing.
		String osName = System.getProperty("os.name");
		check: {
			compare = "Mac OS X";
			if (osName.length() >= compare.length()) {
				if (osName.substring(0, compare.length()).equalsIgnoreCase(compare)) {
				// On a Mac OS X system only MAC_ANY is accepted; any other macType leads to the
				// 399 exception.
				switch (macType) {
					case MAC_ANY : ver = true; break check;
				}

				String key = "MacOSXPlatform.unsupportedOSName";
				throw new ServiceException(399, 
							LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
															key, new String [] { osName }));
			}
		}
    }

    String osArch = System.getProperty("os.arch");
    check: {
	// Only an os.arch of "ppc" (any case) with ARCH_ANY sets arch; any other architecture yields
	// false.
	if (osArch.equalsIgnoreCase("ppc")) {
	    switch (archType) {
		case ARCH_ANY : arch = true; break check;
	    }
	} else {
	    arch = false;
	}
    }

    return ver && arch;
  }

}
