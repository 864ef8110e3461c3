/*
 * Opens the time selection screen for a tapped grid cell, passing the slot's current time string
 * and its position, and adds it on the back stack.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.utilities.R;

class TimeItemClickListener implements AdapterView.OnItemClickListener {

    final MedicineRemindEditFragment fragment;

    TimeItemClickListener(MedicineRemindEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on positions past the end and on "-1" placeholder slots are ignored, since those
        // cells hold no time.
        if (position < fragment.timeSlots.size() && !"-1".equals(fragment.timeSlots.get(position))) {
            // 跳转至选择时间页面
            FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
            ft.add(R.id.container, new SelectRemindInfoFragment(fragment.timeSlots.get(position), position));
            ft.addToBackStack(null);
            ft.commit();
        }

    }
}
