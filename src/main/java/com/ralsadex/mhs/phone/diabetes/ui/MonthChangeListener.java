/*
 * Stores the chosen month as a one-based value, so wheel index 0 is month 1, then refreshes the
 * picker's day wheel for that month and its date text.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class MonthChangeListener implements OnWheelChangedListener {
    final DatePickerFragment owner;

    MonthChangeListener(DatePickerFragment datepickerfragment) {
        this.owner = datepickerfragment;
    }

    @Override
    public void onChanged(AbstractWheel abstractwheel, int i, int j) {
        owner.month = j + 1;
        owner.updateDayWheel();
        owner.updateDateText();
    }
}
