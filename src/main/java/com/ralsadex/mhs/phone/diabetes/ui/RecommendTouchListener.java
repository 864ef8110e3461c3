/*
 * Consumes every touch on the recommendation page's root view, so touches there do not fall
 * through to views beneath it.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.MotionEvent;
import android.view.View;

class RecommendTouchListener implements View.OnTouchListener {
    final SportRecommendFragment owner;

    RecommendTouchListener(SportRecommendFragment sportrecommendfragment) {
        owner = sportrecommendfragment;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
