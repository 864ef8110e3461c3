/*
 * Draws a circular BMI gauge: coloured wedges for the BMI bands, a pointer rotated in proportion
 * to the main value, a white disc hiding the wedge centres so only an outer ring shows, and three
 * lines of centred text. MeterLayout computes the wedge angles once when the view is built and
 * recomputes the bounds, radius and centre on each size change, and onDraw reads those values. The
 * setters clamp negatives to zero and request a redraw.
 */
package com.ralsadex.mhs.phone.diabetes.ui.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.mhs.android.logging.DensityUtil;
import com.ralsadex.mhs.android.logging.Logger;

public class BodyMassIndexMeter extends View {

	private static final String TAG = BodyMassIndexMeter.class.getSimpleName();

	private static final int DEFAULT_MARGIN = 10;
	private static final int DEFAULT_COLOR = 0xFFFFFFFF;
	private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
	private static final int DEFAULT_ALPHA = 0xFFFFFFFF;
	private static final boolean ANTI_ALIAS = true;

	private MeterLayout layout;

	private Bitmap pointerBitmap;
	private float maxAngle = 360;
	private float mainProgress = 0.f;
	private float subProgress = 0.f;

	private int strokeColor = DEFAULT_COLOR;
	private int backgroundColor = DEFAULT_COLOR;
	private Drawable background;

	public BodyMassIndexMeter(Context context, AttributeSet attrs) {
		super(context, attrs);

		layout = new MeterLayout();
	}

	/**
	 * Reports the size each spec carries, so under UNSPECIFIED the result can be zero; no content
	 * size is used.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger.d(TAG, "onMeasure()");

		int dw = MeasureSpec.getSize(widthMeasureSpec);
		int dh = MeasureSpec.getSize(heightMeasureSpec);

		dw = resolveSize(dw, widthMeasureSpec);
		dh = resolveSize(dh, heightMeasureSpec);

		setMeasuredDimension(dw, dh);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Logger.d(TAG, "onSizeChanged()");
		layout.updateBounds(w, h);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Logger.d(TAG, "onDraw()");
		canvas.drawColor(backgroundColor);
		// Wedges are drawn before the pointer and the disc, so the disc later hides everything but
		// their outer band.
		for (int i = 0; i < layout.thresholds.length; ++i) {
			canvas.drawArc(layout.bounds, layout.arcAngles[i][0], layout.arcAngles[i][1], layout.filled, layout.segmentPaints[i]);
		}

		drawMeter(canvas);
	}

	private void drawMeter(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.WHITE);

		float rotationDegrees;

		canvas.save();
		canvas.translate(layout.centerX, layout.centerY);

		// Rotation
		rotationDegrees = (mainProgress / layout.maxValue) * maxAngle;

		// The angle is mainProgress over maxValue times maxAngle: with maxValue 60, BMI 30 gives
		// 180 degrees and 18.5 gives 111, the end of the first segment; values above 60 stop at
		// 360.
		if (rotationDegrees > maxAngle)
			rotationDegrees = maxAngle;
		Logger.d(TAG, "rotationDegrees=" + rotationDegrees);
		canvas.rotate(rotationDegrees);

		// The default pointer is a triangle with its base across the centre, from -radius/2 to
		// radius/2, and its tip at pointerLength on the x axis, which is angle 0 of drawArc, so
		// only the tip past the disc stays visible.
		if (pointerBitmap == null) {
			Path pointPath = new Path();
			pointPath.moveTo(0, 0);
			pointPath.lineTo(0, -layout.radius / 2);
			pointPath.lineTo(layout.pointerLength, 0);
			pointPath.lineTo(0, layout.radius / 2);
			pointPath.close();

			canvas.drawPath(pointPath, p);
		} else {
			canvas.drawBitmap(pointerBitmap, -layout.pointerLength, -pointerBitmap.getHeight() / 2, p);
		}

		canvas.restore();
		canvas.drawCircle(layout.centerX, layout.centerY, layout.radius, p);

		p.setColor(Color.parseColor("#434343"));
		p.setTextSize(DensityUtil.spToPx(getContext(), 50));
		p.setTypeface(Typeface.DEFAULT_BOLD);
		// The float prints as Java formats it, so 65 shows as 65.0; the Kg and BMI lines sit 20
		// and 45 dp below the centre.
		String text0 = subProgress + "";
		float len = p.measureText(text0);
		canvas.drawText(text0, layout.centerX - len / 2, layout.centerY - DensityUtil.dpToPx(getContext(), 3), p);

		p.setColor(Color.parseColor("#616262"));
		p.setTextSize(DensityUtil.spToPx(getContext(), 16));
		p.setTypeface(Typeface.DEFAULT);
		String kgStr = "Kg";
		len = p.measureText(kgStr);
		canvas.drawText(kgStr, layout.centerX - len / 2, layout.centerY + DensityUtil.dpToPx(getContext(), 20), p);

		p.setColor(Color.parseColor("#434343"));
		p.setTextSize(DensityUtil.spToPx(getContext(), 21));
		p.setTypeface(Typeface.DEFAULT_BOLD);
		String text1 = "BMI " + mainProgress;
		len = p.measureText(text1);
		canvas.drawText(text1, layout.centerX - len / 2, layout.centerY + DensityUtil.dpToPx(getContext(), 45), p);
	}

	/**
	 * Only negatives are clamped here; drawMeter caps the angle for large values.
	 */
	public synchronized void setMainProgress(float value) {
		mainProgress = value;

		if (mainProgress < 0)
			mainProgress = 0;

		invalidate();
	}

	public synchronized void setSubProgress(float value) {
		subProgress = value;

		if (subProgress < 0)
			subProgress = 0;

		invalidate();
	}

	public synchronized float getMainProgress() {
		return mainProgress;
	}

	// ----------------------------------------------------------------------

	class MeterLayout {
		public static final int RING_MARGIN = 40;
		public int strokeWidth;
		public RectF bounds;
		public float centerX;
		public float centerY;
		public float radius;
		public float pointerLength;

		public Paint arcPaint;
		public Paint shadowPaint;
		public Paint strokePaint;

		public float pointerOffset;
		/**
		 * Passed to drawArc as useCenter; true makes each segment a pie wedge through the centre.
		 */
		public boolean filled;

		public float minValue = 0;
		public float maxValue = 0;
		/**
		 * Ascending upper bounds of the BMI bands; the last becomes maxValue. segmentColors needs
		 * at least as many entries, since the constructor indexes both with the same i.
		 */
		public float[] thresholds = { 18.5f, 25, 30, 35, 40, 60 };
		public float[][] arcAngles = null;
		public Paint[] segmentPaints = null;
		public String[] segmentColors = { "#23BDFE", "#2ADA54", "#FEC608", "#FF6C1A", "#FF446E", "#D21816" };

		public MeterLayout() {
			strokeWidth = 1;
			pointerOffset = 0.f;
			pointerLength = 100.0f;
			radius = 0.0f;
			centerX = 0.0f;
			centerY = 0.0f;
			maxValue = 0.0f;
			bounds = new RectF();
			filled = true;

			// 初始化 参数传递
			maxValue = thresholds[thresholds.length - 1];
			// Each band sweeps its share of maxAngle. With maxValue 60, 18.5 maps to 111 degrees,
			// so the arcs are 0 to 111, then sweeps of 39, 30, 30, 30 and 120, summing to 360.
			// maxAngle is read from the outer view, whose field initializer has already run when
			// its constructor builds this object.
			arcAngles = new float[thresholds.length][2];
			float progress = 0;
			for (int i = 0; i < arcAngles.length; ++i) {
				float tmpSector = (thresholds[i] / maxValue) * maxAngle;
				// 每段的角度值
				float tmpAngle = tmpSector - progress;
				// 存储起始角度与扫过的角度值
				arcAngles[i][0] = progress;
				arcAngles[i][1] = tmpAngle;
				progress += tmpAngle;
			}

			segmentPaints = new Paint[thresholds.length];
			for (int i = 0; i < segmentPaints.length; ++i) {
				segmentPaints[i] = new Paint();
				segmentPaints[i].setAntiAlias(ANTI_ALIAS);
				segmentPaints[i].setStyle(Paint.Style.FILL);
				segmentPaints[i].setStrokeWidth(strokeWidth);
				segmentPaints[i].setColor(Color.parseColor(segmentColors[i]));
			}
		}

		public void setStrokeWidth2(int width) {
			strokeWidth = width;
			arcPaint.setStrokeWidth(strokeWidth);
			shadowPaint.setStrokeWidth(strokeWidth);
			strokePaint.setStrokeWidth(strokeWidth);
		}

		public void setColor2(int color) {
			arcPaint.setColor(color);
			// Keeps the colour's RGB and sets alpha to 0x66, e.g. 0xFF2ADA54 becomes 0x662ADA54.
			shadowPaint.setColor(0x66000000 | (color & 0x00FFFFFF));
		}

		public void setFilled(boolean filled) {
			this.filled = filled;
			if (filled) {
				arcPaint.setStyle(Paint.Style.FILL);
				shadowPaint.setStyle(Paint.Style.FILL);
				strokePaint.setStyle(Paint.Style.FILL);
			} else {
				arcPaint.setStyle(Paint.Style.STROKE);
				shadowPaint.setStyle(Paint.Style.STROKE);
				strokePaint.setStyle(Paint.Style.STROKE);
			}
		}

		public void updateBounds(int w, int h) {
			Logger.d(TAG, "w=" + w + "; h=" + h);
			int paddingLeft = BodyMassIndexMeter.this.getPaddingLeft();
			int paddingTop = BodyMassIndexMeter.this.getPaddingTop();
			int paddingRight = BodyMassIndexMeter.this.getPaddingRight();
			int paddingBottom = BodyMassIndexMeter.this.getPaddingBottom();

			bounds.set(0, 0, w - paddingLeft - paddingRight, h - paddingTop - paddingBottom);
			// The disc leaves RING_MARGIN px of the arcs visible around it, and the pointer tip
			// reaches 30 px beyond the disc.
			radius = bounds.width() / 2.0f - RING_MARGIN;

			pointerLength = radius + 30.0f;
			centerX = w / 2.0f;
			centerY = h / 2.0f;
		}
	}
}
