/*
 * Counts the array's elements and shows each one with toString. The array reference is kept as
 * given, so later changes to it show on the wheel's next draw.
 */
package com.ralsadex.mhs.phone.view.wheelview;

import android.content.Context;

/**
 * Wheel items for the elements of an array, shown as their text.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
