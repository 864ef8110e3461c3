/*
 * Copies the ruler position into the current diary at a tenth of its integer value, so 56 becomes
 * 5.6, then redraws the cover flow.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import com.ralsadex.mhs.phone.view.RulerView;

class RulerChangeListener implements RulerView.OnRulerChangedListener {
	final BloodSugarFragment owner;
	
	RulerChangeListener(BloodSugarFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onRulerChanged(RulerView view, int oldValue, int newValue) {
		owner.currentDiary.setValue((float) newValue / 10);
		owner.coverFlowAdapter.notifyDataSetChanged();
	}
}
