/*
 * Stores the day chosen on the picker's day wheel as a one-based value, so wheel index 0 is day 1,
 * then refreshes the picker's date text.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class DayChangeListener implements OnWheelChangedListener {
    final DatePickerFragment owner;

    DayChangeListener(DatePickerFragment datepickerfragment) {
        this.owner = datepickerfragment;
    }

    @Override
    public void onChanged(AbstractWheel abstractwheel, int i, int j) {
        owner.day = j + 1;
        owner.updateDateText();
    }
}
