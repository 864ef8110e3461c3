/*
 * Builds a weekly summary with one row per DailyRecord: a week label, its date range, and two
 * nested lists of sport and food totals. On every bind it turns the record's sport-duration and
 * food-amount maps into display strings. Those strings go into fresh WeekDataAdapter instances on
 * the inner ListViews. An empty map shows a placeholder text instead of entries. setEstimates
 * replaces the record list, which starts out empty.
 */
package com.ralsadex.mhs.phone.diabetes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.DailyRecord;

import java.util.ArrayList;
import java.util.List;

public class EstimateDetailAdapter extends BaseAdapter {

	private final static String TAG = "EstimateDetialInfoAdapter";

	private Context context;
	/**
	 * Starts empty so getCount returns 0 before setEstimates is called.
	 */
	private List<DailyRecord> estimates = new ArrayList<DailyRecord>();
	private LayoutInflater inflater;
	/**
	 * Indexed by sport type minus one, like the other sport adapters.
	 */
	private String[] sportTypes = null;
	private String[] weekNames;

	public EstimateDetailAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.sportTypes = context.getResources().getStringArray(R.array.sport_type_text_list);
		this.weekNames = context.getResources().getStringArray(R.array.week_index_array);
	}

	public void setEstimates(List<DailyRecord> estimates) {
		// Replaces the list reference; the caller must trigger a redraw afterwards.
		this.estimates = estimates;
	}

	@Override
	public int getCount() {
		return estimates.size();
	}

	@Override
	public Object getItem(int position) {
		return estimates.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_estimate_detial_info_view, null);

			holder.weekView = (TextView) convertView.findViewById(R.id.weekTv);
			holder.dateView = (TextView) convertView.findViewById(R.id.dateTv);
			holder.foodListView = (ListView) convertView.findViewById(R.id.foodItemListview);
			holder.noFoodView = (TextView) convertView.findViewById(R.id.noFoodDataTv);
			holder.noSportView = (TextView) convertView.findViewById(R.id.noSportDataTv);
			holder.sportListView = (ListView) convertView.findViewById(R.id.sportItemListview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        
		// Binding happens only for positions inside the list; otherwise the row view is returned
		// as it was.
		if (position >-1 && position < getCount()) {
			DailyRecord estimate = estimates.get(position);
			// The label depends on the row's position, not on the record: row 0 takes the first
			// entry of week_index_array.
			holder.weekView.setText(weekNames[position]);
			// The range is written as start date, "~", end date.
			holder.dateView.setText(estimate.startDate + "~" + estimate.endDate);

			// sport
			if (estimate.sportDurations.size() > 0) {
				holder.noSportView.setVisibility(View.GONE);
			} else {
				holder.noSportView.setVisibility(View.VISIBLE);
			}
			
			// Each map entry becomes one string of name, value and unit. For example, sport type 2
			// with value 30 gives the second sport name followed by "30" and the minute unit.
			// Strings follow the map's key iteration order.
			String[] sportWeeks = null;
			if(estimate.sportDurations != null){
				sportWeeks = new String[estimate.sportDurations.size()];
				int i = 0;
				for(int sType : estimate.sportDurations.keySet()){
					sportWeeks[i] = sportTypes[sType-1] + estimate.sportDurations.get(sType) + context.getString(R.string.time_minute);
					i ++;
				}
			}

			// A new adapter is set on every bind, replacing whatever a recycled row's inner list
			// showed before.
			WeekDataAdapter sportAdapter = new WeekDataAdapter(context, sportWeeks);
			holder.sportListView.setAdapter(sportAdapter);

			// food
			if (estimate.foodAmounts.size() > 0) {
				holder.noFoodView.setVisibility(View.GONE);
			} else {
				holder.noFoodView.setVisibility(View.VISIBLE);
			}

			String[] foodWeeks = null;
			if(estimate.foodAmounts != null){
				foodWeeks = new String[estimate.foodAmounts.size()];
				int i = 0;
				for(String food : estimate.foodAmounts.keySet()){
					// Food name, then amount, then the food unit string, with no separators.
					foodWeeks[i] = food + estimate.foodAmounts.get(food) + context.getString(R.string.diet_food_unit);
					i ++;
				}
			}

			WeekDataAdapter foodAdapter = new WeekDataAdapter(context, foodWeeks);
			holder.foodListView.setAdapter(foodAdapter);
		}

		return convertView;
	}

	/**
	 * Holds the row's labels, both inner lists and their placeholder texts, so lookups run once
	 * per inflated row.
	 */
	private final class ViewHolder {
		private TextView weekView;
		private TextView dateView;

		private ListView foodListView;
		private TextView noFoodView;

		private ListView sportListView;
		private TextView noSportView;

	}

}
