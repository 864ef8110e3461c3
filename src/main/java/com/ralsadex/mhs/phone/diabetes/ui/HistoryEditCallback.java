/*
 * Writes an edited glucose diary back into the owning history list, at the position the editor was
 * opened from, then redraws the list.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;

/**
 * Puts the edited diary back into the history list at the row it was opened from.
 */
class HistoryEditCallback implements SugarEditFragment.EditCallback {
	final HistoryItemClickListener owner;
	private final int position;
	
	HistoryEditCallback(HistoryItemClickListener owner, int position) {
			this.owner = owner;
			this.position = position;
	}
	
	@Override
	public void onEdited(GlucoseDiary diary) {
		// The position is fixed when the editor opens, so it must still point at the same row when
		// the edit returns.
		owner.owner.diaryList.set(position, diary);
		owner.owner.historyAdapter.notifyDataSetChanged();
	}
}
