/*
 * ImageView that paints its drawable as a circle. The drawable becomes a bitmap, wrapped in a
 * clamped BitmapShader positioned by the scale type, which fills a circle whose diameter is the
 * smaller canvas side. An optional border ring, or, while a clickable view is pressed, a selector
 * ring plus a tint, is drawn as a larger circle behind it. The invalidate overrides re-extract the
 * bitmap and rebuild the shader, and dispatchTouchEvent keeps the pressed flag read by onDraw and
 * isSelected.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralsadex.mhs.phone.utilities.R;

public class CircularImageV2 extends ImageView {
	private int borderWidth;
	private int selectorStrokeWidth;
	private boolean hasSelector;
	private boolean hasBorder;
	private boolean pressed;

	private Bitmap bitmap;

	private Paint imagePaint;
	private Paint borderPaint;
	private Paint selectorStrokePaint;
	private BitmapShader shader;

	private int imageSize;
	private ColorFilter selectorFilter;

	public CircularImageV2(Context context) {
		this(context, null);
	}

	public CircularImageV2(final Context context, final AttributeSet attrs) {
		this(context, attrs, R.attr.circularImageV2Style);
	}

	public CircularImageV2(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		this.initAttributes(context, attrs, defStyle);
	}

	private void initAttributes(final Context context, final AttributeSet attrs, final int defStyle) {
		this.imagePaint = new Paint();
		this.imagePaint.setAntiAlias(true);
		this.borderPaint = new Paint();
		this.borderPaint.setAntiAlias(true);
		this.selectorStrokePaint = new Paint();
		this.selectorStrokePaint.setAntiAlias(true);

		// The two-argument constructor supplies the circularImageV2Style theme attribute. Border
		// and selector values are read only when their flags are true; otherwise the widths stay
		// 0.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularImageV2, defStyle, 0);
		this.hasBorder = a.getBoolean(R.styleable.CircularImageV2_civ_border, false);
		this.hasSelector = a.getBoolean(R.styleable.CircularImageV2_civ_selector, false);

		if (this.hasBorder) {
			// The default is 2 dp rounded: density 1.5 gives (int) 3.5 = 3 px, and density 3 gives
			// 6 px.
			this.setBorderWidth(a.getDimensionPixelOffset(R.styleable.CircularImageV2_civ_border_width,
					(int) (context.getResources().getDisplayMetrics().density * 2 + 0.5f)));
			this.setBorderColor(a.getColor(R.styleable.CircularImageV2_civ_border_color, Color.WHITE));
		}

		if (this.hasSelector) {
			// The selector reads a SRC_ATOP tint colour, defaulting to transparent, which leaves
			// the image unchanged. It also reads a ring width, defaulting to 2 dp, and a ring
			// colour, defaulting to blue.
			final int defaultBorderSize = (int) (context.getResources().getDisplayMetrics().density * 2 + 0.5f);
			// init pressed state color filter
			this.setSelectorColor(a.getColor(R.styleable.CircularImageV2_civ_selector_color, Color.TRANSPARENT));
			this.setSelectorStrokeWidth(a.getDimensionPixelOffset(R.styleable.CircularImageV2_civ_selector_stroke_width,
					defaultBorderSize));
			this.setSelectorStrokeColor(a.getColor(R.styleable.CircularImageV2_civ_selector_stroke_color, Color.BLUE));
		}

		// enable the shadow if requested
		if (a.getBoolean(R.styleable.CircularImageV2_civ_shadow, false)) {
			// Paint shadow layers on shapes need software rendering on older Android versions,
			// hence the layer type; only the border paint casts the shadow.
			this.enableShadow();
		}

		a.recycle();
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		this.requestLayout();
		this.invalidate();
	}

	public void setBorderColor(int borderColor) {
		if (this.borderPaint != null) {
			this.borderPaint.setColor(borderColor);
		}
		this.invalidate();
	}

	public void setSelectorColor(int selectorColor) {
		this.selectorFilter = new PorterDuffColorFilter(selectorColor, PorterDuff.Mode.SRC_ATOP);
		this.invalidate();
	}

	public void setSelectorStrokeWidth(int selectorStrokeWidth) {
		this.selectorStrokeWidth = selectorStrokeWidth;
		this.requestLayout();
		this.invalidate();
	}

	public void setSelectorStrokeColor(int selectorStrokeColor) {
		if (this.selectorStrokePaint != null) {
			this.selectorStrokePaint.setColor(selectorStrokeColor);
		}
		this.invalidate();
	}

	public void enableShadow() {
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, this.borderPaint);
		this.borderPaint.setShadowLayer(4.0f, 0.0f, 2.0f, Color.BLACK);
	}

	@Override
	public void onDraw(final Canvas canvas) {
		if (this.bitmap == null || this.bitmap.getHeight() == 0 || this.bitmap.getWidth() == 0) {
			return;
		}
		// imageSize is the smaller canvas side, and the shader is rebuilt only when it differs
		// from the previous draw. Both circles are centred at (imageSize/2, imageSize/2).
		final int oldImageSize = this.imageSize;
		this.imageSize = canvas.getWidth();
		if (canvas.getHeight() < this.imageSize) {
			this.imageSize = canvas.getHeight();
		}
		if (oldImageSize != this.imageSize) {
			this.updateShader();
		}
		if (this.shader == null) {
			return;
		}
		this.imagePaint.setShader(this.shader);

		int paddingSize = 0;
		final int center = this.imageSize / 2;

		// The selector takes priority over the border. The ring circle fills the full radius and
		// the image circle shrinks by the ring width: with imageSize 100 and a 4 px stroke, the
		// ring has radius 50 and the image radius 46. The colour filter is set or cleared on each
		// draw because imagePaint keeps it between draws.
		if (this.hasSelector && this.pressed) {
			paddingSize = this.selectorStrokeWidth;
			this.imagePaint.setColorFilter(this.selectorFilter);
			canvas.drawCircle(center, center, this.imageSize / 2, this.selectorStrokePaint);
		} else if (this.hasBorder) {
			paddingSize = this.borderWidth;
			this.imagePaint.setColorFilter(null);
			canvas.drawCircle(center, center, this.imageSize / 2, this.borderPaint);
		} else {
			this.imagePaint.setColorFilter(null);
		}
		canvas.drawCircle(center, center, this.imageSize / 2 - paddingSize, this.imagePaint);
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {
		// For clickable views, DOWN sets pressed and UP, CANCEL, OUTSIDE and SCROLL clear it; each
		// event calls invalidate, which also refreshes the bitmap and shader.
		if (this.isClickable()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.pressed = true;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_SCROLL:
				this.pressed = false;
				break;
			}
			this.invalidate();
			return super.dispatchTouchEvent(event);
		}
		// disable some events when set unclickable
		this.pressed = false;
		return super.onTouchEvent(event);
	}

	/**
	 * Re-reads the drawable so a newly set image is picked up; a non-bitmap drawable is rendered
	 * into a new bitmap on each call. The shader is rebuilt only after a draw has set imageSize or
	 * once a shader exists.
	 */
	@Override
	public void invalidate(final Rect dirty) {
		super.invalidate(dirty);
		this.bitmap = this.drawableToBitmap(this.getDrawable());
		if (this.shader != null || this.imageSize > 0) {
			this.updateShader();
		}
	}

	@Override
	public void invalidate(final int l, final int t, final int r, final int b) {
		super.invalidate(l, t, r, b);
		this.bitmap = this.drawableToBitmap(this.getDrawable());
		if (this.shader != null || this.imageSize > 0) {
			this.updateShader();
		}
	}

	@Override
	public void invalidate() {
		super.invalidate();
		this.bitmap = this.drawableToBitmap(this.getDrawable());
		if (this.shader != null || this.imageSize > 0) {
			this.updateShader();
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		this.setMeasuredDimension(this.measureWidth(widthMeasureSpec), this.measureHeight(heightMeasureSpec));
	}

	private int measureWidth(final int measureSpec) {
		int result = 0;
		final int specMode = MeasureSpec.getMode(measureSpec);
		final int specSize = MeasureSpec.getSize(measureSpec);

		// EXACTLY and AT_MOST both take the offered size; UNSPECIFIED falls back to imageSize,
		// which is 0 until the first draw.
		if ((specMode == MeasureSpec.EXACTLY) || (specMode == MeasureSpec.AT_MOST)) {
			// We were told how big to be
			result = specSize;
		} else {
			result = this.imageSize;
		}
		return result;
	}

	private int measureHeight(final int measureSpec) {
		int result = 0;
		final int specMode = MeasureSpec.getMode(measureSpec);
		final int specSize = MeasureSpec.getSize(measureSpec);

		if ((specMode == MeasureSpec.EXACTLY) || (specMode == MeasureSpec.AT_MOST)) {
			// We were told how big to be
			result = specSize;
		} else {
			result = this.imageSize;
		}
		// Adds 2 px to the height in every mode, so an exact 100 px spec measures 102.
		return result + 2;
	}

	public Bitmap drawableToBitmap(final Drawable drawable) {
		if (drawable == null) {
			return null;
		} else if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		// Non-bitmap drawables are rendered into a new ARGB bitmap at their intrinsic size; a
		// drawable with no intrinsic size is rendered at the view size, at least one pixel.
		final int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(this.getWidth(), 1);
		final int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(this.getHeight(), 1);
		final Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		// Bounds equal to the new bitmap make the drawable fill it entirely.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public void updateShader() {
		// A missing or recycled bitmap is re-extracted from the drawable; with no drawable, the
		// existing shader is kept.
		if (this.bitmap == null || this.bitmap.isRecycled()) {
			this.bitmap = this.drawableToBitmap(this.getDrawable());
		}
		if (this.bitmap == null) {
			return;
		}

		// resize bitmap
		this.shader = new BitmapShader(this.bitmap.createScaledBitmap(this.bitmap, this.bitmap.getWidth(),
				this.bitmap.getHeight(), false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		// create matrix
		final Matrix matrix = this.getScaleTypeMaxtrix();
		// Without a matrix, the clamped shader draws the bitmap unscaled from the view's top-left,
		// repeating edge pixels beyond it.
		if (matrix != null) {
			// set matrix
			this.shader.setLocalMatrix(matrix);
		}
	}

	/**
	 * Returns the touch-pressed flag rather than View's selected state, so setSelected does not
	 * change the result.
	 */
	@Override
	public boolean isSelected() {
		return this.pressed;
	}

	/**
	 * Positions the drawable's intrinsic size in the view according to the scale type. It returns
	 * null, meaning no transform, when that size is not positive or already equals the view size,
	 * and the identity matrix for MATRIX.
	 */
	public Matrix getScaleTypeMaxtrix() {
		// create matrix
		Matrix matrix = new Matrix();
		// set position according to scaleType
		final int bitmapWidth = this.getDrawable().getIntrinsicWidth();
		final int bitmapHeight = this.getDrawable().getIntrinsicHeight();
		final int frameViewWidth = this.getWidth();
		final int frameViewHeight = this.getHeight();

		// drawable size already matches the view size
		final boolean originalFitCenter = (bitmapWidth < 0 || frameViewWidth == bitmapWidth)
				&& (bitmapHeight < 0 || frameViewHeight == bitmapHeight);
		if (bitmapWidth <= 0 || bitmapHeight <= 0) {
			// no usable intrinsic size
			matrix = null;
		} else if (ScaleType.MATRIX == this.getScaleType()) {
			// keep the identity matrix
		} else if (originalFitCenter) {
			matrix = null;
		} else if (ScaleType.CENTER == this.getScaleType()) {
			// letter box for origin size image
			matrix.setTranslate(
					(int) ((frameViewWidth - bitmapWidth) * 0.5f + 0.5f),
					(int) ((frameViewHeight - bitmapHeight) * 0.5f + 0.5f));
		} else if (ScaleType.CENTER_INSIDE == this.getScaleType()) {
			final float scale;
			final float dx;
			final float dy;

			// Images that already fit are not enlarged. A 200x100 image in a 100x100 view scales
			// by min(0.5, 1) = 0.5 to 100x50, with dx 0 and dy (100 - 50) * 0.5 + 0.5 = 25.5,
			// truncated to 25.
			if (bitmapWidth <= frameViewWidth && bitmapHeight <= frameViewHeight) {
				scale = 1.0f;
			} else {
				scale = Math.min((float) frameViewWidth / (float) bitmapWidth, (float) frameViewHeight
						/ (float) bitmapHeight);
			}

			dx = (int) ((frameViewWidth - bitmapWidth * scale) * 0.5f + 0.5f);
			dy = (int) ((frameViewHeight - bitmapHeight * scale) * 0.5f + 0.5f);

			matrix.setScale(scale, scale);
			matrix.postTranslate(dx, dy);
		} else if (ScaleType.CENTER_CROP == this.getScaleType()) {
			final float scale;
			final float dx;
			final float dy;

			// Compares aspect ratios without division. A wider image is scaled to the view height
			// and cropped at the sides: 200x100 into 100x100 gives scale 1 and dx -50. Otherwise
			// it is scaled to the width and cropped top and bottom.
			if (bitmapWidth * frameViewHeight > frameViewWidth * bitmapHeight) {
				scale = (float) frameViewHeight / (float) bitmapHeight;
				dx = (frameViewWidth - bitmapWidth * scale) * 0.5f;
				dy = 0;
			} else {
				scale = (float) frameViewWidth / (float) bitmapWidth;
				dx = 0;
				dy = (frameViewHeight - bitmapHeight * scale) * 0.5f;
			}

			matrix.setScale(scale, scale);
			matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
		} else {
			// The remaining types map the whole image rectangle onto the view rectangle.
			RectF bitmapRect = new RectF();
			RectF frameRect = new RectF();

			bitmapRect.set(0, 0, bitmapWidth, bitmapHeight);
			frameRect.set(0, 0, frameViewWidth, frameViewHeight);
			matrix.setRectToRect(bitmapRect, frameRect, toScaleToFit(this.getScaleType()));
		}
		return matrix;
	}

	private static Matrix.ScaleToFit toScaleToFit(final ScaleType scaleType) {
		// FIT_XY stretches, FIT_END aligns to the right and bottom, and FIT_CENTER and every other
		// type centre the scaled image.
		return scaleType == ScaleType.CENTER ? Matrix.ScaleToFit.CENTER : scaleType == ScaleType.FIT_CENTER ? Matrix.ScaleToFit.CENTER
				: scaleType == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL
						: scaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
	}
}
