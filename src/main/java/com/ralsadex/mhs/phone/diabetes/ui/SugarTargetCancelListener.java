/*
 * Cancel button handler that removes the target-editing fragment through DiaryClassifier without
 * storing the wheel's value.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

import com.ralsadex.mhs.phone.diabetes.parser.DiaryClassifier;

class SugarTargetCancelListener implements View.OnClickListener{
    final SugarTargetFragment fragment;

    SugarTargetCancelListener(SugarTargetFragment f){
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        DiaryClassifier.removeFragment(fragment.getActivity(),fragment);
    }
}
