package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Toggles a reason row in the blood-sugar screen's reasonSelected map, which uses one-based keys.
 * Tapping row 0 flips key 1, and an absent key counts as false, so the first tap sets it to true.
 */
class ItemToggleListener implements AdapterView.OnItemClickListener {
	final BloodSugarFragment owner;
	
	ItemToggleListener(BloodSugarFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Boolean b = owner.reasonSelected.get(position + 1);
		if (b == null) {
			b = false;
		}

		owner.reasonSelected.put(position + 1, !b);
		owner.reasonAdapter.notifyDataSetChanged();
	}
}
