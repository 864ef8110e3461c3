/*
 * Closes the date picker when cancel is tapped, removing its fragment through DiaryClassifier
 * without calling the picker's date-selected listener.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

import com.ralsadex.mhs.phone.diabetes.parser.DiaryClassifier;

class DateCancelListener implements View.OnClickListener {
    final DatePickerFragment owner;

    DateCancelListener(DatePickerFragment datepickerfragment) {
        this.owner = datepickerfragment;
    }

    @Override
    public void onClick(View view) {
        DiaryClassifier.removeFragment(owner.getActivity(), owner);
    }
}
