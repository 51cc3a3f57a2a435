/*
 * Exposes the Windows registry to the wizard's service layer, with every registry operation
 * declared as a native method in the JNI library. Its Java code only scores platform compatibility
 * and loads that library once the service is initialized, so all of the native calls depend on
 * initialized() having run first. Each operation names a key by an integer root key plus a key
 * path, and value operations add a value name to that pair.
 */
package com.installshield.wizard.platform.win32;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;

public class Win32RegistryServiceImpl extends AbstractServiceImplementor implements Win32RegistryServiceImplementor {

    /**
     * Returns 5 when Win32Platform.isCompatibleWith(1, 1) is true and 0 otherwise; any exception
     * is printed and gives 0.
     */
    public int getSystemCompatibility() {
    	int systemCompat = 0;

		try {
			if ( Win32Platform.isCompatibleWith( 1, 1 ) )
				systemCompat = 5;
		} catch ( Exception e ) {
			e.printStackTrace();
		}

		return systemCompat;
    }

	/**
	 * A library that fails to load is only reported on standard output with the service name, so
	 * later native calls have nothing behind them unless the same library was already loaded.
	 */
	protected void initialized() {
		super.initialized();

		try {
			Win32Utils.loadDLL(getServiceResource(Win32Utils.getJNIDLLResourceName()),
								Win32Utils.getJNIDLLName());
		}
		catch (Exception e) {
			System.out.println(LocalizedStringResolver.resolve("com.installshield.wizard.platform.win32.i18n.Win32Resources",
																"serviceCannotLoadJniDll",
																new String[] { Win32RegistryService.NAME, Win32Utils.getJNIDLLName()}));
			e.printStackTrace();
		}
	}

    /**
     * The root key is passed as a plain int, and the Java side does not check it.
     */
    public native void createKey( int rootKey, String keyName, String subKeyName ) throws ServiceException;

    public native void deleteKey( int rootKey, String keyName, String subKeyName, boolean orEmpty ) throws ServiceException;

    public native boolean keyExists( int rootKey, String keyName ) throws ServiceException;

    public native boolean isKeyEmpty( int rootKey, String keyName ) throws ServiceException;

    public native int countValuesInKey( int rootKey, String keyName ) throws ServiceException;

    public native int countSubKeys( int rootKey, String keyName ) throws ServiceException;

    public native int longestSubKeyNameLength( int rootKey, String keyName ) throws ServiceException;

    public native int longestValueNameLength( int rootKey, String keyName ) throws ServiceException;

    public native int longestValueNameData( int rootKey, String keyName ) throws ServiceException;

    /**
     * The expandable flag goes straight to native code together with the string value.
     */
    public native void setStringValue( int rootKey, String keyName, String valueName, boolean expandable, String value ) throws ServiceException;

    public native void setMultiStringValue( int rootKey, String keyName, String valueName, String[] value ) throws ServiceException;

    public native void set32BitValue( int rootKey, String keyName, String valueName, int value ) throws ServiceException;

    public native void setBinaryValue( int rootKey, String keyName, String valueName, byte[] value ) throws ServiceException;

    public native void deleteValue( int rootKey, String keyName, String valueName, boolean orTree ) throws ServiceException;

    public native String getStringValue( int rootKey, String keyName, String valueName, boolean expanded) throws ServiceException;
    
    public native String[] getMultiStringValue( int rootKey, String keyName, String valueName ) throws ServiceException;

    public native int get32BitValue( int rootKey, String keyName, String valueName ) throws ServiceException;

    public native byte[] getBinaryValue( int rootKey, String keyName, String valueName ) throws ServiceException;

    public native String[] getKeyValueNames( int rootKey, String keyName ) throws ServiceException;

    public native String[] getSubkeyNames(int rootKey, String keyName ) throws ServiceException;

    public native int getValueType( int rootKey, String keyName, String valueName) throws ServiceException;
    
    public native boolean valueExists( int rootKey, String keyName, String valueName ) throws ServiceException;

}
