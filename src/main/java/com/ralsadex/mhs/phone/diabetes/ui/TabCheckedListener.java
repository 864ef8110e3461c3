/*
 * Maps tabRadioButton1 to tabRadioButton5 to MainFragment.switchTab with 1 to 5; other ids switch
 * nothing. Afterwards it shows the right button only when the fragment's currentTab is 1 and hides
 * it otherwise, reading currentTab as switchTab left it.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.ralsadex.mhs.phone.diabetes.R;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener{
    final MainFragment fragment;

    TabCheckedListener(MainFragment f){
        fragment = f;
    }

    @Override
    public void onCheckedChanged(RadioGroup container, int radioButtonResId) {
        if(radioButtonResId == R.id.tabRadioButton1){
            fragment.switchTab(1);
        } else if(radioButtonResId == R.id.tabRadioButton2){
            fragment.switchTab(2);
        } else if(radioButtonResId == R.id.tabRadioButton3){
            fragment.switchTab(3);
        } else if(radioButtonResId == R.id.tabRadioButton4){
            fragment.switchTab(4);
        } else if(radioButtonResId == R.id.tabRadioButton5){
            fragment.switchTab(5);
        }
        if(fragment.currentTab == 1){
            fragment.rightButton.setVisibility(View.VISIBLE);
        } else {
            fragment.rightButton.setVisibility(View.GONE);
        }
    }
}
