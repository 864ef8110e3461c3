/*
 * Makes a LinearLayout square by forcing its height to equal the width it is given, then measuring
 * its children within that square.
 */
package com.ralsadex.mhs.phone.diabetes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 包含正方形的空间的布局类
 *
 */
public class SquareLayout extends LinearLayout {

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 // getDefaultSize with 0 returns the spec size for AT_MOST and EXACTLY but 0 for
		 // UNSPECIFIED. A width of 300 px therefore gives a 300 x 300 square, while an unspecified
		 // width gives 0 x 0.
		 setMeasuredDimension (getDefaultSize( 0 , widthMeasureSpec), getDefaultSize( 0 , heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        // 高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
