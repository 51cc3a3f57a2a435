/*
 * Windows service control with no state of its own: the framework calls initialized(), which runs
 * the superclass setup and then loads the JNI DLL from this service's resource, and each later
 * operation passes its arguments straight to native code. Most operations are keyed by a service
 * name and report failure as ServiceException. getSystemCompatibility is independent of the
 * library, so it can be asked before any load.
 */
package com.installshield.wizard.platform.win32;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.platform.win32.win32service.NTServiceConfig;
import com.installshield.wizard.platform.win32.win32service.NTServiceStatus;
import com.installshield.wizard.platform.win32.win32service.Win2kServiceFailureActions;
import com.installshield.wizard.platform.win32.win32service.Win2kServiceStatusProcess;
import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;

/**
 * Windows service-control wrapper. Every operation is native and needs the JNI DLL loaded by
 * initialized().
 */
public class Win32ServiceImpl extends AbstractServiceImplementor implements Win32ServiceImplementor 
{	
    /**
     * Returns 5 only when Win32Platform.isCompatibleWith(1, 1) is true. It returns 0 otherwise,
     * including when that check throws.
     */
    public int getSystemCompatibility() {
    	int systemCompat = 0;

		try {
			// Any exception from the platform check is printed and swallowed, so systemCompat
			// keeps its starting 0 and the caller still gets a number back.
			if ( Win32Platform.isCompatibleWith( 1, 1 ) )
				systemCompat = 5;
		} catch ( Exception e ) {
			e.printStackTrace();
		}

		return systemCompat;
    }

	/**
	 * A failed DLL load is only printed. Native calls made afterwards will throw
	 * UnsatisfiedLinkError.
	 */
	protected void initialized() {
		// Superclass setup runs first and is not undone if the library load below fails.
		super.initialized();

		try {
			// The DLL bytes come from this service's own resource, named by
			// getJNIDLLResourceName(), and are loaded under getJNIDLLName(). That same name is put
			// into the failure message.
			Win32Utils.loadDLL(getServiceResource(Win32Utils.getJNIDLLResourceName()),
								Win32Utils.getJNIDLLName());
		}
		catch (Exception e) {
			// The message goes to standard output and initialized() returns normally, so nothing
			// above this method learns that the load failed.
			System.out.println(LocalizedStringResolver.resolve("com.installshield.wizard.platform.win32.i18n.Win32Resources",
																"serviceCannotLoadJniDll",
																new String[] { Win32Service.NAME, Win32Utils.getJNIDLLName()}));
			e.printStackTrace();
		}
	}

    /**
     * createNTService and changeNTServiceConfig take the same NTServiceConfig type that
     * queryNTServiceConfig returns, so a queried config can be passed back in.
     */
    public native void createNTService( String serviceName, NTServiceConfig config ) throws ServiceException;

    public native void deleteNTService( String serviceName ) throws ServiceException;

    public native void startNTService( String serviceName, String[] params ) throws ServiceException;

    public native void changeNTServiceConfig( String serviceName, NTServiceConfig config ) throws ServiceException;

    public native void changeWin2kServiceDescription( String serviceName, String description ) throws ServiceException;

    public native void changeWin2kServiceFailureActions( String serviceName, Win2kServiceFailureActions newActions ) throws ServiceException;

    /**
     * The result uses the same NTServiceStatus type as queryNTServiceStatus.
     */
    public native NTServiceStatus controlNTService( String serviceName, int control ) throws ServiceException;

    public native NTServiceConfig queryNTServiceConfig( String serviceName ) throws ServiceException;

    public native String queryWin2kServiceDescription( String serviceName ) throws ServiceException;

    public native Win2kServiceFailureActions queryWin2kServiceFailureActions( String serviceName ) throws ServiceException;

    public native String getNTServiceDisplayName( String serviceKeyName ) throws ServiceException;

    public native String getNTServiceKeyName( String serviceDisplayName ) throws ServiceException;

    public native String[] enumNTServiceKeys( int serviceType, int serviceState ) throws ServiceException;

    public native NTServiceStatus queryNTServiceStatus( String serviceName ) throws ServiceException;

    public native Win2kServiceStatusProcess queryWin2kServiceStatusProcess( String serviceName ) throws ServiceException;

    public native boolean serviceExists( String serviceName ) throws ServiceException;

    public native boolean isWin2k() throws ServiceException;

    public native String getShortPath( String path ) throws ServiceException;

    public native WindowsFixedFileInfo getFixedFileInfo( String fileName ) throws ServiceException;
}
