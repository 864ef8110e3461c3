/*
 * Shows one day's meals, each row a meal-time badge and a food summary. setMeals swaps in the list
 * of records. With no list set, the count is zero, getItem returns null and getItemId returns 0.
 */
package com.ralsadex.mhs.phone.diabetes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.DietRecord;

import java.util.List;

public class DietHistoryAdapter extends BaseAdapter {

	private List<DietRecord> meals;
	private Context context;
	
	/**
	 * Swaps the list reference only; the caller must trigger a redraw afterwards.
	 */
	public void setMeals(List<DietRecord> meals) {
		this.meals = meals;
	}
	
	public DietHistoryAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return meals != null ? meals.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return meals != null ? meals.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return meals != null ? meals.get(position).getId() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view ;
		ViewHolder holder = null;
		if(convertView == null){
			// The row layout is inflated without a parent, and its two text views are cached in
			// the holder.
			ViewGroup container = (ViewGroup) View.inflate(context, R.layout.list_item_diet_history, null);
			
			view = container;
			holder = new ViewHolder();
			holder.mealTimeView = (TextView) view.findViewById(R.id.txt_mealtime);
			holder.foodsView = (TextView) view.findViewById(R.id.txt_meal_foods);
			view.setTag(holder);
			
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		// Not null here, because getView is only asked for positions below getCount, which is zero
		// without a list.
		DietRecord record = (DietRecord) getItem(position);
		
		// Mealtime codes 1, 2 and 3 pick the breakfast, lunch and dinner badges; any other code
		// sets no background.
		switch (record.getMealtime()) {
		case 1:
			holder.mealTimeView.setBackgroundResource(R.drawable.ic_meal_breakfast);
			break;
		case 2:
			holder.mealTimeView.setBackgroundResource(R.drawable.ic_meal_lunch);
			break;
		case 3:
			holder.mealTimeView.setBackgroundResource(R.drawable.ic_meal_dinner);
			break;
		}
		
		// The summary text comes from the record as is.
		holder.foodsView.setText(record.getFoodSummary());
		
		return view;
	}
	
	
	private class ViewHolder{
		public TextView mealTimeView;
		public TextView foodsView;
	}

}
