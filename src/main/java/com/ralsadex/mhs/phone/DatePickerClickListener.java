/*
 * When the dialog button is pressed, copies the picker's year, month and day into a new Calendar
 * and hands it to the callback. If the callback is null, nothing happens.
 */
package com.ralsadex.mhs.phone;

import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

class DatePickerClickListener implements DialogInterface.OnClickListener {

  final PhoneBaseFragment owner;
  private final PhoneBaseFragment.DateCallback callback;
  private final DatePicker picker;

  DatePickerClickListener(PhoneBaseFragment owner, PhoneBaseFragment.DateCallback callback, DatePicker picker) {
    this.owner = owner;
    this.callback = callback;
    this.picker = picker;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (callback != null) {
      Calendar calendar = Calendar.getInstance();
      // Only the date fields are set, so hour, minute and seconds keep the time at which OK was
      // pressed.
      calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
      callback.onDateSelected(calendar);
    }
  }
}
