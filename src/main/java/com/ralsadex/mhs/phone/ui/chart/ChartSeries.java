/*
 * A chart writes itself into the chart field in addSeries; until then resetData only swaps the
 * array.
 */
package com.ralsadex.mhs.phone.ui.chart;

import android.view.View;

import com.ralsadex.mhs.phone.ui.chart.data.ChartPoint;

/**
 * The points a chart draws; resetData swaps them and redraws the chart showing them. Empty slots
 * (null) are not drawn.
 */
public class ChartSeries {

	ChartPoint[] points;
	View chart;

	public ChartSeries(ChartPoint[] points) {
		this.points = points;
	}

	public void resetData(ChartPoint[] points) {
		this.points = points;
		if (chart != null) {
			// postInvalidate, so the data may also be reset from a thread other than the UI
			// thread.
			chart.postInvalidate();
		}
	}
}
