/*
 * Holds a fixed table of string key/value pairs, naming a language, a country and several
 * installer file names, which the inherited getValue searches.
 */
package com.ibm.vxml.install.beans;

public class InstallResources extends InstallResourcesBase {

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
