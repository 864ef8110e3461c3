/*
 * Plain mutable settings that ChartView reads on every draw. The setters do not redraw, so a
 * change shows at the chart's next invalidation, such as the one setGraphViewStyle triggers.
 */
package com.ralsadex.mhs.phone.ui.chart;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;

/**
 * How a chart looks: its plot background, grid lines (horizontal, vertical or both), axis, label
 * colours and sizes, and the column the vertical labels take (its width, the labels' alignment in
 * it, and their vertical gravity against their grid line).
 */
public class ChartStyle {

	/**
	 * HORIZONTAL keeps only the value grid lines, VERTICAL only the lines at the horizontal
	 * labels, and BOTH draws both.
	 */
	public enum ChartOrientation {
		HORIZONTAL, VERTICAL, BOTH
	}

	/**
	 * Label size in pixels; ChartView also uses it to reserve room above and below the plot.
	 */
	float textSize = 24;
	/**
	 * Title size, which reserves extra room above the plot only when the chart has a title.
	 */
	float legendTextSize = 24;
	int backgroundColor = Color.TRANSPARENT;
	int gridColor = Color.LTGRAY;
	ChartOrientation orientation = ChartOrientation.BOTH;
	int horizontalLabelsColor = Color.GRAY;
	int verticalLabelsColor = Color.GRAY;
	int axisColor = Color.GRAY;
	/**
	 * Places the value labels in the labelWidth column: LEFT at its left edge, CENTER in its
	 * middle, RIGHT 4 pixels short of its right edge.
	 */
	Paint.Align labelAlign = Paint.Align.RIGHT;
	/**
	 * Only the vertical part counts: TOP puts a label above its grid line, BOTTOM below it, and
	 * anything else centres it on the line.
	 */
	int labelGravity = Gravity.CENTER_VERTICAL;
	/**
	 * Pixels the plot's left edge moves right to leave room for the value labels.
	 */
	int labelWidth = 60;

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setLegendTextSize(float legendTextSize) {
		this.legendTextSize = legendTextSize;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setGridColor(int gridColor) {
		this.gridColor = gridColor;
	}

	public void setOrientation(ChartOrientation orientation) {
		this.orientation = orientation;
	}

	public void setHorizontalLabelsColor(int color) {
		horizontalLabelsColor = color;
	}

	public void setVerticalLabelsColor(int color) {
		verticalLabelsColor = color;
	}

	/**
	 * Sets both label colours at once.
	 */
	public void setLabelTextColor(int color) {
		horizontalLabelsColor = color;
		verticalLabelsColor = color;
	}

	public void setAxisColor(int axisColor) {
		this.axisColor = axisColor;
	}

	public void setLabelAlign(Paint.Align labelAlign) {
		this.labelAlign = labelAlign;
	}

	public void setLabelGravity(int labelGravity) {
		this.labelGravity = labelGravity;
	}

	public void setLabelWidth(int labelWidth) {
		this.labelWidth = labelWidth;
	}
}
