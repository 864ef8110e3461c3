/*
 * When the dialog button is pressed, builds one Calendar from a date picker and a time picker and
 * passes it to the callback. If the callback is null, everything is skipped.
 */
package com.ralsadex.mhs.phone;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

class DateTimeClickListener implements DialogInterface.OnClickListener {

	  final PhoneBaseFragment owner;
	  private final PhoneBaseFragment.DateCallback callback;
	  private final DatePicker datePicker;
	  private final TimePicker timePicker;

	  DateTimeClickListener(PhoneBaseFragment owner, PhoneBaseFragment.DateCallback callback, DatePicker dPicker, TimePicker tPicker) {
	    this.owner = owner;
	    this.callback = callback;
	    this.datePicker = dPicker;
	    this.timePicker = tPicker;
	  }

	  @Override
	  public void onClick(DialogInterface dialog, int which) {
	    if (callback != null) {
	      Calendar calendar = Calendar.getInstance();
	      calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
	      // HOUR_OF_DAY takes the 0–23 hour, so 14:05 on the picker becomes hour 14, minute 5;
	      // seconds and milliseconds keep their current values.
	      calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
	      calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
	      callback.onDateSelected(calendar);
	    }
	  }
	}
