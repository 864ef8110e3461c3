/*
 * getItem inflates the item layout only when no view is passed in to recycle, then binds the text
 * and colour for the index. AbstractWheel calls it for measuring and for each drawn slot, and sets
 * selectedIndex whenever its current item changes. Subclasses supply only the count and the text.
 */
package com.ralsadex.mhs.phone.view.wheelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Gives a wheel its items: each one a view of the item layout whose text view shows the item's
 * text, the selected item in the selected colour and the others in the unselected one. The
 * colours are colour resource ids.
 */
public abstract class AbstractWheelTextAdapter {

	protected final Context context;
	private int itemResource;
	private int itemTextResource;
	private int selectedColor;
	private int unselectedColor;
	private int selectedIndex = -1;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public void setSelectedColor(int colorRes) {
		selectedColor = colorRes;
	}

	public void setUnselectedColor(int colorRes) {
		unselectedColor = colorRes;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	View getItem(int index, View convertView) {
		if (convertView == null) {
			// Inflates against a throwaway FrameLayout without attaching, so the layout's own
			// layout parameters are kept.
			convertView = LayoutInflater.from(context).inflate(itemResource, new FrameLayout(context), false);
		}
		TextView text = (TextView) convertView.findViewById(itemTextResource);
		text.setText(getItemText(index));
		int color = index == selectedIndex ? selectedColor : unselectedColor;
		// Zero means no colour was set; the text then keeps whatever colour the recycled view last
		// had.
		if (color != 0) {
			text.setTextColor(context.getResources().getColor(color));
		}
		return convertView;
	}
}
