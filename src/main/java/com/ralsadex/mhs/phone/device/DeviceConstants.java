/*
 * Groups string constants for a configuration path, URL and name under one class.
 */
package com.ralsadex.mhs.phone.device;

public class DeviceConstants
{
	private static final String TAG = "DeviceConst";

	public static final String CONFIG_PATH = "";
	
	public static final String CONFIG_URL = "";
	
	public static final String CONFIG_NAME = "";
}
