/*
 * Any cell of the score grid, whatever its position, opens the same detail screen as a click on
 * the page itself.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

	
	final EverydayHealthFragment fragment;
	
	ItemClickListener(EverydayHealthFragment healthFragment) {
		fragment = healthFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.openDetail();
	}

}
