/*
 * Opens a date picker preset to the sport screen's selected day, wires DatePickCallback to it, and
 * passes the picker to DiaryClassifier.submit with the activity.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

import com.ralsadex.mhs.phone.diabetes.parser.DiaryClassifier;

class DateClickListener implements
		View.OnClickListener {
	final SportFragment owner;
	
	DateClickListener(SportFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		DatePickerFragment datePicker = new DatePickerFragment(owner.selectedTime);
		datePicker.setOnDateSelectListener(new DatePickCallback(this));
		DiaryClassifier.submit(owner.getActivity(), datePicker);
	}
}
