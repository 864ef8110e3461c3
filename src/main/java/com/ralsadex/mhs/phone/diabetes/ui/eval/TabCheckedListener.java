/*
 * Reacts to a tab choice: the chosen tab gets the large layout and 23sp text, and the other tab
 * gets the small layout and 18sp. It then records the tab and reloads the content for the shown
 * month.
 */
package com.ralsadex.mhs.phone.diabetes.ui.eval;

import android.util.TypedValue;
import android.widget.RadioGroup;

import com.ralsadex.mhs.phone.diabetes.R;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	
	final EvaluationMainFragment fragment;
	
	TabCheckedListener(final EvaluationMainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == R.id.tabEvalGlu) {
			fragment.gluTab.setLayoutParams(fragment.largeParams);
			fragment.gluTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,23);
			fragment.bpTab.setLayoutParams(fragment.smallParams);
			fragment.bpTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			// currentTab must be set before showCurrentTab, which reads it to pick the fragment to
			// show.
			fragment.currentTab = EvaluationMainFragment.TAB_GLUCOSE;
			fragment.showCurrentTab();
		} else if(checkedId == R.id.tabEvalBp) {
			fragment.gluTab.setLayoutParams(fragment.smallParams);
			fragment.gluTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			fragment.bpTab.setLayoutParams(fragment.largeParams);
			fragment.bpTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,23);
			fragment.currentTab = EvaluationMainFragment.TAB_BP;
			fragment.showCurrentTab();
		}
		
	}
}
