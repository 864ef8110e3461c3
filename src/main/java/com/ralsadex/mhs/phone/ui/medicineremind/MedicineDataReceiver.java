/*
 * Applies a result sent back from the selection screens to the reminder being edited. The
 * EXTRA_PAGE value picks which field the EXTRA_DATA payload updates, and each branch then asks the
 * fragment to redraw.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;

class MedicineDataReceiver extends BroadcastReceiver {

    final MedicineRemindEditFragment fragment;

    MedicineDataReceiver(MedicineRemindEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int page = intent.getIntExtra(SelectRemindInfoFragment.EXTRA_PAGE, -1);
        switch (page) {
            case SelectRemindInfoFragment.PAGE_FREQUENCY:
                // The frequency type arrives as an int, and setTimeSlot receives -1 when the extra
                // is absent.
                int type = intent.getIntExtra(SelectRemindInfoFragment.EXTRA_DATA, -1);
                fragment.setTimeSlot(type);
                break;

            case SelectRemindInfoFragment.PAGE_DOSAGE:
                // 单次剂量
                MedicineRemind newRemind = intent.getParcelableExtra(SelectRemindInfoFragment.EXTRA_DATA);
                // Only the dosage is copied from the reminder in the broadcast; its other fields
                // are ignored.
                fragment.remind.setDosage(newRemind.getDosage());
                fragment.updateView();
                break;

            case SelectRemindInfoFragment.PAGE_TIME:
                // 提醒时间
                // 修改指定时间
                int index = intent.getIntExtra(SelectRemindInfoFragment.EXTRA_TIME_INDEX, -1);
                String time = intent.getStringExtra(SelectRemindInfoFragment.EXTRA_DATA);
                // The slot index and the new time string go to updateTime together; if the index
                // extra is missing, -1 is passed.
                fragment.updateTime(index, time);
                break;

            case SelectRemindInfoFragment.PAGE_NAME:
            case SelectRemindInfoFragment.PAGE_EXTRA:
                // 药品信息
                Medicine medicine = intent.getParcelableExtra(SelectRemindInfoFragment.EXTRA_DATA);
                fragment.remind.setMedicine(medicine);
                // The name and extra pages both replace the whole medicine, and the reminder's
                // drug id is set from it so the two stay in step.
                fragment.remind.setDrugId(medicine.getDrugId());
                fragment.refreshViews();
                break;
        }
    }
}
