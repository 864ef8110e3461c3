/*
 * Local broadcast receiver owned by MedicineInfoFragment, registered in its onStart and removed in
 * its onStop.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;

class MedicineInfoReceiver extends BroadcastReceiver {
    final MedicineInfoFragment fragment;

    MedicineInfoReceiver(MedicineInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int page = intent.getIntExtra(SelectRemindInfoFragment.EXTRA_PAGE, -1);
        Logger.debug("MedicineInfoFragment", "med info=" + page);
        // Only PAGE_NAME broadcasts are applied: their Medicine extra replaces the fragment's
        // medicine through updateMedicine. A missing page reads as -1 and, like PAGE_EXTRA from
        // save(), is ignored.
        if ( page == SelectRemindInfoFragment.PAGE_NAME ) {
            fragment.updateMedicine((Medicine) intent.getParcelableExtra(SelectRemindInfoFragment.EXTRA_DATA));
        }
    }
}
