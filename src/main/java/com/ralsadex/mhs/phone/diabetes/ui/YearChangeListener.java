/*
 * Stores the chosen year with wheel index 0 as 1970, so index 10 is 1980, then refreshes the day
 * wheel for that year and the date text.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class YearChangeListener implements OnWheelChangedListener {
    final DatePickerFragment owner;

    YearChangeListener(DatePickerFragment datepickerfragment) {
        this.owner = datepickerfragment;
    }

    @Override
    public void onChanged(AbstractWheel abstractwheel, int i, int j) {
        owner.year = j + 1970;
        owner.updateDayWheel();
        owner.updateDateText();
    }
}
