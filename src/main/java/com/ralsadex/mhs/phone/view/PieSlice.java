/*
 * A plain mutable bean. The view reads value and colour at every draw and tap, so a changed slice
 * shows on the next redraw.
 */
package com.ralsadex.mhs.phone.view;

/**
 * One slice of a PieGraphView: its colour and its value (its share of the pie).
 */
public class PieSlice {

	private int color;
	private float value;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
