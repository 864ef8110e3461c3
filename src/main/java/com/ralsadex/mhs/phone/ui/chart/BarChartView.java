/*
 * Extends ChartView with a span of one x step per point, so n points fill n slots, and draws each
 * bar between its slot's edges inset by a tenth of a slot. The two setters write the base class's
 * yMaxFloor and labelsOnSlots and then redraw.
 */
package com.ralsadex.mhs.phone.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ralsadex.mhs.phone.ui.chart.data.ChartPoint;

/**
 * A bar chart: one slot per point along the x axis, each point with data a bar of its colour up
 * from the bottom of the plot.
 */
public class BarChartView extends ChartView {

	public BarChartView(Context context, String title) {
		super(context, title);
	}

	/** The top of the y axis is at least this. */
	public void setLimitYMaxBound(int max) {
		yMaxFloor = max;
		invalidate();
	}

	/** Horizontal labels one under each bar, or (false) spread from edge to edge. */
	public void setUseBarDrawHorLabels(boolean useBarDrawHorLabels) {
		labelsOnSlots = useBarDrawHorLabels;
		invalidate();
	}

	@Override
	int span(int points) {
		return points;
	}

	@Override
	void drawSeries(Canvas canvas, ChartPoint[] points) {
		paint.setStyle(Paint.Style.FILL);
		// A tenth of one slot's width stays clear on each side; for example, 60-pixel slots give
		// 6-pixel gaps and 48-pixel bars.
		float gap = (xAt(1) - xAt(0)) / 10;
		for (ChartPoint point : points) {
			// Null slots and negative values draw nothing, the same points the base class leaves
			// out when finding the y range.
			if (point != null && point.y >= 0) {
				paint.setColor(point.color);
				canvas.drawRect(xAt(point.x) + gap, yAt(point.y), xAt(point.x + 1) - gap, bottom, paint);
			}
		}
	}
}
