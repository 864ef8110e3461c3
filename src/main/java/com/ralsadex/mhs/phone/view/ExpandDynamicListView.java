/*
 * ListView whose measure pass is given an AT_MOST height far larger than any screen, so it reports
 * the combined height of its rows instead of a bounded height.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExpandDynamicListView extends ListView {

	public ExpandDynamicListView(Context context) {
		super(context);
	}

	public ExpandDynamicListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ExpandDynamicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size clear of the two high bits that MeasureSpec reserves for the
		// mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));

	}

}
