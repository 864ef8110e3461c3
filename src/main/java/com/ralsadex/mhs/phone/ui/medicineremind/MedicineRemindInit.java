/*
 * init only hands the context to MedicineRemindManager.register, so the reminder setup runs as
 * soon as this hook is called.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Context;

import com.ralsadex.mhs.phone.IBaseProgramInit;

/**
 * Module init listed in R.array.init_class_array: starts the medicine reminder when the app starts.
 */
public class MedicineRemindInit implements IBaseProgramInit {

    @Override
    public void init(Context context) {
        MedicineRemindManager.register(context);
    }
}
