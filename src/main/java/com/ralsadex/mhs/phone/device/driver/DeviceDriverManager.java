/*
 * Builds drivers for device classes; getInstance returns a new manager on every call, and each
 * driver it creates shares that manager's context.
 */
package com.ralsadex.mhs.phone.device.driver;

import android.content.Context;

/**
 * Makes the driver of a device class (BluetoothDeviceInfo.CLASS_*).
 */
public class DeviceDriverManager
{
	private final Context context;
	
	private DeviceDriverManager(Context context)
	{
		this.context = context;
	}
	
	public static DeviceDriverManager getInstance(Context context)
	{
		return new DeviceDriverManager(context);
	}
	
	public DeviceDriver createDriver(String deviceClass)
	{
		return new DeviceDriver(context, deviceClass);
	}
}
