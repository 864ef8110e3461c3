/*
 * Confirms the date picker, either rejecting the chosen date with a tip or reporting it and
 * closing.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.android.logging.ToastUtils;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.parser.DiaryClassifier;

import java.util.Calendar;
import java.util.Date;

class DateConfirmListener implements View.OnClickListener {
    final DatePickerFragment owner;

    DateConfirmListener(DatePickerFragment datepickerfragment) {
        owner = datepickerfragment;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // Picker months are one-based and Calendar months are zero-based, so month 3 becomes 2;
        // the current time of day is kept.
        calendar.set(owner.year, owner.month - 1, owner.day);
        // If DateUtil.compareDate(now, chosen) returns 1, only the tip is shown and the picker
        // stays open.
        if (DateUtil.compareDate(new Date(), calendar.getTime()) == 1) {
            ToastUtils.show(owner.getActivity(), com.ralsadex.mhs.phone.diabetes.R.string.select_date_tip);
        } else {
            if (owner.listener != null)
                owner.listener.onDateSelected(calendar.getTimeInMillis());
            DiaryClassifier.removeFragment(owner.getActivity(), owner);
        }
    }
}
