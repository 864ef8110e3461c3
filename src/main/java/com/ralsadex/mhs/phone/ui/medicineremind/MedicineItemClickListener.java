/*
 * Picks the tapped medicine: it takes the row's Medicine from the fragment's list by position and
 * stamps it with the fragment's illness group. It then broadcasts that Medicine under
 * ACTION_FINISH with the page and pops the picker. The Medicine is the list entry itself, so the
 * group change is made on the shared object.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;

class MedicineItemClickListener implements AdapterView.OnItemClickListener {

    final SelectRemindInfoFragment fragment;

    MedicineItemClickListener(SelectRemindInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Medicine medicine = fragment.medicines.get(position);
        medicine.setIllnessType(fragment.illType);
        Intent intent = new Intent(SelectRemindInfoFragment.ACTION_FINISH);
        intent.putExtra(SelectRemindInfoFragment.EXTRA_PAGE, fragment.page);
        intent.putExtra(SelectRemindInfoFragment.EXTRA_DATA, medicine);

        LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);

        fragment.getActivity().getFragmentManager().popBackStack();
    }

}
