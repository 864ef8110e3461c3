/*
 * Confirms the current picker page: it builds an ACTION_FINISH intent tagged with the page and
 * adds that page's value, read from the fragment's wheel fields. It then broadcasts the intent
 * locally and pops the picker. When the fragment has an OnTimeSelectedListener, the result is sent
 * only if the chosen hour and minute on baseTimeMillis' day are not later than now. Otherwise a
 * toast is shown and the picker stays open.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ralsadex.mhs.android.logging.ToastUtils;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.Calendar;

class OkClickListener implements View.OnClickListener {

    final SelectRemindInfoFragment fragment;

    OkClickListener(SelectRemindInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(SelectRemindInfoFragment.ACTION_FINISH);
        intent.putExtra(SelectRemindInfoFragment.EXTRA_PAGE, fragment.page);
        switch (fragment.page) {
            case SelectRemindInfoFragment.PAGE_FREQUENCY:
                // Row 0 of the 1..3 wheel means once, so row 1 sends 2.
                intent.putExtra(SelectRemindInfoFragment.EXTRA_DATA, fragment.frequencyIndex + 1);
                break;
            case SelectRemindInfoFragment.PAGE_DOSAGE:
                // The dosage is stored as "value,unit"; e.g. ml (unit 1) at row 2 gives "30,1",
                // the form the fragment constructor parses back.
                fragment.remind.setDosage(new StringBuilder().append(fragment.toCountValue(fragment.unitIndex)).append(',')
                        .append(fragment.unitIndex).toString());
                intent.putExtra(SelectRemindInfoFragment.EXTRA_DATA, fragment.remind);
                break;
            case SelectRemindInfoFragment.PAGE_TIME:
                intent.putExtra(SelectRemindInfoFragment.EXTRA_TIME_INDEX, fragment.timeIndex);
                // The time is zero-padded, e.g. 7 and 5 give "07:05", which the (String, int)
                // constructor splits on ':'.
                intent.putExtra(SelectRemindInfoFragment.EXTRA_DATA, String.format("%02d:%02d", fragment.hour, fragment.minute));
                break;
            case SelectRemindInfoFragment.PAGE_NAME:
                break;
        }
        if (null != fragment.listener) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(fragment.baseTimeMillis);
            calendar.set(Calendar.HOUR_OF_DAY, fragment.hour);
            calendar.set(Calendar.MINUTE, fragment.minute);
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                fragment.listener.onTimeSelected(calendar.getTimeInMillis());
                LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);

                fragment.getActivity().getFragmentManager().popBackStack();
            } else {
                ToastUtils.show(fragment.getActivity(), R.string.select_time_tip);
            }
        } else {
            LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);

            fragment.getActivity().getFragmentManager().popBackStack();
        }
    }

}
