/*
 * Maps wheel index i to min + i*step, formatted with String.format.
 */
package com.ralsadex.mhs.phone.view.wheelview;

import android.content.Context;

/**
 * Wheel items for the numbers from min to max, step apart, shown with the given format.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private final int min;
	private final int max;
	private final String format;
	private final int step;

	public NumericWheelAdapter(Context context, int min, int max, String format) {
		// A step of 1 lists every number from min to max.
		this(context, min, max, format, 1);
	}

	public NumericWheelAdapter(Context context, int min, int max, String format, int step) {
		super(context);
		this.min = min;
		this.max = max;
		this.format = format;
		this.step = step;
	}

	@Override
	public int getItemsCount() {
		// Integer division drops a partial last step. With min 0, max 10 and step 3, this gives
		// 10/3 + 1 = 4 items: 0, 3, 6 and 9.
		return (max - min) / step + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return String.format(format, min + index * step);
	}
}
