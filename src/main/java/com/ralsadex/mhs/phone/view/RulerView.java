/*
 * The value is held as an offset from 0 to max - min; the number shown is min plus that offset.
 * Drawing and touch share the tick spacing. A drag adds up pixels, turns whole ticks into value
 * steps, and keeps the remainder in drag. onDraw shifts all ticks by that remainder, so the ruler
 * follows the finger between steps.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler over a range: a tick per unit and a label every ten units, shown divided by
 * the value scale when float values are shown. The value under the middle is the current one;
 * values count from the start of the range. A drag moves it (unless the ruler is disabled) and each
 * change goes to the listener.
 */
public class RulerView extends View {

	public interface OnRulerChangedListener {
		void onRulerChanged(RulerView view, int oldValue, int newValue);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 8 dp between ticks, converted to pixels once, in the constructor.
	 */
	private final float tickSpace;
	private int min;
	private int max;
	private int value;
	private boolean floatValueShow;
	private int valueScale = 1;
	private boolean rulerEnable = true;
	private float lastX;
	// the part of a drag not yet a whole tick
	private float drag;
	private OnRulerChangedListener listener;

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		tickSpace = 8 * density;
		paint.setColor(Color.GRAY);
		paint.setTextSize(12 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setRange(int min, int max) {
		this.min = min;
		this.max = max;
		invalidate();
	}

	public void setAsFloatValueShow(boolean floatValueShow) {
		this.floatValueShow = floatValueShow;
		invalidate();
	}

	public void setValueScale(int valueScale) {
		this.valueScale = valueScale;
		invalidate();
	}

	public void setCurrentValue(int newValue) {
		// Clamped to 0 through max - min. For example, with min 30 and max 200, a value of 500
		// becomes 170.
		newValue = Math.max(0, Math.min(newValue, max - min));
		int old = value;
		value = newValue;
		invalidate();
		// The listener hears only real changes, including those from code as well as those from
		// drags.
		if (old != newValue && listener != null) {
			listener.onRulerChanged(this, old, newValue);
		}
	}

	public void setRulerEnable(boolean rulerEnable) {
		this.rulerEnable = rulerEnable;
	}

	public void setOnRulerChangedListener(OnRulerChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!rulerEnable) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Stops a parent from taking over the drag as its own scroll.
			getParent().requestDisallowInterceptTouchEvent(true);
			drag = 0;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Moving the finger left makes the sum positive, which raises the value. lastX is the
			// x of the previous event.
			drag += lastX - event.getX();
			// For example, with ticks 16 pixels apart and a drag of 40, ticks is 2 and 8 pixels
			// are kept. The cast truncates toward zero, so a negative drag also keeps less than
			// one tick.
			int ticks = (int) (drag / tickSpace);
			drag -= ticks * tickSpace;
			setCurrentValue(value + ticks);
		} else {
			// Lifting or cancelling drops the partial drag, so the ticks snap back onto the grid.
			drag = 0;
			invalidate();
		}
		lastX = event.getX();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float middle = getWidth() / 2f;
		int height = getHeight();
		// How many ticks fit in half the width, plus one, so the edges stay covered.
		int reach = (int) (middle / tickSpace) + 1;
		for (int i = Math.max(0, value - reach); i <= Math.min(max - min, value + reach); i++) {
			// Positive drag moves every tick left by the same amount.
			float x = middle + (i - value) * tickSpace - drag;
			int n = min + i;
			// Major ticks go by the shown number, so with min 5 the first label falls at offset 5,
			// shown as 10.
			boolean major = n % 10 == 0;
			canvas.drawLine(x, 0, x, height * (major ? 0.4f : 0.2f), paint);
			if (major) {
				// For example, n of 370 with a value scale of 10 shows "37.0".
				canvas.drawText(floatValueShow ? String.valueOf((float) n / valueScale) : String.valueOf(n),
						x, height * 0.75f, paint);
			}
		}
	}
}
