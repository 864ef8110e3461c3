/*
 * Turns the name typed in the add-medicine dialog into a new Medicine tagged with the fragment's
 * illness group. It broadcasts that Medicine as the picker's ACTION_FINISH result with the current
 * page, pops the picker and closes the dialog. The name is taken exactly as typed, so an empty
 * field still produces a result.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;

class DiyMedicineConfirmListener implements DialogInterface.OnClickListener {

    final SelectRemindInfoFragment fragment;
    private final EditText editText;

    DiyMedicineConfirmListener(SelectRemindInfoFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Medicine medicine = new Medicine();
        medicine.setDrugName(editText.getText().toString());
        medicine.setIllnessType(fragment.illType);

        Intent intent = new Intent(SelectRemindInfoFragment.ACTION_FINISH);
        intent.putExtra(SelectRemindInfoFragment.EXTRA_PAGE, fragment.page);
        intent.putExtra(SelectRemindInfoFragment.EXTRA_DATA, medicine);

        LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);

        fragment.getActivity().getFragmentManager().popBackStack();

        dialog.dismiss();
    }

}
