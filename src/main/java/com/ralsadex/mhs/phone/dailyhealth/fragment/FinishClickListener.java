/*
 * Click listener that finishes the activity hosting the health detail fragment.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final HealthDetailFragment fragment;
    FinishClickListener(HealthDetailFragment healthdetialfragment) {
        fragment = healthdetialfragment;
    }
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
