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
        // "extra_page" selects which field changed. An unknown or missing value, defaulting to -1,
        // is ignored.
        int flag = intent.getIntExtra("extra_page", -1);
        switch (flag) {
            case 0:
                // Page 0 carries a time slot type as an int, defaulting to -1.
                int type = intent.getIntExtra("extra_data", -1);
                fragment.setTimeSlot(type);
                break;

            case 1:
                // 单次剂量
                MedicineRemind newRemind = intent.getParcelableExtra("extra_data");
                fragment.remind.setDosage(newRemind.getDosage());
                fragment.updateView();
                break;

            case 2:
                // 提醒时间
                // 修改指定时间
                int index = intent.getIntExtra("extra_time_index", -1);
                String time = intent.getStringExtra("extra_data");
                fragment.updateTime(index, time);
                break;

            case 3:
            case 4:
                // 药品信息
                Medicine medicine = intent.getParcelableExtra("extra_data");
                fragment.remind.setMedicine(medicine);
                fragment.remind.setDrugId(medicine.getDrugId());
                fragment.refreshViews();
                break;
        }
    }
}
