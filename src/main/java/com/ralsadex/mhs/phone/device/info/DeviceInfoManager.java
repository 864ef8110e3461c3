/*
 * Keeps one shared manager, ignoring the context given; every getInfoSource call makes a new
 * source.
 */
package com.ralsadex.mhs.phone.device.info;

import android.content.Context;

/**
 * Hands out the information source of a device class.
 */
public class DeviceInfoManager
{
	private static final DeviceInfoManager instance = new DeviceInfoManager();
	
	public static DeviceInfoManager getInstance(Context context)
	{
		return instance;
	}
	
	public DeviceInfoSource getInfoSource(String type)
	{
		return new DeviceInfoSource(type);
	}
}
