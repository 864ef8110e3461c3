/*
 * Callbacks a device driver uses to report received data, found and lost devices and connection
 * changes.
 */
package com.ralsadex.mhs.phone.device.callback;

import com.ralsadex.mhs.phone.device.BluetoothDeviceInfo;

/**
 * Events from a device driver, delivered on the main thread.
 */
public interface DeviceListener
{
	/** The raw text the device sent. */
	public void onDataReceived(String data);
	
	public void onDeviceFound(BluetoothDeviceInfo deviceInfo);
	
	public void onDeviceLost(BluetoothDeviceInfo deviceInfo);
	
	/** newState is a BluetoothProfile state; STATE_CONNECTED (2) means connected. */
	public void onStateChanged(BluetoothDeviceInfo deviceInfo, int newState);
}
