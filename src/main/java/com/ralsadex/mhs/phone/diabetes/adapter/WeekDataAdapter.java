/*
 * Shows a string array as non-clickable single-text rows; EstimateDetailAdapter uses it for each
 * week's sport and food lists. A null array yields no rows. setTextSize gives an optional sp size
 * that overrides the layout's size when rows are bound.
 */
package com.ralsadex.mhs.phone.diabetes.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.mhs.phone.diabetes.R;

/**
 * <B>描述：</B>适合用于每周的数据显示，显示如“踏步x分钟”、“鸡肉x克”之类的。<br>
 * 由于只是进行信息的简单显示，不考虑交互，因而 {@link #isEnabled(int)} 也总是返回 false<br>
 *
 */
public class WeekDataAdapter extends BaseAdapter {

	private final static String TAG = "WeekDataAdapter";

	private Context context;
	/**
	 * Kept by reference; null is allowed and counts as empty.
	 */
	private String[] items;
	private LayoutInflater inflater;
	
	private int textSize = 0;

	public WeekDataAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Zero or less keeps the layout's size; a positive value applies only when rows are next
	 * bound.
	 */
	public void setTextSize(int size){
		textSize = size;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_week_data_view, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.dataNameTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameView.setText(items[position]);
		// The size is applied after the text and only when positive, so it overrides the layout
		// value.
		if(textSize > 0){
			holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}

		return convertView;
	}

	private final class ViewHolder {
		public TextView nameView;
	}


}
