/*
 * Touch listener that returns true for every event; the config screen sets it on its root and
 * inner layout so touches stop there and don't reach the views beneath.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final DrinkingConfigFragment fragment;

    ConsumeTouchListener(DrinkingConfigFragment health) {
        fragment = health;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        return true;
    }
}
