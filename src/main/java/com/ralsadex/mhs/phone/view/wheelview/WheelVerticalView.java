/*
 * Draws the vertical wheel, then the unit text right-aligned at the view's right edge plus
 * unitOffset and vertically centred. Each setter invalidates, so a change shows at once.
 */
package com.ralsadex.mhs.phone.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A wheel turning up and down. It can show a unit text at the right of the middle row, moved
 * sideways by the unit offset.
 */
public class WheelVerticalView extends AbstractWheel {

	private final Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String unitStr;
	private int unitOffset;

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs, false);
		unitPaint.setTextAlign(Paint.Align.RIGHT);
	}

	public void setUnitStr(String unitStr) {
		this.unitStr = unitStr;
		invalidate();
	}

	public void setUnitTextSize(float size) {
		unitPaint.setTextSize(size);
		invalidate();
	}

	public void setUnitTextColor(int color) {
		unitPaint.setColor(color);
		invalidate();
	}

	public void setUnitOffset(int unitOffset) {
		this.unitOffset = unitOffset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (unitStr != null) {
			// Centres the text's box; ascent is negative. With height 100, ascent -20 and descent
			// 5, the baseline is (100+20-5)/2 = 57.5.
			float baseline = (getHeight() - unitPaint.ascent() - unitPaint.descent()) / 2;
			// A positive offset places the text's right end past the view's right edge; a negative
			// one moves it inward.
			canvas.drawText(unitStr, getWidth() + unitOffset, baseline, unitPaint);
		}
	}
}
