/*
 * Holds only the device class given when DeviceInfoManager made it.
 */
package com.ralsadex.mhs.phone.device.info;

/**
 * Information on one device class (BluetoothDeviceInfo.CLASS_*).
 */
public class DeviceInfoSource
{
	private final String deviceClass;
	
	DeviceInfoSource(String deviceClass)
	{
		this.deviceClass = deviceClass;
	}
}
