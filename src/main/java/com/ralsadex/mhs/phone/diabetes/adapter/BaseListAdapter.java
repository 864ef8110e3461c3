/*
 * Abstract list adapter that holds a data list and a cached item count, a layout inflater, a mode
 * value and listeners for subclasses to attach to the views they build in getView. Callers pass
 * data through setData, which stores the list and its size. getCount reports that stored size.
 * notifyDataSetChanged refreshes observers and then reports the same count to the count listener.
 */
package com.ralsadex.mhs.phone.diabetes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {
	/**
	 * Values for mode; the default is TYPE_ZERO.
	 */
	public static final int TYPE_ZERO = 0;
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;

	public interface OnCountChangeListener {
		public void onCountChanged(int count);
	}

	protected Context context;
	protected LayoutInflater inflater;
	protected OnCountChangeListener countChangeListener;
	protected View.OnClickListener clickListener;
	protected View.OnLongClickListener longClickListener;
	protected CompoundButton.OnCheckedChangeListener checkedChangeListener;
	protected int mode = TYPE_ZERO;

	public BaseListAdapter(Context context) {
		this.context = context;
		// The inflater is fetched once from the context so subclasses can reuse it for every row.
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setOnCountChangeListener(OnCountChangeListener l) {
		this.countChangeListener = l;
	}

	public void setOnItemClickListener(View.OnClickListener l) {
		clickListener = l;
	}

	public void setOnItemLongClickListener(View.OnLongClickListener l) {
		longClickListener = l;
	}

	public void setOnItemCheckedChangeListener(CompoundButton.OnCheckedChangeListener l) {
		checkedChangeListener = l;
	}

	private List<?> data;
	/**
	 * Cached size of the list given to setData. It does not follow later changes to that list
	 * until setData is called again.
	 */
	private int count = 0;

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (countChangeListener != null) {
			// Reports the cached count, so a listener sees the size from the last setData call.
			countChangeListener.onCountChanged(getCount());
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setData(List<?> data) {
		// Null data clears the list and sets the count to 0, so getCount returns 0 and no row is
		// requested.
		if (data != null) {
			this.data = data;
			count = data.size();
		} else {
			this.data = null;
			count = 0;
		}
	}

	public List<?> getData() {
		return data;
	}

}
