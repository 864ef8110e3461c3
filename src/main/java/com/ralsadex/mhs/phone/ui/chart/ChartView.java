/*
 * onDraw recomputes the plot rectangle, the y range and the number of x steps on each pass and
 * stores them in fields. xAt and yAt map data to pixels from those fields, so subclasses should
 * call them only from drawSeries or drawUnderGrid during a draw. The drawing order is background,
 * title, drawUnderGrid, horizontal grid lines with value labels, vertical grid lines with
 * horizontal labels, axes, then each series in the order it was added.
 */
package com.ralsadex.mhs.phone.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.view.Gravity;
import android.view.View;

import com.ralsadex.mhs.phone.ui.chart.data.ChartPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the charts: a plot area with its grid, five value labels up the left side and the
 * horizontal labels spread along the bottom (or one under each slot), then the series, which the
 * subclasses draw. The y axis follows the points with data unless bounds are set.
 */
public abstract class ChartView extends View {

	/**
	 * Value labels and horizontal grid lines sit at 0, 1/4, 2/4, 3/4 and 4/4 of the y range.
	 */
	private static final int VERTICAL_LABELS = 5;

	private final String title;
	private final List<ChartSeries> seriesList = new ArrayList<ChartSeries>();
	private String[] horizontalLabels = new String[0];
	ChartStyle style = new ChartStyle();
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Path effect for the horizontal grid lines only; null draws them solid, and it is cleared
	 * after each line so no other drawing picks it up.
	 */
	PathEffect horizontalLineEffect;
	// the fixed bottom of the y axis, null to follow the data
	Float yMinBound;
	// the top of the y axis is at least this
	float yMaxFloor = -Float.MAX_VALUE;
	// horizontal labels under the slots rather than spread from edge to edge
	boolean labelsOnSlots;
	// plot area, y range and x steps of the drawing under way
	float left, top, right, bottom, minY, maxY;
	/**
	 * Number of x steps across the plot, always at least 1 so xAt never divides by zero.
	 */
	private int xSpan;

	ChartView(Context context, String title) {
		super(context);
		this.title = title;
	}

	public void setGraphViewStyle(ChartStyle style) {
		this.style = style;
		invalidate();
	}

	public void setManualYMinBound(int min) {
		yMinBound = (float) min;
		invalidate();
	}

	public void setHorizontalLabels(String[] labels) {
		horizontalLabels = labels;
		invalidate();
	}

	/**
	 * Links the series back to this view so its resetData redraws this chart.
	 */
	public void addSeries(ChartSeries series) {
		series.chart = this;
		seriesList.add(series);
		invalidate();
	}

	/** The x steps the plot's width holds for a series of that many points. */
	abstract int span(int points);

	abstract void drawSeries(Canvas canvas, ChartPoint[] points);

	/** Drawn on the plot background, under the grid. */
	void drawUnderGrid(Canvas canvas) {
	}

	/**
	 * Maps x steps to pixels, with 0 at the left edge and xSpan at the right. For example, left
	 * 60, right 660 and xSpan 10 put x 3 at 240.
	 */
	float xAt(float x) {
		return left + (right - left) * x / xSpan;
	}

	float yAt(float y) {
		// Maps values to pixels, with minY at bottom and maxY at top. For example, top 40, bottom
		// 440 and range 0 to 100 put 25 at 340.
		return bottom - (bottom - top) * (y - minY) / (maxY - minY);
	}

	static String format(float value) {
		// Whole values print without decimals (3.0 gives 3), others with one decimal in the
		// default locale (2.26 gives 2.3).
		return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setTextSize(style.textSize);
		left = getPaddingLeft() + style.labelWidth;
		right = getWidth() - getPaddingRight();
		// Room above the plot is one label height, plus one title height when there is a title,
		// whose baseline sits at paddingTop + legendTextSize.
		top = getPaddingTop() + style.textSize + (title.length() > 0 ? style.legendTextSize : 0);
		// Leaves 1.5 label heights under the plot for the horizontal labels, whose baseline is 1.2
		// heights below it.
		bottom = getHeight() - getPaddingBottom() - style.textSize * 1.5f;

		// Starts inverted so the first point with data sets both ends.
		minY = Float.MAX_VALUE;
		maxY = -Float.MAX_VALUE;
		int points = 0;
		for (ChartSeries series : seriesList) {
			points = Math.max(points, series.points.length);
			for (ChartPoint point : series.points) {
				// Only points with data count: null slots and negative values are left out of the
				// range.
				if (point != null && point.y >= 0) {
					minY = Math.min(minY, point.y);
					maxY = Math.max(maxY, point.y);
				}
			}
		}
		if (yMinBound != null) {
			minY = yMinBound;
		} else if (minY > maxY) {
			// No point with data and no fixed bottom: the range starts at 0.
			minY = 0;
		}
		// yMaxFloor can only raise the top, never lower it.
		maxY = Math.max(maxY, yMaxFloor);
		// A flat or inverted range widens to one unit so yAt never divides by zero. For example,
		// all points at 5 give 5 to 6, and no data with no bounds gives 0 to 1.
		if (maxY <= minY) {
			maxY = minY + 1;
		}
		// With points, the subclass sets the step count (n for bars); with none, the gaps between
		// horizontal labels do, so 7 labels give 6 steps, and never fewer than 1.
		xSpan = Math.max(1, points > 0 ? span(points) : horizontalLabels.length - 1);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(style.backgroundColor);
		canvas.drawRect(left, top, right, bottom, paint);
		if (title.length() > 0) {
			paint.setTextSize(style.legendTextSize);
			paint.setColor(style.axisColor);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(title, left, getPaddingTop() + style.legendTextSize, paint);
			paint.setTextSize(style.textSize);
		}
		drawUnderGrid(canvas);

		// Keeps only the vertical part of the gravity, so horizontal bits in labelGravity have no
		// effect.
		int gravity = style.labelGravity & Gravity.VERTICAL_GRAVITY_MASK;
		// Shift from grid line to baseline: minus descent puts the text's bottom on the line,
		// minus ascent (ascent is negative) puts its top on it, and minus half their sum centres
		// it.
		float labelShift = gravity == Gravity.TOP ? -paint.descent()
				: gravity == Gravity.BOTTOM ? -paint.ascent() : -(paint.ascent() + paint.descent()) / 2;
		// x of the value labels in the labelWidth column; RIGHT stops 4 pixels short so the text
		// clears the axis.
		float labelX = getPaddingLeft() + (style.labelAlign == Paint.Align.LEFT ? 0
				: style.labelAlign == Paint.Align.CENTER ? style.labelWidth / 2f : style.labelWidth - 4);
		for (int i = 0; i < VERTICAL_LABELS; i++) {
			// Takes i quarters of the range; for example, 0 to 100 gives 0, 25, 50, 75 and 100.
			float value = minY + (maxY - minY) * i / (VERTICAL_LABELS - 1);
			float y = yAt(value);
			if (style.orientation != ChartStyle.ChartOrientation.VERTICAL) {
				paint.setColor(style.gridColor);
				paint.setPathEffect(horizontalLineEffect);
				canvas.drawLine(left, y, right, y, paint);
				paint.setPathEffect(null);
			}
			paint.setColor(style.verticalLabelsColor);
			paint.setTextAlign(style.labelAlign);
			canvas.drawText(format(value), labelX, y + labelShift, paint);
		}
		int count = horizontalLabels.length;
		for (int i = 0; i < count; i++) {
			// On slots, label i sits at the middle of slot i. Otherwise labels spread evenly from
			// edge to edge, so 3 labels with left 60 and right 660 sit at 60, 360 and 660, and a
			// single label sits at the left edge.
			float x = labelsOnSlots ? xAt(i + 0.5f) : count > 1 ? left + (right - left) * i / (count - 1) : left;
			if (style.orientation != ChartStyle.ChartOrientation.HORIZONTAL) {
				paint.setColor(style.gridColor);
				canvas.drawLine(x, top, x, bottom, paint);
			}
			paint.setColor(style.horizontalLabelsColor);
			// Spread labels align inward at the ends so the first and last stay within the plot's
			// width; labels on slots and inner labels are centred.
			paint.setTextAlign(labelsOnSlots || i > 0 && i < count - 1 ? Paint.Align.CENTER
					: i == 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
			canvas.drawText(horizontalLabels[i], x, bottom + style.textSize * 1.2f, paint);
		}
		paint.setColor(style.axisColor);
		// The axes are drawn after the grid so they lie over it.
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);

		// Series go last, over the grid and axes, in the order they were added, each through the
		// subclass's drawSeries.
		for (ChartSeries series : seriesList) {
			drawSeries(canvas, series.points);
		}
	}
}
