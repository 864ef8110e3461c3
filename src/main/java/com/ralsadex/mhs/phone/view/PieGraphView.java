/*
 * onDraw and sliceAt share one layout. The pie is a circle with half the smaller side as its
 * radius, centred in the view. Slices start at the top in list order, each sweeping value / total
 * of 360 degrees. onTouchEvent maps the point where a touch is lifted through sliceAt to a slice
 * index for the listener.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie of slices sized by their values, laid clockwise from the top. A tap on a slice goes to the
 * slice listener with the slice's index; a tap is also an ordinary click.
 */
public class PieGraphView extends View {

	public interface OnSliceClickListener {
		void onSliceClick(int sliceNumber);
	}

	private final List<PieSlice> slices = new ArrayList<PieSlice>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private OnSliceClickListener listener;

	public PieGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addSlice(PieSlice slice) {
		slices.add(slice);
		invalidate();
	}

	public void setOnSliceClickedListener(OnSliceClickListener listener) {
		this.listener = listener;
	}

	private float total() {
		float total = 0;
		for (PieSlice slice : slices) {
			total += slice.getValue();
		}
		return total;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, a 300 by 200 view gives a radius of 100, centred at 150, 100.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		float total = total();
		// In canvas angles, -90 degrees points straight up, and angles grow clockwise.
		float start = -90;
		for (PieSlice slice : slices) {
			// For example, values 1, 1 and 2 sweep 90, 90 and 180 degrees.
			float sweep = 360 * slice.getValue() / total;
			paint.setColor(slice.getColor());
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base handling runs first, so ordinary click handling still works.
		boolean handled = super.onTouchEvent(event);
		if (listener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
			int slice = sliceAt(event.getX(), event.getY());
			if (slice >= 0) {
				listener.onSliceClick(slice);
			}
		}
		// Returns true whenever a listener is set, so the view keeps receiving the gesture through
		// to the lift.
		return handled || listener != null;
	}

	/** The index of the slice under the point, -1 off the pie. */
	private int sliceAt(float x, float y) {
		float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
		if (Math.hypot(dx, dy) > Math.min(getWidth(), getHeight()) / 2f) {
			return -1;
		}
		// degrees clockwise from the top
		double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 450) % 360;
		float total = total();
		double end = 0;
		for (int i = 0; i < slices.size(); i++) {
			end += 360.0 * slices.get(i).getValue() / total;
			// With sweeps of 90, 90 and 180, an angle of 100 passes the first bound (90) and falls
			// below the second (180), giving index 1.
			if (angle < end) {
				return i;
			}
		}
		// Reached only when the angle is not below the last running bound.
		return -1;
	}
}
