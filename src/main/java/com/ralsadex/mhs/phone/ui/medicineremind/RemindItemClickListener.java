/*
 * Opens the edit screen for the tapped reminder, after the same page-based login check that adding
 * a reminder uses.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.LoginChecker;
import com.ralsadex.mhs.phone.utilities.R;

class RemindItemClickListener implements AdapterView.OnItemClickListener {

    final TakeMedicineRemindFragment fragment;

    RemindItemClickListener(TakeMedicineRemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.fromPage > 0 && !LoginChecker.requireLogin(fragment.context)) {
            return;
        }
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        // The stored reminder is passed after applyPageType overwrites its illness type to match
        // this page, so the list item itself is changed in place.
        ft.add(R.id.container, new MedicineRemindEditFragment(fragment.applyPageType(fragment.medicineReminds.get(position))));
        ft.addToBackStack(null);
        ft.commit();
    }
}
