/*
 * Extends Gallery so that each child is transformed by its distance from the centre. effect maps
 * that distance to -1..1; getChildStaticTransformation turns it into alpha, a camera Y rotation
 * and a scale about a pivot; drawChild adds a desaturating layer. Both overrides call effect on
 * the same child geometry, so they agree on the amount. Apart from setUnselectedAlpha, which also
 * passes the value to Gallery, the setters only store values and invalidate nothing, so new values
 * show on the next layout or draw.
 */
package com.ralsadex.mhs.phone.view.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A horizontal selector (a Gallery) whose items off the middle fade, lose colour, shrink (towards
 * the scale-down gravity, a fraction of the item's height) and turn, by the unselected amounts
 * set. The effect grows over one item's width from the middle and reaches every item within the
 * action distance of it.
 */
public class FancyCoverFlow extends Gallery {

	private final Camera camera = new Camera();
	private final Paint paint = new Paint();
	private float unselectedAlpha = 1;
	private float unselectedSaturation = 1;
	private float unselectedScale = 1;
	private float scaleDownGravity = 0.5f;
	private int maxRotation;
	/**
	 * Integer.MAX_VALUE means there is no distance cut-off, so by default every child gets the
	 * effect.
	 */
	private int actionDistance = Integer.MAX_VALUE;

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		super.setUnselectedAlpha(unselectedAlpha);
		this.unselectedAlpha = unselectedAlpha;
	}

	public void setUnselectedSaturation(float unselectedSaturation) {
		this.unselectedSaturation = unselectedSaturation;
	}

	public void setUnselectedScale(float unselectedScale) {
		this.unselectedScale = unselectedScale;
	}

	public void setMaxRotation(int maxRotation) {
		this.maxRotation = maxRotation;
	}

	public void setScaleDownGravity(float scaleDownGravity) {
		this.scaleDownGravity = scaleDownGravity;
	}

	public void setActionDistance(int actionDistance) {
		this.actionDistance = actionDistance;
	}

	/** From -1 to 1: how far the child is left (negative) or right of the middle, in its widths. */
	private float effect(View child) {
		// Signed pixels from the child's centre to this view's centre. For example, a 200-wide
		// child at left 400 in an 800-wide view gives 400+100-400 = 100, which is an effect of
		// 0.5.
		int distance = child.getLeft() + child.getWidth() / 2 - getWidth() / 2;
		// Children beyond the action distance are drawn untouched, and a zero width returns here
		// before the division.
		if (Math.abs(distance) > actionDistance || child.getWidth() == 0) {
			return 0;
		}
		return Math.max(-1f, Math.min(1f, (float) distance / child.getWidth()));
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		float effect = effect(child);
		float amount = Math.abs(effect);
		// The pivot is the child's horizontal centre and scaleDownGravity of its height, so 0.5
		// scales towards the middle and 1 towards the bottom edge.
		float px = child.getWidth() / 2f, py = child.getHeight() * scaleDownGravity;
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		t.setAlpha(1 - (1 - unselectedAlpha) * amount);
		Matrix matrix = t.getMatrix();
		camera.save();
		// Children to the right turn by negative degrees. The camera state is saved and restored
		// so that no rotation carries over to the next child.
		camera.rotateY(-maxRotation * effect);
		camera.getMatrix(matrix);
		camera.restore();
		// The pre and post translations move the camera rotation's origin from the child's
		// top-left corner to the pivot.
		matrix.preTranslate(-px, -py);
		matrix.postTranslate(px, py);
		// With unselectedScale 0.6 and effect 0.5, the scale is 1 - 0.4*0.5 = 0.8.
		float scale = 1 - (1 - unselectedScale) * amount;
		matrix.postScale(scale, scale, px, py);
		return true;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		float amount = Math.abs(effect(child));
		// Skips the offscreen layer when there is nothing to desaturate, since saveLayer draws
		// through an extra buffer.
		if (amount == 0 || unselectedSaturation == 1) {
			return super.drawChild(canvas, child, drawingTime);
		}
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(1 - (1 - unselectedSaturation) * amount);
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		// The paint's colour filter is applied when restoreToCount composites the layer back, so
		// the whole child passes through it.
		int count = canvas.saveLayer(null, paint);
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(count);
		return more;
	}

	public static class LayoutParams extends Gallery.LayoutParams {

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
