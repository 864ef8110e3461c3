/*
 * Adapter for the exercise history list, where each row shows a record's type value, its title and
 * a nested list of exercises. On every bind it turns the record's quantities map into text lines,
 * each made of a sport type name, the amount and the minute unit. It then gives those lines to a
 * new WeekDataAdapter on the row's inner ListView.
 */
package com.ralsadex.mhs.phone.diabetes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.DensityUtil;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.DietRecord2;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动记录适配器，继承BaseAdapter。
 */
public class SportHistoryAdapter extends BaseAdapter {
	private static final String TAG = "SportAdapter";

	/**
	 * Starts as an empty list so the adapter can be shown before setRecords is called.
	 */
	private List<DietRecord2> records = new ArrayList<DietRecord2>();
	private LayoutInflater inflater;
	private Context context;
	private String typeNames[] = null;

	public SportHistoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		// Sport type names are indexed from 0, while quantity keys start at 1.
		typeNames = (String[]) context.getResources().getStringArray(R.array.sport_type_text_list);
	}

	public void setRecords(List<DietRecord2> records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SportHistoryViewHolder holder = null;

		if (convertView == null) {
			holder = new SportHistoryViewHolder();
			convertView = inflater.inflate(R.layout.item_sport_history_view, null);
			holder.caloriesText = (TextView) convertView.findViewById(R.id.sport_calories);
			holder.dateText = (TextView) convertView.findViewById(R.id.dateTv);
			holder.exerciseList = (ListView) convertView.findViewById(R.id.daily_exercise_listview);
			convertView.setTag(holder);
		} else {
			holder = (SportHistoryViewHolder) convertView.getTag();
		}

		// Only the first row gets 20 dp of padding on its top and sides, converted to pixels for
		// the screen density.
		if(position==0){
			int paddingValue = DensityUtil.dpToPx(context, 20.0F);
			convertView.setPadding(paddingValue, paddingValue, paddingValue, 0);
		}
		
		DietRecord2 record = records.get(position);
		holder.caloriesText.setText(record.type+"");
		holder.dateText.setText(record.title);

		String[] items = null;

		if (record.quantities != null) {
			// One line is made per map entry; with null quantities the inner adapter gets null.
			items = new String[record.quantities.size()];

			int i = 0;
			for (int type : record.quantities.keySet()) {
				// Key 2 with value 30 gives typeNames[1] followed by 30 and the minute string. The
				// line order follows the map's key iteration.
				items[i] = typeNames[type - 1] + record.quantities.get(type) + context.getString(R.string.time_minute);
				i++;
			}
		}

		// A new inner adapter is made on every bind, so the nested list always matches the current
		// record.
		WeekDataAdapter itemAdapter = new WeekDataAdapter(context, items);
		itemAdapter.setTextSize(16);
		holder.exerciseList.setAdapter(itemAdapter);

		return convertView;
	}

	private final class SportHistoryViewHolder {
		private TextView caloriesText;
		private TextView dateText;
		private ListView exerciseList;
	}
}
