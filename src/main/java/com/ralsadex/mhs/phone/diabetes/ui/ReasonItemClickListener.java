/*
 * Toggles reason key position + 1 in the owner's map, treating a missing key as false, then
 * refreshes the grid adapter so the icons redraw.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;
import android.widget.AdapterView;

class ReasonItemClickListener implements AdapterView.OnItemClickListener {

    final SugarEditFragment owner;

    ReasonItemClickListener(SugarEditFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Boolean temp = owner.reasonSelected.get(position + 1);
        if (temp == null) {
            temp = false;
        }
        owner.reasonSelected.put(position + 1, !temp);
        owner.reasonAdapter.notifyDataSetChanged();

    }

}
