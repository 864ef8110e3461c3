/*
 * Implements a hand-drawn picker that keeps currentItem plus a pixel offset; onDraw lays out up to
 * seven recycled item views around the middle slot. Drags call scrollItems directly. Flings drive
 * a Scroller whose positions computeScroll feeds into the same scrollItems. When the scroller
 * stops at a nonzero offset, justify starts a short scroll to the nearest item. currentItem
 * changes only through changeCurrentItem, which keeps the adapter's selected index in step.
 */
package com.ralsadex.mhs.phone.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items from an adapter, five in sight, the middle one being the current item. A drag
 * moves the items, a fling keeps them turning, and the wheel then settles on the nearest item.
 * Each change of the current item goes to the changing listeners (and marks the item selected in
 * the adapter); drags and flings go to the scrolling listeners.
 */
public abstract class AbstractWheel extends View {

	private static final int VISIBLE_ITEMS = 5;

	private final boolean horizontal;
	private final Scroller scroller;
	private final GestureDetector gestures;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	/**
	 * Two more than the five visible, one extra on each side, so an item sliding in from an edge
	 * is already drawn. The views are recycled through the adapter.
	 */
	private final View[] itemViews = new View[VISIBLE_ITEMS + 2];
	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	// how far, in pixels, the items have moved on from the current item's place
	private int offset;
	private int lastScrollerPos;
	private boolean scrolling;
	private boolean dragging;

	AbstractWheel(Context context, AttributeSet attrs, boolean horizontal) {
		super(context, attrs);
		this.horizontal = horizontal;
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops any fling or settle, and the parent is told not to intercept the
				// gesture.
				scroller.forceFinished(true);
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				scrollItems((int) (AbstractWheel.this.horizontal ? distanceX : distanceY));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollerPos = 0;
				// Negated so that a finger moving down moves towards earlier items, the same sign
				// as onScroll's distance.
				int velocity = (int) -(AbstractWheel.this.horizontal ? velocityX : velocityY);
				// Flings along y from 0 with wide bounds; only the y position is used, as a
				// running delta, whatever the wheel's orientation.
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}
		});
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		offset = 0;
		// Clamps the kept item into the new adapter's range. With an empty adapter it becomes 0.
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		adapter.setSelectedIndex(currentItem);
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		offset = 0;
		// The adapter must be set first. The index is clamped to 0..count-1, and listeners hear of
		// it only if the item differs.
		changeCurrentItem(Math.max(0, Math.min(index, adapter.getItemsCount() - 1)));
		invalidate();
	}

	private void changeCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		adapter.setSelectedIndex(index);
		if (old != index) {
			for (int i = 0; i < changingListeners.size(); i++) {
				changingListeners.get(i).onChanged(this, old, index);
			}
		}
	}

	private int itemSize() {
		return (horizontal ? getWidth() : getHeight()) / VISIBLE_ITEMS;
	}

	/** Moves the items by delta pixels (towards the later items when positive), never past the ends. */
	private void scrollItems(int delta) {
		int size = itemSize();
		if (adapter == null || size == 0) {
			return;
		}
		offset += delta;
		// Whole item sizes in offset move the current item. With size 40, item 3 and offset 90,
		// the target is 5 and the offset left is 10. Integer division truncates towards zero, so
		// an offset of -50 moves back one item and leaves -10.
		int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + offset / size));
		offset -= (target - currentItem) * size;
		// At either end, movement past the end item is dropped and any fling is stopped, so the
		// wheel cannot drift beyond the ends.
		if (target == 0 && offset < 0 || target == adapter.getItemsCount() - 1 && offset > 0) {
			offset = 0;
			scroller.forceFinished(true);
		}
		if (target != currentItem) {
			changeCurrentItem(target);
		}
		invalidate();
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (int i = 0; i < scrollingListeners.size(); i++) {
				scrollingListeners.get(i).onScrollingStarted(this);
			}
		}
	}

	/** Settles on the nearest item. */
	private void justify() {
		int size = itemSize();
		// Scrolls back to the current item unless more than half an item has been passed, in which
		// case it goes on to the neighbour. With size 40, offset 25 gives a distance of 15 and
		// offset -25 gives -15.
		int distance = -offset;
		if (Math.abs(offset) > size / 2) {
			distance = offset > 0 ? size - offset : -size - offset;
		}
		lastScrollerPos = 0;
		scroller.startScroll(0, 0, 0, distance);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// While a finger is down the gesture detector moves the items, so the scroller is not
		// read.
		if (!scrolling || dragging) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			scrollItems(scroller.getCurrY() - lastScrollerPos);
			lastScrollerPos = scroller.getCurrY();
			invalidate();
		} else if (offset != 0) {
			justify();
		} else {
			scrolling = false;
			for (int i = 0; i < scrollingListeners.size(); i++) {
				scrollingListeners.get(i).onScrollingFinished(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		dragging = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		// If the detector does not consume the lift (no fling) while scrolling, the wheel settles
		// on the nearest item.
		if (!gestures.onTouchEvent(event) && !dragging && scrolling) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// sized for five items of the item layout's own size
		int itemWidth = 0, itemHeight = 0;
		if (adapter != null && adapter.getItemsCount() > 0) {
			// Item 0 stands in for all items. Slot 0 is shared with onDraw, which rebinds it
			// before drawing.
			itemViews[0] = adapter.getItem(0, itemViews[0]);
			itemViews[0].measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			itemWidth = itemViews[0].getMeasuredWidth();
			itemHeight = itemViews[0].getMeasuredHeight();
		}
		setMeasuredDimension(resolveSize(horizontal ? itemWidth * VISIBLE_ITEMS : itemWidth, widthMeasureSpec),
				resolveSize(horizontal ? itemHeight : itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = itemSize();
		if (adapter == null || size == 0) {
			return;
		}
		int width = horizontal ? size : getWidth();
		int height = horizontal ? getHeight() : size;
		int middle = size * (VISIBLE_ITEMS / 2);
		int half = itemViews.length / 2;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			View item = adapter.getItem(index, itemViews[i + half]);
			itemViews[i + half] = item;
			item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			item.layout(0, 0, width, height);
			// Each step away from the middle adds one size, and the offset shifts everything back.
			// With size 40 and offset 10, item currentItem+1 sits at 80+40-10 = 110.
			int position = middle + i * size - offset;
			canvas.save();
			canvas.translate(horizontal ? position : 0, horizontal ? 0 : position);
			item.draw(canvas);
			canvas.restore();
		}
	}
}
