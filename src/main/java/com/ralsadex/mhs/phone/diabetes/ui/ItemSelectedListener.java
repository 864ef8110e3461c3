package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tracks the cover-flow selection on the blood-sugar screen. The position becomes currentIndex,
 * which SaveDiaryClickListener saves plus one, so position 0 is stored as testTiming 1. It then
 * redraws the cover flow and refreshes the target text.
 */
class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final BloodSugarFragment owner;
	
	ItemSelectedListener(BloodSugarFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		owner.currentIndex = position;
		owner.coverFlowAdapter.notifyDataSetChanged();
		owner.refreshTargetText();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
