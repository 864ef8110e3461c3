/*
 * Square view that draws a light gray border and a bitmap whose area follows a percentage.
 * setImage takes the bitmap, recycling any previous one, and stores the square root of the area
 * scale as a side-length scale. setResizingPercentage turns a percentage into a side-length scale
 * and post-scales the matrix about the view center by the ratio of new to old scale. The first
 * onDraw after setImage centers and scales the image through ImageHolder.initPosition, using the
 * size set in onMeasure.
 */
package com.ralsadex.mhs.phone.diabetes.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.mhs.android.logging.Logger;

public class FoodResizingView extends View
{
	private static final String TAG = FoodResizingView.class.getSimpleName();

	/**
	 * Null until setImage is called; onDraw then draws only the border.
	 */
	private ImageHolder imageHolder;

	/**
	 * Border rectangle, rebuilt on every measure to cover the whole square.
	 */
	private RectF bounds;

	private int viewWidth = 0;
	private int viewHeight = 0;
	private Paint paint;

	public FoodResizingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public void setImage(Bitmap bitmap, float lenScale)
	{
		if (imageHolder != null)
		{
			// The previous bitmap is recycled, so callers must not draw it after replacing it.
			imageHolder.bitmap.recycle();
			imageHolder = null;
		}

		imageHolder = new ImageHolder(bitmap);
		// lenScale is an area ratio; its square root gives the side ratio, e.g. 0.25 → 0.5.
		imageHolder.scale = (float) Math.sqrt(lenScale);
		Logger.d(TAG, "Get image length scaling = " + imageHolder.scale);

		invalidate();
	}

	public void setResizingPercentage(int resizingPercent)
	{
		Logger.d(TAG, "resizingPercent=" + resizingPercent + "%");
		if (imageHolder != null)
		{
			// E.g. from scale 0.5, 100% gives sl 1.0 and r 2.0, doubling the drawn image about the
			// view center.
			float sl = (float) Math.sqrt(resizingPercent / 100f);
			float r = sl / imageHolder.scale;
			imageHolder.matrix.postScale(r, r, viewWidth / 2, viewHeight / 2);
			imageHolder.scale = sl;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		final int width = getDefaultSize(0, widthMeasureSpec);
		final int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);

		final int finalWidth = getMeasuredWidth();
		// Width drives both dimensions, so viewHeight equals viewWidth and the view is square.
		int widthSpec = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);
		viewWidth = MeasureSpec.getSize(widthSpec);
		viewHeight = MeasureSpec.getSize(widthSpec);
		Logger.d(TAG, "onMeasure( " + viewWidth + " x " + viewHeight + " )");
		bounds = new RectF(0, 0, viewWidth, viewHeight);
		// Passing widthSpec for both dimensions makes View's own measure set a square size too.
		super.onMeasure(widthSpec, widthSpec);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// ---- draw rect border
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.LTGRAY);
		canvas.drawRect(bounds, paint);

		// ---- draw image 

		if (imageHolder == null)
		{
			return;
		}

		// Left and top both 0 mark the holder as not yet positioned; positioning waits until
		// drawing, when the view size is known.
		if (imageHolder.left == 0 && imageHolder.top == 0)
		{
			imageHolder.initPosition();
		}

		// Resets the paint from the border stroke to opaque fill for the bitmap.
		paint.setAlpha(255);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawBitmap(imageHolder.bitmap, imageHolder.matrix, paint);
	}

	/**
	 * Holds the bitmap with the matrix it is drawn through and its current position and scale.
	 */
	private class ImageHolder
	{
		public Bitmap bitmap;
		public Matrix matrix = new Matrix();
		public float imageWidth = 0.0f;
		public float imageHeight = 0.0f;
		public float scale = 1.0f;

		public float centerX = 0.0f;
		public float centerY = 0.0f;
		public float top = 0.0f;
		public float left = 0.0f;

		public ImageHolder(Bitmap bitmap)
		{
			this.bitmap = bitmap;
			imageWidth = this.bitmap.getWidth();
			imageHeight = this.bitmap.getHeight();
		}

		public void initPosition()
		{
			left = (viewWidth - imageWidth) / 2;
			top = (viewHeight - imageHeight) / 2;
			centerX = viewWidth / 2;
			centerY = viewHeight / 2;
			Logger.d(TAG, "initPosition: left=" + left + ", top=" + top + "; center(" + centerX + ", " + centerY + ")");
			// Translates first to center the unscaled image, then scales about the view center;
			// e.g. view 600 and image 200 give left 200, and scale 0.5 draws it 100px wide from
			// 250 to 350.
			matrix.postTranslate(left, top);
			matrix.postScale(scale, scale, centerX, centerY);
		}

		/**
		 * Moves the image by the offset and recomputes its center from the scaled size.
		 */
		public void translate(float dx, float dy)
		{
			left += dx;
			top += dy;
			centerX = left + scaledWidth() / 2;
			centerY = top + scaledHeight() / 2;
			Logger.d(TAG, "resetPosition: left=" + left + ", top=" + top + "; offset(" + dx + ", " + dy + ")");
			matrix.postTranslate(dx, dy);
		}

		public float scaledWidth()
		{
			return imageWidth * scale;
		}

		public float scaledHeight()
		{
			return imageHeight * scale;
		}
	}
}
