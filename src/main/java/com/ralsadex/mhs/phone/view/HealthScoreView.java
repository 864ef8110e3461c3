/*
 * Draws a horizontal row of equal-width score cells, each holding an icon scaled to two thirds of
 * the view height followed by its number, with faint vertical separators between cells. Items are
 * appended with addItem, and updateScores later changes their values in order and then redraws.
 * Scaled icons are cached by cell position across draws.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康评分视图。
 */
public class HealthScoreView extends View {
	Paint paint = new Paint();
	private Context context;
	private List<ScoreItem> items = new ArrayList<ScoreItem>();
	/**
	 * Keyed by item position; each bitmap is scaled for the height at first use and reused until
	 * it is recycled.
	 */
	private Map<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

	public static class ScoreItem {
		// 分数
		int value;

		// 数字颜色
		int color;

		// 图标资源ID
		int iconRes;

		/**
		 * 构造函数。
		 * 
		 * @param v
		 *            分数。
		 * @param c
		 *            字体颜色。
		 * @param i
		 *            图标资源ID。
		 */
		public ScoreItem(int v, int c, int i) {
			value = v;
			color = c;
			iconRes = i;
		}
	}

	private static final String TAG = "HealthScoreView";

	public HealthScoreView(Context ctx) {
		super(ctx);
		context = ctx;
	}

	public HealthScoreView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		context = ctx;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int i = 0; i < items.size(); i++) {
			drawItem(canvas, i, items.get(i));
		}
	}

	private void drawItem(Canvas canvas, int index, ScoreItem item) {
		int color = paint.getColor();

		int width = getWidth();
		int height = getHeight();

		// 计算图标尺寸。
		int iconHeight = Math.round(height * 2F / 3F);

		Bitmap bitmap = bitmapCache.get(index);
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = ((BitmapDrawable) context.getResources().getDrawable(item.iconRes)).getBitmap();
			// Keeps the source aspect ratio at iconHeight, e.g. a 40 x 20 source in a 90 px tall
			// view becomes 120 x 60.
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round((float) bitmap.getWidth() / (float) bitmap.getHeight() * height * 2F / 3F), iconHeight, false);
			bitmapCache.put(index, bitmap);
		}

		String text = item.value + "";
		float textWidth = paint.measureText(text);

		// 计算文字尺寸。
		float numberSize = height / 3F;

		paint.setTextSize(numberSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		float itemWidth = (float) width / items.size();
		// Separator inset from top and bottom, a quarter of the icon height.
		float y = bitmap.getHeight() / 4F;

		// 绘制分隔符。
		if (index > 0) {
			paint.setColor(Color.argb(80, 255, 255, 255));
			canvas.drawLine(itemWidth * index, y, itemWidth * index, height - y, paint);
		}

		// 计算内容起点
		float startX = index * itemWidth + itemWidth / 2F - (bitmap.getWidth() + textWidth) / 2F;

		// 绘制图标
		paint.setColor(item.color);
		canvas.drawBitmap(bitmap, startX, height / 2F - iconHeight / 2, paint);

		// 绘制数字
		canvas.drawText(text, startX + bitmap.getWidth(), height / 2F + numberSize / 2F, paint);

		// Only the color is restored; the larger text size and bold typeface carry over to later
		// items.
		paint.setColor(color);
	}

	public void addItem(ScoreItem item) {
		items.add(item);
	}

	public void updateScores(List<Integer> scores) {
		// Matches scores to items by position; scores beyond the item count throw, and items
		// without a score keep their value.
		for (int i = 0; i < scores.size(); i++) {
			items.get(i).value = scores.get(i);
		}

		this.invalidate();
	}
}
