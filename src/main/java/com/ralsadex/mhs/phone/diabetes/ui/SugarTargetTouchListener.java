/*
 * Dismisses the target editor through DiaryClassifier.removeFragment when a press starts on the
 * view it is attached to, and returns true for every event so no touch passes to views beneath.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ralsadex.mhs.phone.diabetes.parser.DiaryClassifier;

class SugarTargetTouchListener implements View.OnTouchListener{
    final SugarTargetFragment fragment;

    SugarTargetTouchListener(SugarTargetFragment f){
        fragment = f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 只要条目有消费事件，就不会穿透了 Handle onTouch here
            DiaryClassifier.removeFragment(fragment.getActivity(), fragment);
        }
        return true;
    }
}
