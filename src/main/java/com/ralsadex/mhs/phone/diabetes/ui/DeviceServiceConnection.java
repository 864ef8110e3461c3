/*
 * Binds the blood-sugar screen to the device service. Once connected, it stores the service,
 * fetches the glucose driver by its class key, attaches a DeviceDataCallback, and shows the
 * no-device dialog if nothing is connected yet.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralsadex.mhs.phone.device.DeviceService;

class DeviceServiceConnection implements ServiceConnection {
	final BloodSugarFragment owner;
	
	DeviceServiceConnection(BloodSugarFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		owner.deviceService = ((DeviceService.DeviceBinder) binder).getService();
		owner.deviceProxy = owner.deviceService.getDriver("DEVICE_CLASS_URIT_GLUCOSE");
		owner.deviceProxy.setDeviceListener(new DeviceDataCallback(this));
		
		if (!owner.isDeviceConnected()) {
			owner.showNoDeviceDialog();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the service is cleared here; the driver held in deviceProxy is left as it is.
		owner.deviceService = null;
	}
}
