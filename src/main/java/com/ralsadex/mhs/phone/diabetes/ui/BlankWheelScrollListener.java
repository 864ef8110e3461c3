/*
 * Scroll listener for the date picker wheels; its start and finish callbacks are both empty, so
 * attaching it observes scrolling without changing any picker state.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelScrollListener;

class BlankWheelScrollListener implements OnWheelScrollListener {
    final DatePickerFragment owner;

    BlankWheelScrollListener(DatePickerFragment datepickerfragment) {
        this.owner = datepickerfragment;
    }

    @Override
    public void onScrollingStarted(AbstractWheel abstractwheel) {
    }

    @Override
    public void onScrollingFinished(AbstractWheel abstractwheel) {
    }
}
