/*
 * Draws one dot per pager page, centred horizontally and spaced three radii apart, with the
 * current page's dot in CURRENT_COLOR. It registers no pager listener. Instead it registers as a
 * view-tree scroll listener while attached, invalidates on every scroll change, and onDraw reads
 * the pager's current item afresh.
 */
package com.ralsadex.mhs.phone.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A row of dots, one per page of a ViewPager, the current page's dot in its own colour. It redraws
 * as the pager scrolls, so the pager's page listener stays the caller's.
 */
public class CirclePageIndicator extends View implements ViewPagerIndicator, ViewTreeObserver.OnScrollChangedListener {

	private static final int CURRENT_COLOR = Color.rgb(27, 188, 155);
	private static final int PAGE_COLOR = Color.rgb(204, 204, 204);

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager pager;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A radius of 4 density-independent pixels, converted to pixels once.
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void setViewPager(ViewPager view) {
		pager = view;
		invalidate();
	}

	@Override
	public void onScrollChanged() {
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		int count = pager.getAdapter().getCount();
		float step = 3 * radius;
		// The starting x centres the row. With 3 pages and a step of 12 in a 100-wide view, x =
		// (100 - 24)/2 = 38, giving centres at 38, 50 and 62.
		float x = (getWidth() - (count - 1) * step) / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == pager.getCurrentItem() ? CURRENT_COLOR : PAGE_COLOR);
			canvas.drawCircle(x + i * step, getPaddingTop() + radius, radius, paint);
		}
	}
}
