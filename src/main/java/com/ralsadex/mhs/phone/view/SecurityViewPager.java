/*
 * ViewPager whose touch interception and touch handling swallow any exception thrown by the parent
 * implementation, reporting the event as not consumed.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 文件描述: ViewPager Exception Handle
 */
public class SecurityViewPager extends ViewPager {

	public SecurityViewPager(Context context) {
		super(context);
	}

	public SecurityViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			// False here leaves the event to the children, and false from onTouchEvent declines
			// the rest of the gesture.
			result = super.onInterceptTouchEvent(ev);
		} catch (Exception e) {

		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			result = super.onTouchEvent(ev);
		} catch (Exception e) {

		}
		return result;
	}

}
