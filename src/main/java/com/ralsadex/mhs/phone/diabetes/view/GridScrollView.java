/*
 * A vertically scrolling grid built by hand: a vertical LinearLayout holds horizontal rows, and
 * each cell is a wrapper layout added to the most recent row. addRow must be called before addCell
 * or addCellContainer, because both add to currentRow, which is null until the first row exists.
 * Vertical scrolling is on, but the scroll bar is hidden.
 */
package com.ralsadex.mhs.phone.diabetes.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ralsadex.mhs.phone.diabetes.R;

public class GridScrollView extends ScrollView {
	private Context context;
	private LinearLayout content;
	private LinearLayout currentRow;
	private FrameLayout.LayoutParams cellParams;

	public GridScrollView(Context context, boolean autoFit) {
		super(context);
		this.context = context;

		// With autoFit, each cell's content fills its wrapper's height as well as its width;
		// otherwise the content wraps its own height.
		if (autoFit) {
			cellParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			cellParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		content = new LinearLayout(this.context);
		content.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		content.setOrientation(LinearLayout.VERTICAL);
		addView(content);

		setVerticalScrollBarEnabled(false);
		this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public LinearLayout addRow(int bottomMargin) {
		currentRow = new LinearLayout(context);
		currentRow.setOrientation(LinearLayout.HORIZONTAL);
		currentRow.setGravity(Gravity.TOP);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The bottom margin spaces rows apart, and the last row gets it too.
		contentParams.setMargins(0, 0, 0, bottomMargin);
		content.addView(currentRow, contentParams);
		return currentRow;
	}

	public View addCell(View v, LinearLayout.LayoutParams layoutParams) {
		LinearLayout parent = new LinearLayout(context);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		// A null view gives an empty wrapper, which still takes its share of the row as a filler.
		if (v != null) {
			parent.addView(v, cellParams);
		}

		currentRow.addView(parent, layoutParams);
		return parent;
	}

	public LinearLayout addCellContainer(LinearLayout.LayoutParams layoutParams) {
		// Inflated without a parent, so it is attached to the current row using the caller's
		// layout params.
		LinearLayout parent = (LinearLayout) View.inflate(context, R.layout.grid_cell_container, null);
		parent.setOrientation(LinearLayout.VERTICAL);
		currentRow.addView(parent, layoutParams);
		return parent;
	}

}
