/*
 * ListView that, when its layout height is wrap_content, measures with a very large AT_MOST height
 * so it takes the height of all its rows instead of scrolling them.
 */
package com.ralsadex.mhs.phone.diabetes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AutoFitListView extends ListView
{

	public AutoFitListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AutoFitListView(Context context)
	{
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int expandSpec = heightMeasureSpec;
		if (getLayoutParams().height == LayoutParams.WRAP_CONTENT)
		{
			// MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, as its top two bits store
			// the mode.
			expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
