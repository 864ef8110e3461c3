/*
 * Closes the add-sport panel when cancel is tapped, removing its fragment through DiaryClassifier
 * without sending any selection, unlike the OK listener.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

import com.ralsadex.mhs.phone.diabetes.parser.DiaryClassifier;

class AddSportCancelListener implements View.OnClickListener {
    final AddSportItemFragment owner;

    AddSportCancelListener(AddSportItemFragment sportitemfragment) {
        owner = sportitemfragment;
    }

    public void onClick(View view) {
        DiaryClassifier.removeFragment(owner.getActivity(), owner);
    }
}
