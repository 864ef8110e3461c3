/*
 * An immutable value: all three fields are final and set once, in the constructor.
 */
package com.ralsadex.mhs.phone.ui.chart.data;

/**
 * One point of a chart series: its x, its y (a negative y is a point without data) and the colour
 * it is drawn in.
 */
public class ChartPoint {

	public final int x;
	public final float y;
	public final int color;

	public ChartPoint(int x, float y, int color) {
		this.x = x;
		this.y = y;
		this.color = color;
	}
}
