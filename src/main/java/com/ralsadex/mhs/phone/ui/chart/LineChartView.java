/*
 * Draws one line series on top of what ChartView draws, by overriding its drawUnderGrid,
 * drawSeries and span hooks and its onDraw. drawUnderGrid fills the reference bands. drawSeries
 * builds one Path through the valid points and then uses it for the optional fill under the line,
 * the stroke, and the dots and labels. onDraw runs the base drawing first and then lays the mark
 * lines over it. Every setter stores a value and invalidates, so a change shows on the next draw.
 * All drawing shares the inherited paint, so each step sets the style, colour and width it needs.
 */
package com.ralsadex.mhs.phone.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.ralsadex.mhs.phone.ui.chart.data.ChartPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart: the points with data joined by a line, each drawn as a dot of its own colour, with
 * their values above them if asked, the area under the line filled in the background colour if
 * asked. Reference ranges are bands across the plot (an x bound below 0 reaches the plot's edge);
 * mark lines underline stretches of the x axis.
 */
public class LineChartView extends ChartView {

	/** A stretch of the x axis, from start to end, underlined in its colour. */
	public static class MarkLine {

		final float start;
		final float end;
		final int color;

		public MarkLine(float start, float end, int color) {
			this.start = start;
			this.end = end;
			this.color = color;
		}
	}

	/**
	 * Parallel lists: the range at index i is filled with the colour at index i. addReferenceRange
	 * is the only place that adds to them, and it adds to both, so their sizes stay equal.
	 */
	private final List<RectF> referenceRanges = new ArrayList<RectF>();
	private final List<Integer> referenceColors = new ArrayList<Integer>();
	/**
	 * Reused for every draw and reset at the start of each drawSeries, so no Path is allocated per
	 * frame for the line.
	 */
	private final Path path = new Path();
	/**
	 * setMarkLine keeps the caller's list itself, not a copy, so later changes to that list show
	 * on the next draw.
	 */
	private List<MarkLine> markLines = new ArrayList<MarkLine>();
	private boolean drawBackground;
	private int backgroundColor;
	private boolean drawDataPoints;
	private boolean drawLine;
	private int dataPointsRadius;
	private boolean drawPointText;
	private int dataLineColor;

	public LineChartView(Context context, String title) {
		super(context, title);
	}

	public void setHorizontalLineEffects(PathEffect effect) {
		horizontalLineEffect = effect;
		invalidate();
	}

	public void setDrawBackground(boolean drawBackground) {
		this.drawBackground = drawBackground;
		invalidate();
	}

	/** The colour of the area under the line. */
	@Override
	public void setBackgroundColor(int color) {
		backgroundColor = color;
		invalidate();
	}

	public void setDrawDataPoints(boolean drawDataPoints) {
		this.drawDataPoints = drawDataPoints;
		invalidate();
	}

	public void setDrawLine(boolean drawLine) {
		this.drawLine = drawLine;
		invalidate();
	}

	public void setDataPointsRadius(int dataPointsRadius) {
		this.dataPointsRadius = dataPointsRadius;
		invalidate();
	}

	public void setDrawPointText(boolean drawPointText) {
		this.drawPointText = drawPointText;
		invalidate();
	}

	public void setDataLineColor(int dataLineColor) {
		this.dataLineColor = dataLineColor;
		invalidate();
	}

	/** The y axis shows at least from minY up to maxY. */
	public void setMaxVisible(double maxY, double minY) {
		// The arguments come max first, then min, and go into ChartView's yMaxFloor and yMinBound.
		yMaxFloor = (float) maxY;
		yMinBound = (float) minY;
		invalidate();
	}

	public void addReferenceRange(RectF range, int color) {
		referenceRanges.add(range);
		referenceColors.add(color);
		invalidate();
	}

	public void setMarkLine(List<MarkLine> markLines) {
		this.markLines = markLines;
		invalidate();
	}

	@Override
	int span(int points) {
		// A line through n points has n - 1 gaps between them; for example, 7 points give 6.
		return points - 1;
	}

	@Override
	void drawUnderGrid(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < referenceRanges.size(); i++) {
			RectF range = referenceRanges.get(i);
			paint.setColor(referenceColors.get(i));
			// A negative left or right bound is replaced by the plot's own left or right edge.
			// Other bounds, and top and bottom, are chart values mapped through xAt and yAt.
			canvas.drawRect(range.left < 0 ? left : xAt(range.left), yAt(range.top),
					range.right < 0 ? right : xAt(range.right), yAt(range.bottom), paint);
		}
	}

	@Override
	void drawSeries(Canvas canvas, ChartPoint[] points) {
		path.reset();
		float firstX = 0, lastX = 0;
		boolean started = false;
		for (ChartPoint point : points) {
			// Null points and points with a negative y are skipped, and the line joins straight to
			// the next valid point. For example, y values 5, -1, 7 give one segment from the first
			// point to the third.
			if (point != null && point.y >= 0) {
				lastX = xAt(point.x);
				if (started) {
					path.lineTo(lastX, yAt(point.y));
				} else {
					path.moveTo(lastX, yAt(point.y));
					firstX = lastX;
					started = true;
				}
			}
		}
		// The fill copies the line and closes it down to the bottom edge under the last and first
		// valid x. The copy leaves the stroke path untouched, and the fill covers only the span
		// between those two points.
		if (drawBackground && started) {
			Path area = new Path(path);
			area.lineTo(lastX, bottom);
			area.lineTo(firstX, bottom);
			area.close();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(backgroundColor);
			canvas.drawPath(area, paint);
		}
		if (drawLine) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			paint.setColor(dataLineColor);
			canvas.drawPath(path, paint);
			// Puts the shared paint back to hairline width, so later drawing with it is not 3
			// pixels wide.
			paint.setStrokeWidth(0);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		// A second pass, so each dot and label is painted over the line and the fill, in that
		// point's own colour.
		for (ChartPoint point : points) {
			if (point != null && point.y >= 0) {
				paint.setColor(point.color);
				if (drawDataPoints) {
					canvas.drawCircle(xAt(point.x), yAt(point.y), dataPointsRadius, paint);
				}
				if (drawPointText) {
					// The text baseline sits the dot radius plus 4 pixels above the point's
					// centre, so the label clears the dot.
					canvas.drawText(format(point.y), xAt(point.x), yAt(point.y) - dataPointsRadius - 4, paint);
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The base drawing comes first, so the mark lines end up on top of the grid and the
		// series.
		super.onDraw(canvas);
		paint.setStrokeWidth(4);
		for (MarkLine mark : markLines) {
			paint.setColor(mark.color);
			// Each mark line runs along the plot's bottom edge, from xAt(start) to xAt(end), 4
			// pixels wide.
			canvas.drawLine(xAt(mark.start), bottom, xAt(mark.end), bottom, paint);
		}
		paint.setStrokeWidth(0);
	}
}
