/*
 * Holds the same seven key/value rows as InstallResources; getContents returns the shared static
 * array itself, which getValue in the base class searches.
 */
package com.ibm.vxml.install.beans;

public class InstallResources_en extends InstallResourcesBase {
	
	public Object[][] getContents() { return contents; }
	
	static Object[][] contents = {
		{ "ViaVoiceUserName", "vsen_US" },
		{ "VV_VUN", "vunUS.exe" },
		{ "VV_LANG", "En" },
		{ "VV_COUNTRY", "US" },
		{ "VV_RTCMND", "RtCmnd_US.isu" },
		{ "VV_OUTLOUD_ISU", "vvol50En_US.isu" },
		{ "VS_AUDIO_BAT", "vsaudio_en_US.bat" }
	};
}
