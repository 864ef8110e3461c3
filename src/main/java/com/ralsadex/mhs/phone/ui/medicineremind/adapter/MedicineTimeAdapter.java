/*
 * Supplies the cells of a reminder's time grid from a map keyed by cell position. The map is
 * either given directly or built by splitting a semicolon-separated string. A cell whose text is
 * -1 is hidden with GONE.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.mhs.phone.utilities.R;

import java.util.HashMap;
import java.util.Map;

public class MedicineTimeAdapter extends BaseAdapter {

	/**
	 * Keys run 0 to n-1, so getItem and getView look a cell up by its position.
	 */
	private Map<Integer, String> items;
	private Context context;
	
	public MedicineTimeAdapter(Context context, Map<Integer, String> items) {
		this.items = items;
		this.context = context;
	}
	public MedicineTimeAdapter(Context context, String times) {
		this.context = context;
		// A null string leaves items null and the grid empty. For example, 08:00;-1;20:00 gives
		// keys 0, 1 and 2, with the middle cell hidden. String.split drops trailing empty parts,
		// so 08:00; gives one cell.
		if (times != null) {
			items = new HashMap<Integer, String>();
			String[] split = times.split(";");
			int i = 0;
			for (String s : split) {
				items.put(i++, s);
			}
		}
	}
	public void clear() {
	}
	
	@Override
	public int getCount() {
		
		return items!=null?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gridview_comm_medicine_remind_time_view, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.item_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String text = items.get(position);
		// Visibility is set in both branches because a recycled cell may have been hidden for an
		// earlier -1.
		if("-1".equals(text)){
			holder.textView.setVisibility(View.GONE);
		}else{
			holder.textView.setVisibility(View.VISIBLE);
			holder.textView.setText(text);
		}
		return convertView;
	}
	private final class ViewHolder {
		public TextView textView;
	}
}
