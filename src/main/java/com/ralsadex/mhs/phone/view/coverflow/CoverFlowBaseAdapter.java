/*
 * Routes BaseAdapter's getView to the abstract getItemView, so subclasses supply item views under
 * that name with the same recycling arguments.
 */
package com.ralsadex.mhs.phone.view.coverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a FancyCoverFlow: its items are the views getItemView gives.
 */
public abstract class CoverFlowBaseAdapter extends BaseAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}

	public abstract View getItemView(int position, View convertView, ViewGroup parent);
}
