/*
 * Applies a date chosen in the sport screen's picker: it stores the time, rewrites the date label
 * and reloads that day, which also discards unsaved pending entries.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import com.ralsadex.mhs.phone.diabetes.parser.DateFormats;

import java.util.Date;

class DatePickCallback implements DatePickerFragment.OnDateSelectListener {
	final DateClickListener owner;
	
	DatePickCallback(DateClickListener owner) {
			this.owner = owner;
	}
	
	@Override
	public void onDateSelected(long time) {
		owner.owner.selectedTime = time;
		owner.owner.dateView.setText(DateFormats.DATE_FORMAT.format(new Date(owner.owner.selectedTime)));
		owner.owner.refreshData(owner.owner.selectedTime);
	}
}
