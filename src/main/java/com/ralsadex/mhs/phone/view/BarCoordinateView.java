/*
 * Draws a sleep chart with four parts: a grid of labeled lines, a row of thick segments for
 * recorded status values, one suggested-sleep bar below that row, and a row of colored legend
 * swatches under the plot. Callers pass in x labels, y labels, the status list and the standard
 * value through the setters. onDraw recomputes the plot corners from the view size and hands them
 * to drawAxes and drawBars through shared Point fields. All helpers draw with one shared Paint;
 * drawAxes and drawLegends save and restore its color and text size, but nothing restores its
 * stroke width.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.mhs.android.logging.DensityUtil;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.List;

public class BarCoordinateView extends View {

	// 图例字体大小。
	private static final int LEGEND_TEXT_SIZE = 12;

	// 边距。
	private static final int MARGIN = 30;

	// 图例水平间距
	private static final int LEGEND_GAP = 20;

	// 建议睡眠(标准)值图例色。
	private static final int SUGGEST_COLOR = Color.argb(100, 0x1a, 0xbc, 0x9c);

	// 实际睡眠图例色。
	private static final int REAL_COLOR = Color.argb(100, 0, 173, 216);

	// 报警图例色。
	private static final int ALERT_COLOR = Color.argb(0, 200, 30, 30);

	// 无效项颜色。
	private static final int INVALID_COLOR = Color.argb(100, 100, 100, 100);

	/**
	 * Color of grid lines, tick labels and legend text.
	 */
	private static final int AXIS_COLOR = Color.argb(255, 155, 155, 155);

	/**
	 * Status codes, one per bar segment; zero or negative draws in REAL_COLOR, positive in
	 * ALERT_COLOR.
	 */
	private List<Integer> values = new ArrayList<Integer>();
	/**
	 * Sets where the lower suggested bar ends; setStandardData keeps it within (0, 14].
	 */
	private float standardValue = 0;
	List<String> xLabels = new ArrayList<String>();
	List<String> yLabels = new ArrayList<String>();
	/**
	 * Shared by every draw helper; drawBars leaves the stroke width at 20, and drawAxes resets it
	 * to 1 on the next frame.
	 */
	Paint paint = new Paint();
	/**
	 * Plot corners, rebuilt on each onDraw and read by drawAxes and drawBars.
	 */
	Point topLeft = null;
	Point topRight = null;
	Point bottomRight = null;
	Point bottomLeft = null;
	/**
	 * Overwritten in both constructors by measureTextHeight; sets the legend row height and the
	 * space onDraw reserves below the plot.
	 */
	private int textHeight = 40;
	private List<LegendItem> legends=new ArrayList<LegendItem>();

	private static final String TAG = "BarCoordinateView";

	public BarCoordinateView(Context context) {
		super(context);

		// 计算字体尺寸
		measureTextHeight();
	}

	public BarCoordinateView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Only this constructor fills the legend list, so a view built from code alone draws no
		// legend.
		legends.add(new LegendItem(getResources().getString(R.string.suggest_sleep), SUGGEST_COLOR));
		legends.add(new LegendItem(getResources().getString(R.string.real_sleep), REAL_COLOR));
		legends.add(new LegendItem(getResources().getString(R.string.invalid_data), INVALID_COLOR));
		
		// 计算字体尺寸
		measureTextHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.argb(90, 255, 255, 255));// 设置半透明的图背景

		// Right and bottom edges of the plot; the bottom edge leaves room for the legend row, e.g.
		// a 330 x 300 view with textHeight 20 gives w = 300 and h = 300 - 20 - 20 - 30 = 230.
		int w = getWidth() - MARGIN;
		int h = getHeight() - textHeight - LEGEND_GAP - MARGIN;

		paint.setColor(AXIS_COLOR);
		paint.setAntiAlias(true);
		topLeft = new Point(MARGIN, MARGIN);
		topRight = new Point(w, MARGIN);
		bottomRight = new Point(w, h);
		bottomLeft = new Point(MARGIN, h);

		// Without labels only the background is drawn; without values the axes are drawn but no
		// bars or legend.
		if(xLabels==null||xLabels.size()==0||yLabels==null||yLabels.size()==0)
			return;

		drawAxes(canvas, w, h);

		if(values==null||values.size()==0)
			return;

		drawBars(canvas, w, h);

		drawLegends(canvas,w,h,legends);
	}

	/**
	 * 绘制图例。
	 * @param canvas 绘图画板。
	 * @param w 宽度。
	 * @param h 高度。
	 * @param legends 图例列表。
	 */
	private void drawLegends(Canvas canvas, int w, int h, List<LegendItem> legends) {
		// 保存画笔颜色与字体大小。
		int color = paint.getColor();
		float size = paint.getTextSize();

		// Swatches are 20 px wide, and each label starts at its swatch's right edge with the
		// swatch bottom as its baseline; the next swatch begins LEGEND_GAP past the previous
		// label's measured width.
		float left = MARGIN + 10;
		float top = h + 20;
		float bottom = top + textHeight;
		float right = left + 20;		
		for(LegendItem item : legends){
			
			// 绘制色块。
			paint.setColor(item.color);
			canvas.drawRect(left,top,right,bottom,paint);
			
			//绘制文字。
			paint.setColor(AXIS_COLOR);
			paint.setTextSize(DensityUtil.spToPx(getContext(), LEGEND_TEXT_SIZE));
			canvas.drawText(item.label,right,bottom,paint);
			
			left = right + LEGEND_GAP + paint.measureText(item.label);
			right = left + 20;
		}

		// 恢复画笔颜色与字体大小。
		paint.setColor(color);
		paint.setTextSize(size);
	}

	private void drawAxes(Canvas canvas, float w, float h) {
		int color = paint.getColor();
		float size = paint.getTextSize();
		paint.setColor(AXIS_COLOR);
		paint.setTextSize(DensityUtil.spToPx(getContext(), 8));

		int vCount = 0;
		int hCount = 0;
		paint.setStrokeWidth(1);

		// 绘制X轴坐标刻度与文字数据
		vCount = xLabels.size() == 0 ? 1 : xLabels.size();
		// Spacing that puts the first grid line on the left margin and the last one at w, e.g. w =
		// 300 with 7 labels gives (300 - 30) / 6 = 45 px.
		float vDisplace = (w - MARGIN) / (vCount - 1);
		float xLabelWidth = paint.measureText("00:00");

		Rect dirtyRegion = new Rect();
		paint.getTextBounds("0", 0, 1, dirtyRegion);
		// Digit height plus 10 px; grid lines and axes stop this far above the bottom so the x
		// labels fit beneath them.
		int numHeight = dirtyRegion.height() + 10;
		float bottomHeight = bottomLeft.y - numHeight;
		for (int i = 0; i < vCount; i++) {
			canvas.drawLine(bottomLeft.x + i * vDisplace, bottomHeight, topLeft.x + i * vDisplace, topLeft.y, paint);
			// Each label is shifted left by half the width of "00:00" so it sits roughly centered
			// under its line.
			canvas.drawText(xLabels.get(i), bottomLeft.x + i * vDisplace - xLabelWidth / 2, bottomLeft.y, paint);
		}

		// 绘制Y轴坐标刻度与文字数据
		hCount = yLabels.size() == 0 ? 1 : yLabels.size();
		// Divides the span from the top margin down to the raised x axis evenly among the y
		// labels.
		float hDisplace = (h - MARGIN - numHeight) / (hCount - 1);
		float yLabelWidth = paint.measureText("100");
		for (int i = 0; i < hCount; i++) {
			canvas.drawLine(topLeft.x, topLeft.y + i * hDisplace, topRight.x, topRight.y + i * hDisplace, paint);
			// Labels are read from the end of the list, so the first y label sits beside the
			// bottom line and the last one at the top.
			canvas.drawText(yLabels.get(hCount - 1 - i), topLeft.x - yLabelWidth, topLeft.y + i * hDisplace, paint);
		}
		// Restores the caller's color and size before switching to the fainter, thicker pen for
		// the axes themselves.
		paint.setColor(color);
		paint.setTextSize(size);

		// 绘制坐标轴
		paint.setColor(Color.argb(80, 155, 155, 155));
		paint.setStrokeWidth(2);
		canvas.drawLine(bottomLeft.x, bottomHeight, topLeft.x, topLeft.y, paint);
		canvas.drawLine(bottomLeft.x, bottomHeight, bottomRight.x, bottomHeight, paint);

		canvas.drawCircle(topLeft.x, topLeft.y, 5, paint);
		canvas.drawCircle(bottomRight.x, bottomHeight, 5, paint);
		canvas.drawCircle(bottomLeft.x, bottomHeight, 5, paint);
	}

	private void drawBars(Canvas canvas, int w, int h) {
		// Each x interval holds three values; with 7 labels and a 270 px span, xScale is 270 / 18
		// = 15 px per value.
		float xScale = (float) (w - MARGIN) / (float) ((xLabels.size() - 1) * 3);

		// 绘制睡眠状态色块
		int vDisplace = Math.round(h / 3F);
		paint.setStrokeWidth(20F);
		float lineStart = topLeft.x;
		float lineEnd = topLeft.x;
		int status;
		for (int i = 0; i < values.size(); i++) {
			status = values.get(i);
			// Zero and negative statuses share REAL_COLOR; positive ones take ALERT_COLOR, whose
			// alpha is 0.
			if (status == 0) {
				paint.setColor(REAL_COLOR);
			} else {
				if (status < 0)
					paint.setColor(REAL_COLOR);
				else
					paint.setColor(ALERT_COLOR);				
			}
			// Segments are laid end to end from the left axis, so the i-th value spans i * xScale
			// to (i + 1) * xScale.
			lineEnd = lineEnd + xScale;
			canvas.drawLine(lineStart, topLeft.y + vDisplace, lineEnd, topLeft.y + vDisplace, paint);
			lineStart = lineEnd;
		}

		// 绘制标准睡眠色块
		paint.setColor(SUGGEST_COLOR);
		vDisplace = Math.round(h / 3F) * 2;
		// The suggested bar sits at two thirds of h and runs from 18 to (standardValue + 3) * 6
		// value widths right of the axis, e.g. to 66 widths for the default of 8.
		canvas.drawLine(topLeft.x + 6 * 3 * xScale, topLeft.y + vDisplace, topLeft.x + (standardValue + 3) * 3 * 2 * xScale, vDisplace + topLeft.y, paint);
	}

	public void setData(List<Integer> records) {
		// Keeps the caller's list itself and does not request a redraw; the label setters work the
		// same way.
		values = records;
	}

	public void setStandardData(float record) {
		// Zero, negatives and anything above 14 fall back to 8; e.g. 15 becomes 8 and 7.5 stays
		// 7.5.
		if (record > 14 || record <= 0)
			standardValue = 8;
		else
			standardValue = record;
	}

	public void setXText(List<String> xText) {
		xLabels = xText;
	}

	public void setYText(List<String> yText) {
		yLabels = yText;
	}

	// 测量字体尺寸。
	private void measureTextHeight() {
		// Measures the digit "0" at legend size with a separate Paint, which leaves the shared one
		// untouched.
		Paint p = new Paint();
		p.setTextSize(DensityUtil.spToPx(getContext(), LEGEND_TEXT_SIZE));
		Rect rect = new Rect();
		p.getTextBounds("0", 0, 1, rect);
		textHeight = rect.height();
	}

	// 图例实体
	private class LegendItem
	{
		// 标题文字
		public String label;
		// 色块颜色
		public int color;

		public LegendItem(String left, int right)
		{
			label = left;
			color = right;
		}
	}
}
