/*
 * Touch listener that returns true for every event, so touches on the view it is attached to are
 * consumed and go no further.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.MotionEvent;
import android.view.View;

class DatePickerConsumeTouchListener implements View.OnTouchListener{
    final DatePickerFragment fragment;

    DatePickerConsumeTouchListener(DatePickerFragment f){
        fragment = f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
