/*
 * Fixes AbstractWheel's orientation to horizontal, so horizontal drag and fling distances move the
 * items.
 */
package com.ralsadex.mhs.phone.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A wheel turning left and right (the settings pages' age, height and weight wheels).
 */
public class WheelHorizontalView extends AbstractWheel {

	public WheelHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs, true);
	}
}
