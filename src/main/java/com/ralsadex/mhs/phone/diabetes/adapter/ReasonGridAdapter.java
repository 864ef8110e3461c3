/*
 * Grid adapter that shows a list of reasons as cells with an icon and a label; the reason names
 * and both icon sets come from resource arrays. Which cells look chosen comes from a map shared
 * with the caller, keyed from 1, so changes the caller makes to that map show on the next redraw.
 * Chosen cells use the mark icon and green text, others the plain icon and gray text.
 */
package com.ralsadex.mhs.phone.diabetes.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.diabetes.R;

import java.util.Map;

public class ReasonGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Keys are position plus one; a missing key counts as unchecked.
	 */
	private Map<Integer, Boolean> checkedMap;
	private TypedArray reasonIcons;
	private TypedArray reasonMarkIcons;
	private String[] reasonNames;
	private LayoutInflater inflater;

	public ReasonGridAdapter(Context context, Map<Integer, Boolean> map) {
		this.context = context;
		this.checkedMap = map;
		// The three arrays are matched by index, so they must list the reasons in the same order.
		this.reasonNames = (String[]) context.getResources().getStringArray(R.array.diabetes_reason_text_list);
		this.reasonIcons = context.getResources().obtainTypedArray(R.array.diabetes_reason_icon_list);
		this.reasonMarkIcons = context.getResources().obtainTypedArray(R.array.diabetes_reason_mark_icon_list);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return reasonNames.length;
	}

	@Override
	public Object getItem(int position) {
		return reasonNames[position];
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReasonViewHolder holder = null;

		if (convertView == null) {
			holder = new ReasonViewHolder();
			convertView = inflater.inflate(R.layout.item_gridview_tab_view, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_imageview);
			holder.label = (TextView) convertView.findViewById(R.id.item_textview);
			convertView.setTag(holder);
		} else {
			holder = (ReasonViewHolder) convertView.getTag();
		}

		holder.label.setText(reasonNames[position]);
		holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

		// Position 0 reads key 1, position 1 reads key 2, and so on.
		Boolean isChecked = (Boolean) checkedMap.get(position + 1);

		if (isChecked != null && isChecked.booleanValue()) {
			// getResourceId falls back to ic_launcher when the array entry is not a resource.
			holder.icon.setImageResource(reasonMarkIcons.getResourceId(position, R.drawable.ic_launcher));
			holder.label.setTextColor(context.getResources().getColor(R.color.font_body_green));
		} else {
			holder.icon.setImageResource(reasonIcons.getResourceId(position, R.drawable.ic_launcher));
			holder.label.setTextColor(context.getResources().getColor(R.color.font_body_gray));
		}
		return convertView;
	}

	private class ReasonViewHolder {
		TextView label;
		ImageView icon;
	}
}
