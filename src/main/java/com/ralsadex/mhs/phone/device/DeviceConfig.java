/*
 * Plain mutable holder of a configuration key, value, label and extra string, each starting empty.
 */
package com.ralsadex.mhs.phone.device;

/**
 * 设备配置项。
 */
public class DeviceConfig
{
	private static final String TAG = "DeviceConfig";
	
	public String key = "";
	
	public String value = "";
	
	public String label = "";

	public String extra = "";
}
