/*
 * Opens the reminder edit screen for a new reminder when the add control is tapped, adding it over
 * the list on the back stack so Back returns to the list.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.FragmentTransaction;
import android.view.View;

import com.ralsadex.mhs.phone.LoginChecker;
import com.ralsadex.mhs.phone.utilities.R;

class AddRemindClickListener implements View.OnClickListener {

    final TakeMedicineRemindFragment fragment;

    AddRemindClickListener(TakeMedicineRemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A positive fromPage means the second page, where the tap stops unless
        // LoginChecker.requireLogin reports a login; pages 0 and -1 skip the check.
        if (fragment.fromPage > 0 && !LoginChecker.requireLogin(fragment.context)) {
            return;
        }
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.add(R.id.container, new MedicineRemindEditFragment(fragment.createRemind()));
        ft.addToBackStack(null);
        ft.commit();
    }
}
