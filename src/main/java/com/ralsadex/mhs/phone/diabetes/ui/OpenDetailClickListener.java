/*
 * Handles taps on the glucose pie chart by opening the detail page, or by showing a toast when the
 * month has no readings.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import com.ralsadex.mhs.android.logging.ToastUtils;
import com.ralsadex.mhs.phone.diabetes.R;

class OpenDetailClickListener implements View.OnClickListener {
    final EstimateChartFragment fragment;

    OpenDetailClickListener(EstimateChartFragment estimateChartFragment) {
        fragment = estimateChartFragment;
    }
    
    @Override
    public void onClick(View v) {
        // The month average is totalValue divided by the reading count, and the size check keeps
        // that division from dividing by zero. Example: a sum of 60 over 10 readings gives 6.
        if(fragment.values.size()>0)
        {
            FragmentManager fm = fragment.getActivity().getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment detail = new EstimateDetailFragment(fragment.type, fragment.time, fragment.totalValue/fragment.values.size());
            // The page is added on top of the chart page and recorded on the back stack, so
            // BackClickListener's popBackStack closes it.
            ft.add(R.id.container, (Fragment) detail);
            ft.addToBackStack(null);
            ft.commit();
        }else{
            ToastUtils.show(fragment.getActivity(), R.string.no_record_blood_sugar_value);
        }
    }

};
