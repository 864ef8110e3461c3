/*
 * On click, parses the second pair of max and min fields and passes a SugarTargetFragment with
 * code 4 to DiaryClassifier.submit.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

import com.ralsadex.mhs.phone.diabetes.parser.DiaryClassifier;

class SubmitRangeFourListener implements View.OnClickListener {
	final SugarSettingsFragment fragment;
	
	SubmitRangeFourListener(SugarSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Float.valueOf throws NumberFormatException on empty or non-numeric text; here max is
		// passed before min.
		DiaryClassifier.submit(fragment.getActivity(), new SugarTargetFragment(4, Float.valueOf(fragment.maxValueText2.getText().toString()), Float.valueOf(fragment.minValueText2.getText().toString())));
	}
}
