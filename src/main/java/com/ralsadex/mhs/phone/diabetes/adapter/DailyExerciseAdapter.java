/*
 * Shows exercise records as single-line, non-clickable text rows. Each row's text fills the
 * recommendation format string with a sport name, looked up by sport type in a string array, and
 * the duration. An optional text size set through setTextSize overrides the layout's size when
 * rows are bound.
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
import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;

import java.util.List;

/**
 * <B>描述：</B>适合用于每日运动数据显示。<br>
 * 由于只是进行信息的简单显示，不考虑交互，因而 {@link #isEnabled(int)} 也总是返回 false<br>
 *
 */
public class DailyExerciseAdapter extends BaseAdapter {

	private final static String TAG = "ExerciseAdapter";

	private Context context;
	private List<ExerciseDiary> exercises;
	private LayoutInflater inflater;
	/**
	 * Indexed by sport type minus one, so sport types start at 1: type 1 reads the first entry.
	 */
	private String[] sportTypes = null;
	
	private int textSize = 0;

	public DailyExerciseAdapter(Context context, List<ExerciseDiary> exercises) {
		this.context = context;
		this.exercises = exercises;
		this.inflater = LayoutInflater.from(context);
		this.sportTypes = context.getResources().getStringArray(R.array.sport_type_text_list);
	}
	
	/**
	 * Zero or less keeps the layout's size; a positive value is applied in sp, only when rows are
	 * next bound.
	 */
	public void setTextSize(int size){
		textSize = size;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows; getItem and getItemId index the list directly.
		return exercises == null ? 0 : exercises.size();
	}

	@Override
	public Object getItem(int position) {
		return exercises.get(position);
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public long getItemId(int position) {
		return exercises.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_daily_exercise_view, null);
			holder.sportNameView = (TextView) convertView.findViewById(R.id.sportNameTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ExerciseDiary exercise = exercises.get(position);
		// The format string's placeholders are filled with the sport name first and the duration
		// second.
		holder.sportNameView.setText(String.format(context.getString(R.string.recomment_sport_item_text), getSportName(exercise), getDurationText(exercise)));
		
		// The size is applied only when positive, after the text is set, so it overrides the
		// layout value.
		if(textSize > 0){
			holder.sportNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}

		return convertView;
	}

	private String getSportName(ExerciseDiary exercise) {
		// Valid sport types run from 1 to the array's length; other values fall outside the array.
		return sportTypes[exercise.getSportType() - 1];
	}

	private String getDurationText(ExerciseDiary exercise) {
		// Appending an empty string turns the duration into its text form.
		return exercise.getDuration() + "";
	}

	private final class ViewHolder {
		public TextView sportNameView;
	}


}
