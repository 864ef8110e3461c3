/*
 * Lists exercise records as non-clickable rows of sport name, duration in minutes and estimated
 * calories. Name and calorie rate are looked up by sport type in two parallel string arrays.
 * Calories are the type's array value times the duration divided by 15. setSports replaces the
 * list, and getSports returns the same reference the adapter reads.
 */
package com.ralsadex.mhs.phone.diabetes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;

import java.util.ArrayList;
import java.util.List;

public class SportAdapter extends BaseAdapter {

	private static final String TAG = "ExerciseAdapter";

	private Context context;
	/**
	 * Starts empty so getCount returns 0 before setSports is called.
	 */
	private List<ExerciseDiary> sports = new ArrayList<ExerciseDiary>();
	private LayoutInflater inflater;
	private String[] sportTypes = null;
	/**
	 * Parallel to sportTypes and indexed by sport type minus one; each entry must parse as an
	 * integer.
	 */
	private String[] calories;
	
	public SportAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.sportTypes = context.getResources().getStringArray(R.array.sport_type_text_list);
		this.calories = context.getResources().getStringArray(R.array.sport_calories_list);
	}
	
	public void setSports(List<ExerciseDiary> sports){
		// Swaps the list reference only; the caller must trigger a redraw afterwards.
		this.sports = sports;
	}
	
	public List<ExerciseDiary> getSports(){
		return sports;
	}

	@Override
	public int getCount() {
		return sports.size();
	}

	@Override
	public Object getItem(int position) {
		return sports.get(position);
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public long getItemId(int position) {
		return sports.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_sport_view, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.text1);
			holder.durationView = (TextView) convertView.findViewById(R.id.text2);
			holder.caloriesView = (TextView) convertView.findViewById(R.id.text3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ExerciseDiary exercise = sports.get(position);
		holder.nameView.setText(getSportName(exercise));
		holder.durationView.setText(getDurationText(exercise) + context.getString(R.string.time_minute));
		holder.caloriesView.setText( getCaloriesText(exercise) + context.getString(R.string.calories_count));

		return convertView;
	}

	private String getSportName(ExerciseDiary exercise) {
		return sportTypes[exercise.getSportType() - 1];
	}

	private String getDurationText(ExerciseDiary exercise) {
		return exercise.getDuration() + "";
	}
	
	private String getCaloriesText(ExerciseDiary exercise) {
		// With an array entry of 50 and a duration of 30, the row shows 50 * (30 / 15) = 100.
		return (Integer.parseInt(calories[exercise.getSportType() - 1])*(exercise.getDuration()/15)) +"";
	}

	/**
	 * Holds the three text views of a row so lookups run once per inflated row.
	 */
	public final class ViewHolder {
		public TextView nameView;
		public TextView durationView;
		public TextView caloriesView;
	}

}
