/*
 * Draws an interactive table: a white background, a plate at the top left, a trash bin at the top
 * right, and sugar and salt shakers at the bottom right with labels and counts. Food bitmaps are
 * held in a map keyed by item name; items added without a position are laid on a 3 by 3 grid over
 * the plate at the next draw. A finger drag moves the touched item within the view. Touches go to
 * a HomeCookingDelegate's handler as message 3 (shaker area pressed), 4 (item tapped without
 * dragging), 2 (item dropped on the bin) and 10 (bin pressed). onLayout loads the bitmaps and
 * computes the rectangles, so it must run before drawing or touch handling.
 */
package com.ralsadex.mhs.phone.diabetes.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralsadex.mhs.android.logging.DensityUtil;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.diabetes.R;

import java.util.HashMap;

/**
 * 餐桌物体操作视图
 * */
public class TableSurfaceView extends View {

	private static final String TAG = TableSurfaceView.class.getSimpleName();

	/**
	 * Touch states: DOWN lasts until the finger moves more than 2 px, then DRAG. ZOOM holds while
	 * a second pointer is down, and moves are ignored then. NONE applies otherwise.
	 */
	private static final int STATE_NONE 			= 0;
	private static final int STATE_DOWN 			= 1;
	private static final int STATE_DRAG 			= 2;
	private static final int STATE_ZOOM 			= 3;
	
	private Context context = null;

	/**
	 * Keyed by item name, so adding an item under an existing name replaces the old one. The map
	 * stays null until the first add.
	 */
	private HashMap<String, FoodItem> items;
	private FoodItem selectedItem;	
	private TrashBin trashBin;
	private boolean trashHighlighted = false;
	private int touchState 		= STATE_NONE;
	private Bitmap plateBitmap, saltBitmap, sugarBitmap;
	
	private int sugarCount = 0;
	private int saltCount = 0;
	private PointF lastTouch 	= new PointF();
	private int viewWidth 		= 0;
	private int viewHeight 		= 0;
	
	private float deltaX 		= 0;
	private float deltaY 		= 0;

	/**
	 * Each array holds {left, top, right, bottom} in view pixels and is filled by onLayout.
	 * shakerArea spans from the sugar shaker's top left to the salt shaker's bottom right.
	 */
	private int[] plateRect 	= new int[4];
	private int[] sugarRect 	= new int[4];
	private int[] saltRect  	= new int[4];
	private int[] shakerArea  	= new int[4];
	
	private com.ralsadex.mhs.phone.diabetes.parser.HomeCookingDelegate homeCookingDelegate;
	
	private Paint paint;
	
	
	
	/**
	 * The left/top/right/bottom bounds serve hit tests and placement, while matrix holds the scale
	 * and translation used to draw the bitmap. The two have to be updated together.
	 */
	private class FoodItem {
		public String name 		= "";
		public int id 			= 0;
		public Bitmap image;
		public float top 		= 0;
		public float left 		= 0;
		public float right 		= 0;
		public float bottom 	= 0;
		public float index 		= 0;
		public float scale 		= 1;
		public boolean hidden 	= false;
		public boolean selected = false;
		public Matrix matrix 	= new Matrix();
		
		/**
		 * Edges are excluded, so a point exactly on left or top does not count as inside.
		 */
		public boolean containsPoint(float x, float y) {
			if (x > left && y > top && x < right && y < bottom) {
				return true;
			}
			else {
				return false;
			}
		}
		
		/**
		 * A top-left of (0,0) marks an item that still needs grid placement. An item placed
		 * explicitly at (0,0) is therefore treated as unplaced and moved onto the plate at the
		 * next draw.
		 */
		public boolean isUnplaced() {
			return (top == 0 && left == 0);
		}
		/**
		 * Does nothing while image is null. right and bottom come from the scaled size, so scale
		 * must be set before calling.
		 */
		public void setPosition(float x, float y) {
			if (image != null) {
				left 	= x;
				top 	= y;
				right 	= left + getScaledWidth();
				bottom 	= top + getScaledHeight();
			}
		}
		
		public float[] getCenter() {
			return new float[]{(left + getScaledWidth() / 2), (top + getScaledHeight() / 2)};
		}
		
		public float getScaledWidth() {
			return (image.getWidth() 	* scale);
		}
		
		public float getScaledHeight() {
			return (image.getHeight() 	* scale);
		}
		
	}

	private class TrashBin {
		public float width 		= 0;
		public float height 	= 0;
		public Bitmap icon 		= null;
		public boolean pressed 	= false;
		public float top 		= 0;
		public float left 		= 0;
		public float right 		= 0;
		public float bottom 	= 0;
	}
	
	public TableSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
	}

	
	/**
	 * Array order follows HashMap iteration, not insertion order or index. Items are drawn and
	 * hit-tested in this order, so the last match in the array is both drawn on top and picked
	 * when several overlap. Returns null before any item has been added.
	 */
	public synchronized FoodItem[] getFoodItemArray() {
		FoodItem[] itemArray = null;
		if (items != null) {
			itemArray = items.values().toArray(new FoodItem[0]);
		}
		return itemArray;
	}

	private void invalidateView() {
		invalidate();
	}
	

	/**
	 * scale is an area factor, and its square root is applied to each side, so 4 turns a 50 px
	 * wide image into 100 px. The matrix is rebuilt from scratch, which keeps the top-left corner
	 * fixed.
	 */
	public void setItemScale(String itemName, float scale) {
		 FoodItem item = items.get(itemName);
		 if (item != null) {

			 item.scale = (float) Math.sqrt(scale);
			 item.setPosition(item.left, item.top);
			 item.matrix.setScale(item.scale, item.scale);
			 item.matrix.postTranslate(item.left, item.top);
			 invalidateView();
		 }
	}
	
	/**
	 * The copy shares id, image and scale but gets no position, so it counts as unplaced and
	 * drawScene puts it on the plate grid. Nothing happens if either name is null or the source
	 * item is not in the map.
	 */
	public void duplicateItem(String item, String newItem) {
		
		if (item == null || newItem == null) {
			return;
		}
		
		FoodItem oldItem = items.get(item);
		if (oldItem != null) {
			FoodItem addedItem = new FoodItem();
			addedItem.name 		= newItem;
			addedItem.id 		= oldItem.id;
			addedItem.image 	= oldItem.image;
			addedItem.scale 	= oldItem.scale;
			items.put(addedItem.name, addedItem);
			// index is the map size right after insertion, for example 1 for the first item. A
			// replaced name does not grow the map, so two items can end up with the same value.
			addedItem.index 	= items.size();
			invalidateView();
		}
		
		
		
		
	}
	
	/**
	 * Places the item at (x, y) right away instead of leaving it for grid placement.
	 */
	public void addItem2(String name, int id, float scale, float x, float y, boolean hidden, Bitmap image) {
		if (items == null) {
			items = new HashMap<String, FoodItem>();
		}
		
		FoodItem addedItem 	= new FoodItem();
		addedItem.name 		= name;
		addedItem.id 		= id;
		addedItem.image 	= image;
		// Scale is applied before translation, so the matrix draws the bitmap at the same scaled
		// size that the hit box uses.
		addedItem.scale 	= (float) Math.sqrt(scale);
		addedItem.setPosition(x, y);
		addedItem.matrix.setScale(addedItem.scale, addedItem.scale);
		addedItem.matrix.postTranslate(addedItem.left, addedItem.top);
		
		Logger.trace(TAG, "addItem(" + id + "): left=" + addedItem.left + ", top=" + addedItem.top + ", right=" + addedItem.right + ", bottom=" + addedItem.bottom + ", isHidden=" + addedItem.hidden);
		
		items.put(addedItem.name, addedItem);
		addedItem.index 	= items.size();
		invalidateView();
	}
	
	/**
	 * Adds the item without a position, so its matrix stays identity until drawScene places it on
	 * the grid.
	 */
	public void addScaledItem(String name, int id, float scale, Bitmap image) {
		
		if (items == null) {
			items = new HashMap<String, FoodItem>();
		}
		
		FoodItem addedItem 	= new FoodItem();
		addedItem.name 		= name;
		addedItem.id 		= id;
		addedItem.image 	= image;
		addedItem.scale 	= (float) Math.sqrt(scale);

		items.put(addedItem.name, addedItem);
		addedItem.index 	= items.size();
		invalidateView();
	}
	
	public void removeItem(String name) {
				
		if (items != null) {

			FoodItem removedItem = items.get(name);
			
			if (removedItem != null) {
				items.remove(name);
				invalidateView();
			}
		}
	}
	
	/**
	 * Also resets both shaker counts to 0.
	 */
	public void clearItems() {
		if (items != null) {
			items.clear();
		}
		
		sugarCount = 0;
		saltCount = 0;
		invalidateView();
	}
	
	public void setSaltCount(int count) {
		saltCount = count;
		invalidateView();
	}

	public void setSugarCount(int count) {
		sugarCount = count;
		invalidateView();
	}
	
	public void setHomeCookingDelegate(com.ralsadex.mhs.phone.diabetes.parser.HomeCookingDelegate delegate) {
		homeCookingDelegate = delegate;
	}
	
	/**
	 * Takes the spec sizes as its own size. The stored viewWidth and viewHeight bound item
	 * dragging in onTouchEvent.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	
		viewWidth 	= MeasureSpec.getSize(widthMeasureSpec);
		viewHeight 	= MeasureSpec.getSize(heightMeasureSpec);

		Logger.debug(TAG, "onMeasure( " + viewWidth + " x " + viewHeight + " )");
		setMeasuredDimension(resolveSize(viewWidth, 	widthMeasureSpec), 
							 resolveSize(viewHeight, 	heightMeasureSpec));
	}

	/**
	 * Runs on every layout pass and rebuilds trashBin, so the bin goes back to its closed icon and
	 * unpressed state after each layout.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Logger.trace(TAG, "onLayout()");
		
		plateBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.plate_large)).getBitmap(); 
		saltBitmap 	= ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_shaker_salt)).getBitmap(); 
		sugarBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_shaker_sugar)).getBitmap();
		
		
		trashBin = new TrashBin();
		trashBin.icon 		= ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_trash_bin_close)).getBitmap();
		trashBin.width 		= trashBin.icon.getWidth();
		trashBin.height 	= trashBin.icon.getHeight();
		// The bin sits 20 dp from the right edge and 10 dp from the top, at the icon's pixel size.
		trashBin.left 		= getWidth() - trashBin.icon.getWidth() - DensityUtil.dpToPx(context, 20);
		trashBin.top 		= DensityUtil.dpToPx(context, 10);
		trashBin.right 		= trashBin.left + trashBin.width;
		trashBin.bottom 	= trashBin.top + trashBin.height;
		
		
		plateRect[0] = DensityUtil.dpToPx(context, 10);
		plateRect[1] = DensityUtil.dpToPx(context, 10);
		plateRect[2] = plateRect[0] + plateBitmap.getWidth();
		plateRect[3] = plateRect[1] + plateBitmap.getHeight();

		// The salt shaker sits 20 dp from the right and 30 dp from the bottom. The sugar shaker is
		// placed directly to its left on the same row.
		saltRect[0] = 	getWidth() - saltBitmap.getWidth() - DensityUtil.dpToPx(context, 20);
		saltRect[1] = 	getHeight() - saltBitmap.getHeight() - DensityUtil.dpToPx(context, 30);
		saltRect[2] =	saltRect[0] + saltBitmap.getWidth();
		saltRect[3] =	saltRect[1] + saltBitmap.getHeight();
		
		sugarRect[0] = 	saltRect[0] - sugarBitmap.getWidth();
		sugarRect[1] = 	saltRect[1];
		sugarRect[2] = 	sugarRect[0] + sugarBitmap.getWidth();
		sugarRect[3] = 	sugarRect[1] + sugarBitmap.getHeight();
		
		shakerArea[0] = sugarRect[0];
		shakerArea[1] = sugarRect[1];
		shakerArea[2] = saltRect[2];
		shakerArea[3] = saltRect[3];
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	
		Logger.trace(TAG, "onTouchEvent() ----------------------->");
		
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN :
			{
				Logger.trace(TAG, "on ACTION_DOWN ...");
				touchState = STATE_DOWN;
				lastTouch.set(event.getX(), event.getY());
				
				// When several items contain the point, each one is marked selected, but
				// selectedItem ends up as the last match in array order.
				FoodItem[] itemArray = getFoodItemArray();
				int length = 0;
				if (itemArray != null) {
					length = itemArray.length;
					for (int i = 0; i < length; i++) {
						
						if (itemArray[i].containsPoint(event.getX(), event.getY())) {
							selectedItem = itemArray[i];
							selectedItem.selected = true;							
						}
					}
				}
				
				// check if trash bin pressed
				if (event.getX() > trashBin.left 
						&& event.getY() > trashBin.top 
						&& event.getX() < trashBin.right 
						&& event.getY() < trashBin.bottom) {
					trashBin.pressed = true;
				}
				
				// check if shaker pressed
				if (event.getX() > shakerArea[0] 
						&& event.getY() > shakerArea[1] 
						&& event.getX() < shakerArea[2] 
						&& event.getY() < shakerArea[3]) {
					// Sent on every press that lands in the shaker area, even if an item or the
					// bin was hit as well.
					homeCookingDelegate.handler.obtainMessage(3).sendToTarget();
				}
				
				invalidateView();
			}			
			break;
			
		// DRAG item and drop to trash bin
		case MotionEvent.ACTION_MOVE :
			if (touchState == STATE_ZOOM) {
				Logger.trace(TAG, "on ACTION_ZOOM_OR_ROTATE ...");
			}
			else {
				// Deltas are measured from lastTouch, which only advances once a move passes the
				// threshold, so small moves add up. For example, 1 px and then another 2 px give 3
				// px, which starts a drag.
				deltaX = event.getX() - lastTouch.x;
				deltaY = event.getY() - lastTouch.y;
				Logger.trace(TAG, "distanceX=" + deltaX + "; distanceY=" + deltaY);
				if ((Math.abs(deltaX) + Math.abs(deltaY)) > 2) {
					Logger.trace(TAG, "on ACTION_DRAG ...");
					touchState = STATE_DRAG;

					// lastTouch advances before the bounds check, so a move that would push the
					// item out of the view is dropped rather than kept for later.
					lastTouch.set(event.getX(), event.getY());
					
					if (selectedItem != null) {
						float newLeft 	= selectedItem.left + deltaX;
						float newTop 	= selectedItem.top + deltaY;
						// check boundary
						if (newLeft > 0
								&& newTop > 0
								&& newLeft < (viewWidth - selectedItem.getScaledWidth())
								&& newTop < (viewHeight - selectedItem.getScaledHeight())
							) {
							
							// The matrix and the bounds get the same delta, which keeps the drawn
							// bitmap on its hit box.
							selectedItem.matrix.postTranslate(deltaX, deltaY);
							selectedItem.setPosition(newLeft, newTop);
							
							float[] centerPoint = selectedItem.getCenter();
							// The bin opens when the item's centre is right of the bin's left edge
							// and above its bottom, a region that reaches from the bin to the
							// top-right corner. The icon is reloaded only when that state changes.
							if (centerPoint[0] > trashBin.left && centerPoint[1] < trashBin.bottom) {
								if (!trashHighlighted) {
									trashBin.icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_trash_bin_open)).getBitmap();
									trashHighlighted = true;
								}
								
							}
							else {
								if (trashHighlighted) {
									trashBin.icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_trash_bin_close)).getBitmap();
									trashHighlighted = false;
								}
							}
							
							invalidateView();							
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN :
			Logger.trace(TAG, "on ACTION_POINTER_DOWN ...");
			touchState = STATE_ZOOM;
			break;
		case MotionEvent.ACTION_POINTER_UP :
			Logger.trace(TAG, "on ACTION_POINTER_UP ...");
			touchState = STATE_NONE;
			break;
		case MotionEvent.ACTION_CANCEL :
			Logger.trace(TAG, "on ACTION_CANCEL ...");
			touchState = STATE_NONE;
			if (selectedItem != null) {
				selectedItem.selected = false;
				selectedItem = null;
			}
			if (trashHighlighted) {
				trashBin.icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_trash_bin_close)).getBitmap();
				trashHighlighted = false;
			}
			trashBin.pressed = false;
			invalidateView();
			break;
		case MotionEvent.ACTION_UP :
			Logger.trace(TAG, "on ACTION_UP ...");
		
			// A state still at DOWN means no drag happened, so this counts as a tap on the item
			// and reports its id and name.
			if (selectedItem != null && touchState == STATE_DOWN) {
				homeCookingDelegate.handler.obtainMessage(4, selectedItem.id, -1, selectedItem.name).sendToTarget();
			}

			touchState = STATE_NONE;
			if (selectedItem != null) {
				
				if (trashHighlighted ) {
					trashBin.icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_trash_bin_close)).getBitmap();
					trashHighlighted = false;
					
					// Dropping with the bin open removes the item from the map before the handler
					// is told its id and name.
					items.remove(selectedItem.name);
					homeCookingDelegate.handler.obtainMessage(2, selectedItem.id, -1, selectedItem.name).sendToTarget();

				}
		
				selectedItem.selected = false;
				selectedItem = null;
				
				invalidateView();
			}

			// The bin press is reported on release wherever the finger is lifted, because pressed
			// is set only on down and moving never clears it.
			if (trashBin.pressed) {
				trashBin.pressed = false;
				homeCookingDelegate.handler.obtainMessage(10).sendToTarget();
			}
			
			invalidateView();
			break;
			
		}
		
		// Returning true for every action keeps the move and up events of the gesture coming to
		// this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawScene(canvas);
	}
	
	private void drawScene(Canvas canvas) {
		
		if (canvas != null ) {
			
			paint.setAntiAlias(true);
			
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			
			// draw plate
			canvas.drawBitmap(plateBitmap, 			plateRect[0], plateRect[1], 		paint);
			
			// draw trash bin
			canvas.drawBitmap(trashBin.icon, 		trashBin.left, trashBin.top, 		paint);			
			
			// draw shakers
			drawShakers(canvas, paint);
			
			
			FoodItem[] itemArray = getFoodItemArray();

			if (itemArray != null) {

						// Grid placement puts nine items per batch on a 3 by 3 grid of plate
						// thirds, and each later batch is shifted 10 dp right and down. Example: a
						// 300 px plate and array position 10 give posInGrid 1 and row 1, so x =
						// 100 + 10 dp + plate left and y = 0 + 10 dp + plate top. The position
						// uses the array index among all items, placed or not.
						int cellWidth = plateBitmap.getWidth() / 3;
						int cellHeight = plateBitmap.getHeight() / 3;
						
						int count = itemArray.length;
						int posInGrid = 0;
						int row = 0;
						for (int i = 0; i < count; i++) {
							
							posInGrid = i % 9;
							row = i/9;

							// Once placed, left and top are nonzero, so the item keeps this spot
							// on later draws.
							if (itemArray[i].isUnplaced()) {
								float x 	= (cellWidth * (posInGrid % 3)) + (DensityUtil.dpToPx(context, 10) * row) + plateRect[0];
								float y 	= (cellHeight * (posInGrid / 3)) + (DensityUtil.dpToPx(context, 10) * row) + plateRect[1];
								
								itemArray[i].setPosition(x, y);
								itemArray[i].matrix.setScale(itemArray[i].scale, itemArray[i].scale);
								itemArray[i].matrix.postTranslate(itemArray[i].left, itemArray[i].top);
							}
							
							canvas.drawBitmap(itemArray[i].image, 	itemArray[i].matrix, 			paint);
							
						}
			}	
		}
		
	}
	
	private void drawShakers(Canvas canvas, Paint paint) {
		canvas.drawBitmap(sugarBitmap, 	sugarRect[0], sugarRect[1], 		paint);
		canvas.drawBitmap(saltBitmap, 	saltRect[0], saltRect[1], 			paint);
		
		Rect bounds = new Rect();
		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.parseColor("#434343"));	
		textPaint.setTextSize(DensityUtil.spToPx(context, 15));
		
		String sugarLabel = context.getString(R.string.label_sugar);
		textPaint.getTextBounds(sugarLabel, 0, sugarLabel.length(), bounds);
		int width = bounds.width();
		// Each label is centred under its shaker using half the text width, and it sits 15 dp
		// below the shaker's bottom edge.
		float x = sugarRect[0] + (sugarBitmap.getWidth() / 2) - (width / 2);
		float y = sugarRect[3] + DensityUtil.dpToPx(context, 15);
		
		canvas.drawText(context.getString(R.string.label_sugar), x, y, textPaint);
		

		String saltLabel = context.getString(R.string.label_salt);
		textPaint.getTextBounds(saltLabel, 0, saltLabel.length(), bounds);
		width = bounds.width();
		x = 	saltRect[0] + (saltBitmap.getWidth() / 2) - (width / 2);
		y = 	saltRect[3] + DensityUtil.dpToPx(context, 15);
		canvas.drawText(context.getString(R.string.label_salt), x, y, textPaint);
		
		
		// draw count
		drawCountLabel(canvas, paint, sugarRect[0] + DensityUtil.dpToPx(context, 12), sugarRect[3] - DensityUtil.dpToPx(context, 10), sugarCount);
		// Counts are drawn inside each shaker, 12 dp in from its left edge and 10 dp up from its
		// bottom.
		drawCountLabel(canvas, paint, saltRect[0] + DensityUtil.dpToPx(context, 12), saltRect[3] - DensityUtil.dpToPx(context, 10), saltCount);
		
	}
	
	/**
	 * Changes the shared paint's typeface, colour and text size, and these stay set for later
	 * drawing. With the default left alignment, x is the left edge of the number; it moves 5 dp
	 * left once the count has two or more digits.
	 */
	private void drawCountLabel(Canvas canvas, Paint paint, int centerX, int centerY, int count) {
		
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setColor(Color.WHITE);
		paint.setTextSize(DensityUtil.spToPx(context, 20));
		int x = centerX;
	
		if (count >= 10) {
			x -= DensityUtil.dpToPx(context, 5);
		}
		
		canvas.drawText((String.valueOf(count)), x, centerY, paint);
	}
	
	
}
