/*
 * Opens a date picker preset to the blood-sugar screen's startTime, with TimePickCallback
 * receiving the choice, and passes it to DiaryClassifier.submit with the activity.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

import com.ralsadex.mhs.phone.diabetes.parser.DiaryClassifier;

class TimeClickListener implements View.OnClickListener {
	final BloodSugarFragment owner;
	
	TimeClickListener(BloodSugarFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		DatePickerFragment datePicker = new DatePickerFragment(owner.startTime);
		datePicker.setOnDateSelectListener(new TimePickCallback(this));
		DiaryClassifier.submit(owner.getActivity(), datePicker);
	}
}
