/*
 * Adapter for recommended exercise sets; each row shows the record's type value, a nested exercise
 * list and an add button. The records list and handler are package-visible so
 * SportAddClickListener can read them. One listener instance serves every row's button, and
 * getView stores the current position in the button tag for that listener to use.
 */
package com.ralsadex.mhs.phone.diabetes.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.DietRecord2;

import java.util.ArrayList;
import java.util.List;

public class SportRecommendAdapter extends BaseAdapter {
	private static final String TAG = "SportAdapter";

	/**
	 * Read by SportAddClickListener through the position tag; getCount treats null as no rows.
	 */
	List<DietRecord2> records = new ArrayList<DietRecord2>();
	private LayoutInflater inflater;
	private Context context;
	Handler handler;
	/**
	 * Shared by all rows; it tells them apart only by the tag set in getView.
	 */
	View.OnClickListener clickListener = new SportAddClickListener(this);

	public SportRecommendAdapter(Context context, Handler handler) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.handler = handler;
	}

	public void setRecords(List<DietRecord2> records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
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
		SportRecommendViewHolder holder;

		if (convertView == null) {
			holder = new SportRecommendViewHolder();

			convertView = inflater.inflate(R.layout.item_sport_recommend_view, null);
			holder.caloriesText = (TextView) convertView.findViewById(R.id.sport_calories);
			holder.exerciseList = (ListView) convertView.findViewById(R.id.sport_item_listview);
			holder.addButton = (TextView) convertView.findViewById(R.id.addToSportRecord);
			// The listener is attached once per inflated view, since the same instance works for
			// any position.
			holder.addButton.setOnClickListener(clickListener);

			convertView.setTag(holder);
		} else {
			holder = (SportRecommendViewHolder) convertView.getTag();
		}
		// recycled rows must point at their current position
		holder.addButton.setTag(Integer.valueOf(position));

		DietRecord2 record = records.get(position);
		holder.caloriesText.setText(record.type + "");
		// A fresh DailyExerciseAdapter binds the record's items to the inner list on each bind.
		DailyExerciseAdapter itemAdapter = new DailyExerciseAdapter(context, record.items);
		holder.exerciseList.setAdapter(itemAdapter);

		return convertView;
	}

	private final class SportRecommendViewHolder {
		private TextView caloriesText;
		private ListView exerciseList;
		private TextView addButton;
	}
}
