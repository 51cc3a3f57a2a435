package com.ibm.it.rome.itam.utils.system;

import com.ibm.it.rome.itam.copyright.Copyright;

import java.util.StringTokenizer;

public class Version 
{
	
    
    static final String COPYRIGHT = Copyright.COPYRIGHT_2007;
    
	//
	// Version attributes
	//
	/** Build version */
	public static final String BUILD_VERSION = "20080826";

	/** 1.0 version */
	public static final String VERSION_1_0 = "1.0";
	/** 1.1 version */
	public static final String VERSION_1_1 = "1.1";
	/** 1.1.1 version */
	public static final String VERSION_1_1_1 = "1.1.1";
	/** 2.1 version */
	public static final String VERSION_2_1 = "2.1";
	/** 2.2 version */
	public static final String VERSION_2_2 = "2.2";
    /** 2.3 version */
	public static final String VERSION_2_3 = "2.3";
    /** 2.3.1 version */
	public static final String VERSION_2_3_1 = "2.3.0.10";
    /** 2.3.2 version */
	public static final String VERSION_2_3_2 = "2.3.0.20";
	/** 7.1 version */
	public static final String VERSION_7_1 = "7.1";
	/** 7.1.0.1 version */
	public static final String VERSION_7_1_1 = "7.1.0.1";
	
	
    /** Current version */
	public static final String CURRENT_VERSION = VERSION_7_1_1;
	
	/** Current agent version */
	public static final String CURRENT_AGENT_VERSION = VERSION_7_1;
	
	/** Current DB version */
	public static final String CURRENT_DB_VERSION = VERSION_7_1;


	/**
	 * Private Version utility constructor.
	 * 
	 */
	private Version() 
	{
		super();
	}
	
	/**
	 * Compares two dot separated versions token by token (as numbers when both tokens are
	 * digits, otherwise as strings).
	 * 
	 * @param aVersion first version
	 * @param aVersion2 second version
	 * @return result in accordance with Comparable interface.<br>
	 * 	< 0 if aVersion < aVersion2<br>
	 * 	= 0 if aVersion = aVersion2<br>
	 * 	> 0 if aVersion > aVersion2
	 */
	public static final int compareVersion(String aVersion, String aVersion2) 
	{
		// StringTokenizer merges consecutive dots, so "7..1" gives the same tokens as "7.1".
		StringTokenizer vCurrent = new StringTokenizer(aVersion, ".");
		StringTokenizer vReceived = new StringTokenizer(aVersion2, ".");
		boolean vCurrentHasMoreElements = false;
		boolean vReceivedHasMoreElements = false;
		String vTxt1 = null;
		String vTxt2 = null;
		int res = 0;
//	    Compare values
		while (true) {
			vCurrentHasMoreElements = vCurrent.hasMoreElements();
			vReceivedHasMoreElements = vReceived.hasMoreElements();
			if (!vCurrentHasMoreElements && vReceivedHasMoreElements) {
				return -1;
			}
			if (vCurrentHasMoreElements && !vReceivedHasMoreElements) {
				return 1;
			}
			if (!vCurrentHasMoreElements && !vReceivedHasMoreElements) {
				return 0;
			}
			// at least one token is available
			vTxt1 = vCurrent.nextToken().trim().toLowerCase();
			vTxt2 = vReceived.nextToken().trim().toLowerCase();
			// Tokens made of digits only are compared as numbers, so "10" sorts after "9".
			if (vTxt1.matches("\\d+") && vTxt2.matches("\\d+"))
				res = new java.math.BigInteger(vTxt1).compareTo(new java.math.BigInteger(vTxt2));
			else
				res = vTxt1.compareTo(vTxt2);
			if (res == 0) {
				continue;
			}
			// Scales the compareTo result down to exactly -1 or 1. For example, a difference of -3
			// becomes -1.
			return (res / Math.abs(res));
		}
	}
	

	/**
	 * @param aVersion version to be checked
	 * @return result in accordance with Comparable interface.<br>
	 * 	< 0 if version < CURRENT_VERSION<br>
	 * 	= 0 if version = CURRENT_VERSION<br>
	 * 	> 0 if version > CURRENT_VERSION
	 * @exception NumberFormatException
	 */
	public static final int compareCurrentVersion(String aVersion) throws NumberFormatException 
	{
	    return compareVersion(aVersion, CURRENT_VERSION);
	}

	/**
	 * @param aVersion version to be checked
	 * @return result in accordance with Comparable interface.<br>
	 * 	< 0 if version < CURRENT_DB_VERSION<br>
	 * 	= 0 if version = CURRENT_DB_VERSION<br>
	 * 	> 0 if version > CURRENT_DB_VERSION
	 * @exception NumberFormatException
	 */
	public static final int compareCurrentDBVersion(String aVersion) throws NumberFormatException 
	{
	    return compareVersion(aVersion, CURRENT_DB_VERSION);
	}
	
    /**
     * Map a version to its reference version.
     * 
     * @param aVersion
     * @return Version
     * 
     */
    public static final String getVersionMapping(String aVersion) 
    {
        // A null version maps to 7.1.
        if (aVersion == null) {
            return VERSION_7_1;
        }
        String vTempVersion = aVersion.trim();
        // Exactly "2.3" maps to "2.2", as does anything starting with "2.2". The startsWith test
        // is done on the untrimmed input.
        if (vTempVersion.equals(VERSION_2_3) || aVersion.startsWith(VERSION_2_2)) {
            return VERSION_2_2;
        }
        else if (vTempVersion.startsWith(VERSION_2_1)) {
            return VERSION_2_1;
        }
		else if ( (compareVersion(aVersion, VERSION_2_3) >= 0) && (compareVersion(aVersion, VERSION_7_1) < 0)) {
			return VERSION_2_3_2;
		}        
		else if ( compareVersion(aVersion, VERSION_7_1) >= 0) {
			return VERSION_7_1;
		}  
		// Anything else, such as "1.1", comes back trimmed but otherwise unchanged.
		return vTempVersion;
    }
	
}
