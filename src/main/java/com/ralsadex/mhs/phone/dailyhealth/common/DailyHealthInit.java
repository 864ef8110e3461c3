/*
 * The whole start-up step is handed to CommonUtils.startReminders; nothing else is set up here.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

import android.content.Context;

import com.ralsadex.mhs.phone.IBaseProgramInit;

/**
 * Module init listed in R.array.init_class_array: starts the walk service, the date watch and the
 * reminders when the app starts.
 */
public class DailyHealthInit implements IBaseProgramInit {

	@Override
	public void init(Context context) {
		CommonUtils.startReminders(context);
	}
}
