/*
 * Switches the main fragment's tab to the one that matches the checked radio button, then shows
 * the right button only while the glucose or blood pressure tab is current.
 */
package com.ralsadex.mhs.phone.diabetes.app.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.ralsadex.mhs.phone.diabetes.R;

class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final AppMainFragment fragment;

    TabCheckedChangeListener(AppMainFragment f) {
        fragment = f;
    }

    /**
     * The right button follows fragment.currentTab as it stands after switchTab, so for an unknown
     * id it still matches the tab that was already showing.
     */
    @Override
    public void onCheckedChanged(RadioGroup container, int radioButtonResId) {
        // Radio button ids map to tabs 1 to 6; any other id leaves the tab unchanged.
        if (radioButtonResId == R.id.tabRadioButton1) {
            fragment.switchTab(AppMainFragment.TAB_GLUCOSE);
        } else if (radioButtonResId == R.id.tabRadioButton2) {
            fragment.switchTab(AppMainFragment.TAB_DIET);
        } else if (radioButtonResId == R.id.tabRadioButton3) {
            fragment.switchTab(AppMainFragment.TAB_SPORT);
        } else if (radioButtonResId == R.id.tabRadioButton4) {
            fragment.switchTab(AppMainFragment.TAB_ESTIMATE);
        } else if (radioButtonResId == R.id.tabRadioButton5) {
            fragment.switchTab(AppMainFragment.TAB_MEDICINE);
        } else if (radioButtonResId == R.id.tabRadioButton6) {
            fragment.switchTab(AppMainFragment.TAB_BP);
        }
        // The device button serves the pages with a device: glucose (1) and blood pressure (6).
        if (fragment.currentTab == AppMainFragment.TAB_GLUCOSE || fragment.currentTab == AppMainFragment.TAB_BP) {
            fragment.rightButton.setVisibility(View.VISIBLE);
        } else {
            fragment.rightButton.setVisibility(View.GONE);
        }
    }
}
