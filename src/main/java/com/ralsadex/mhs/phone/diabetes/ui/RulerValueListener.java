/*
 * Converts the ruler's integer to a glucose value by dividing by 10 and updates the gauge. For
 * example, 56 becomes 5.6, and its progress is round(5.6 / 16 * 100) = 35.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import com.ralsadex.mhs.phone.view.RulerView;

class RulerValueListener implements RulerView.OnRulerChangedListener {

    final SugarEditFragment owner;

    RulerValueListener(SugarEditFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRulerChanged(RulerView view, int scale, int value) {
        owner.currentDiary.setValue(value / 10.0f);
        owner.progressBar.setRoundText("" + owner.currentDiary.getValue());
        int _value = Math.round(owner.currentDiary.getValue() / 16 * 100);
        owner.progressBar.setProgress(_value);
        owner.progressBar.setTextCentreOffset(15);
    }

}
