/*
 * Network callback whose connect and disconnect hooks do nothing; CommonUtils registers it in
 * startReminders and unregisters it in stopReminders.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import android.content.Context;

import com.ralsadex.mhs.android.logging.NetworkUtil;

class NoOpCallback extends NetworkUtil.NetworkCallback {

	@Override
	protected void onConnected(Context context) {
	}

	@Override
	protected void onDisconnected(Context context) {
	}
}
