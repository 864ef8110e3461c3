/*
 * Opens the edit screen for a tapped history entry. The entry goes to a SugarEditFragment together
 * with a HistoryEditCallback that remembers its list position, and the fragment is added over the
 * container on the back stack.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.diabetes.R;

class HistoryItemClickListener implements
		AdapterView.OnItemClickListener {
	final BloodSugarHistoryFragment owner;
	
	HistoryItemClickListener(BloodSugarHistoryFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null list, or a position past the end of the loaded list, is ignored.
		if(owner.diaryList != null && position < owner.diaryList.size()) {
			SugarEditFragment bloodSugarFragment = new SugarEditFragment(owner.diaryList.get(position));
			bloodSugarFragment.setEditCallback(new HistoryEditCallback(this, position));
			FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
			transaction.add(R.id.container, bloodSugarFragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}
}
