/*
 * Touch listener that returns true for every event, so the view it is attached to consumes each
 * touch.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.view.MotionEvent;
import android.view.View;

class AllLayoutTouchListener implements View.OnTouchListener {
    final DrinkingConfigFragment fragment;

    AllLayoutTouchListener(DrinkingConfigFragment health) {
        fragment = health;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        return true;
    }
}
