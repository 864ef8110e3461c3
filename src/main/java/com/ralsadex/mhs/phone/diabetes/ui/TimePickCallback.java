/*
 * Stores a picked time as the blood-sugar screen's startTime and shows it with date and time;
 * unlike the sport picker, it reloads nothing.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import com.ralsadex.mhs.android.logging.DateUtil;

class TimePickCallback implements DatePickerFragment.OnDateSelectListener {
	final TimeClickListener owner;
	
	TimePickCallback(TimeClickListener owner) {
			this.owner = owner;
	}
	
	@Override
	public void onDateSelected(long time) {
		owner.owner.startTime = time;
		owner.owner.dateView.setText(DateUtil.formatDateTime(owner.owner.startTime));
	}
}
