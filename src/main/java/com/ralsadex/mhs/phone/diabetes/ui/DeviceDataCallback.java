/*
 * Receives events from the glucose meter driver for the blood-sugar screen. Each data string is
 * parsed into a diary. A parsed result replaces the screen's current diary and posts message 100
 * to its handler 200 ms later. A string that cannot be parsed only shows a toast.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import com.ralsadex.mhs.android.logging.ToastUtils;
import com.ralsadex.mhs.phone.device.BluetoothDeviceInfo;
import com.ralsadex.mhs.phone.device.callback.DeviceListener;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;
import com.ralsadex.mhs.phone.diabetes.parser.GlucoseDiaryParser;

class DeviceDataCallback implements DeviceListener {
	final DeviceServiceConnection owner;
	
	DeviceDataCallback(DeviceServiceConnection owner) {
			this.owner = owner;
	}
	
	@Override
	public void onDataReceived(String deviceData) {
		GlucoseDiaryParser parser = new GlucoseDiaryParser(deviceData);
		GlucoseDiary result = parser.parse();
		if (result != null) {
			owner.owner.currentDiary = result;
			owner.owner.handler.sendEmptyMessageDelayed(100, 200);
		} else {
			ToastUtils.show(owner.owner.context, R.string.invalid_blood_sugar_value);
		}
	}
	
	@Override
	public void onDeviceFound(BluetoothDeviceInfo deviceInfo) {
	}

	@Override
	public void onDeviceLost(BluetoothDeviceInfo deviceInfo) {
	}

	@Override
	public void onStateChanged(BluetoothDeviceInfo deviceInfo, int newState) {
		// 2: connected
		if (newState != 2) {
			owner.owner.showDisconnectDialog();
		}
	}
}
