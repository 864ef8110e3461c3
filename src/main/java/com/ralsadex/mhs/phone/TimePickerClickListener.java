/*
 * On the button press, copies the picker's hour and minute into a Calendar for the current moment
 * and passes it to the callback. If the callback is null, nothing happens.
 */
package com.ralsadex.mhs.phone;

import android.content.DialogInterface;
import android.widget.TimePicker;

import java.util.Calendar;

class TimePickerClickListener implements DialogInterface.OnClickListener {

  final PhoneBaseFragment owner;
  private final PhoneBaseFragment.DateCallback callback;
  private final TimePicker picker;

  TimePickerClickListener(PhoneBaseFragment owner, PhoneBaseFragment.DateCallback callback, TimePicker picker) {
    this.owner = owner;
    this.callback = callback;
    this.picker = picker;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (callback != null) {
      Calendar calendar = Calendar.getInstance();
      // The date stays today's, and seconds and milliseconds keep their current values.
      calendar.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
      calendar.set(Calendar.MINUTE, picker.getCurrentMinute());
      callback.onDateSelected(calendar);
    }
  }
}
