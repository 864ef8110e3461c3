/*
 * Every setter stores a value and invalidates. setProgress writes a volatile field and uses
 * postInvalidate, so threads other than the UI thread can call it. onDraw works out the ring sizes
 * from the view's current size on every draw. It draws the grey track, then the progress arc over
 * it, then the optional inner ring, and finally the text.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filling clockwise from the top with the progress (out of 100), a text in the middle
 * (moved down by the centre offset) and, unless hidden, a thin inner ring. The progress may be set
 * from any thread.
 */
public class RoundProgressBar extends View {

	/**
	 * A progress of 100 sweeps a full circle.
	 */
	private static final int MAX = 100;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int roundColor = Color.rgb(224, 224, 224);
	private int cricleProgressColor = Color.rgb(27, 188, 155);
	private int textColor = Color.DKGRAY;
	private float textSize;
	private int textCentreOffset;
	private String roundText;
	private boolean interRoundVisiable = true;
	/**
	 * volatile, so the UI thread's draw sees a value written from another thread.
	 */
	private volatile int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default text size is 20 scaled pixels, converted to pixels.
		textSize = 20 * getResources().getDisplayMetrics().scaledDensity;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// postInvalidate can be called off the UI thread, where invalidate cannot.
		postInvalidate();
	}

	public void setRoundText(String roundText) {
		this.roundText = roundText;
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		invalidate();
	}

	public void setTextCentreOffset(int textCentreOffset) {
		this.textCentreOffset = textCentreOffset;
		invalidate();
	}

	public void setInterRoundVisiable(boolean interRoundVisiable) {
		this.interRoundVisiable = interRoundVisiable;
		invalidate();
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The ring is a sixth of the smaller half-size wide, and the radius is pulled in by half
		// that width. For example, in a 200 by 200 view the width is about 16.7 and the radius
		// about 91.7, so the stroke's outer edge meets the view's edge.
		float ringWidth = Math.min(cx, cy) / 6;
		float radius = Math.min(cx, cy) - ringWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(cricleProgressColor);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// For example, a progress of 25 sweeps 90 degrees, clockwise from the top.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
		if (interRoundVisiable) {
			paint.setStrokeWidth(ringWidth / 4);
			paint.setColor(roundColor);
			// The inner ring sits one and a half ring widths inside the main ring, a quarter of
			// its width.
			canvas.drawCircle(cx, cy, radius - ringWidth * 1.5f, paint);
		}
		if (roundText != null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			// ascent is negative and descent positive, so subtracting half their sum moves the
			// baseline so the text is vertically centred on cy, before the offset is added.
			canvas.drawText(roundText, cx, cy + textCentreOffset - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}
}
