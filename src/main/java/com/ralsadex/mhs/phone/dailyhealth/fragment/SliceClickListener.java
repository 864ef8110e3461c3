/*
 * Slice-click callback attached in initPieGraph; onSliceClick ignores the slice number and has an
 * empty body.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import com.ralsadex.mhs.phone.view.PieGraphView;

class SliceClickListener implements PieGraphView.OnSliceClickListener {
	
	final EverydayHealthFragment fragment;
	
	SliceClickListener(EverydayHealthFragment everydayHealthFragment) {
		fragment = everydayHealthFragment;
	}

	@Override
	public void onSliceClick(int sliceNumber) {
	}
}
