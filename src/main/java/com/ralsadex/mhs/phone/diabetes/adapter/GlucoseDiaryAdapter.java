/*
 * Binds blood glucose records to history rows and colors each reading against target ranges read
 * once, at construction, from the "diabetes_config" preference store. getView shows the test
 * timing name, value and time, and groups rows under a date header shown only where the date
 * changes. A row's time is shown only when its group id and date match a neighbor, and condition
 * and remark lines appear when present. getGlucoseLevel checks the empty or unempty range, chosen
 * by timing code, and returns 0 in range, 1 below and 2 above, which pick green, yellow or red
 * text. Targets changed later reach only adapters built afterwards.
 */
package com.ralsadex.mhs.phone.diabetes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.android.logging.DensityUtil;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;
import com.ralsadex.mhs.phone.prefs.PreferenceStore;

import java.util.List;

/**
 * <B>描述：</B>血糖历史记录适配器。<br>
 *
 */
public class GlucoseDiaryAdapter extends BaseAdapter {

	private Context context;
	private List<GlucoseDiary> diaries;
	private LayoutInflater inflater;
	/**
	 * Indexed by test timing minus one, so timing 1 reads the first entry.
	 */
	private String[] timingTexts;
	private String[] reasonTexts;
	
	/**
	 * -1 is only a starting value; the constructor always overwrites all four bounds.
	 */
	private float emptyMinValue=-1f;
	private float emptyMaxValue=-1f;
	private float unemptyMinValue=-1f;
	private float unemptyMaxValue=-1f;
	
	public GlucoseDiaryAdapter(Context context, List<GlucoseDiary> diaries) {
		this.context = context;
		this.diaries = diaries;
		this.inflater = LayoutInflater.from(context);
		this.timingTexts = context.getResources().getStringArray(R.array.blood_sugar_test_timing_text_list);
		this.reasonTexts = context.getResources().getStringArray(R.array.diabetes_reason_text_list);
		
		// Defaults for missing preference keys come from this array: entries 1 and 2 are the empty
		// min and max, entries 4 and 5 the unempty min and max. Each must parse as a float.
		String[] defaultText = context.getResources().getStringArray(R.array.diabetes_settings_target_value_list);
		
		// A stored float under each key overrides the array default.
		emptyMinValue = PreferenceStore.getInstance(context, "diabetes_config").getFloat("key_empty_min_value", Float.parseFloat(defaultText[1]));
		emptyMaxValue = PreferenceStore.getInstance(context, "diabetes_config").getFloat("key_empty_max_value", Float.parseFloat(defaultText[2]));
		unemptyMinValue = PreferenceStore.getInstance(context, "diabetes_config").getFloat("key_unempty_min_value", Float.parseFloat(defaultText[4]));
		unemptyMaxValue = PreferenceStore.getInstance(context, "diabetes_config").getFloat("key_unempty_max_value", Float.parseFloat(defaultText[5]));
	
	}

	@Override
	public int getCount() {
		// A null list gives zero rows; getItem and getItemId index the list directly.
		return diaries == null ? 0 : diaries.size();
	}

	@Override
	public Object getItem(int position) {
		return diaries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return diaries.get(position).getId();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_sugar_history_view, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.dateTv);
			holder.timeView = (TextView) convertView.findViewById(R.id.timeTv);
			holder.nameView = (TextView) convertView.findViewById(R.id.nameTv);
			holder.valueView = (TextView) convertView.findViewById(R.id.valueTv);
			holder.conditionView = (TextView) convertView.findViewById(R.id.pm_conditionTv);
			holder.remarkView = (TextView) convertView.findViewById(R.id.tip_infoTv);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iconHistory);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GlucoseDiary diary = diaries.get(position);
		
		// Valid timings run from 1 to the array's length.
		holder.nameView.setText(timingTexts[diary.getTestTiming()-1]);
		holder.valueView.setText(diary.getValue()+"");
		holder.timeView.setText(DateUtil.formatTime(diary.getCreateTime()));
		
		int padding = DensityUtil.dpToPx(context, 20);
		// The first row always shows its date and gets top padding; later rows hide the header
		// when they share the date of the row above.
		if(position == 0){
			convertView.setPadding(padding, padding, padding, 0);
			
			holder.dateView.setText(diary.getDate());
			holder.dateView.setVisibility(View.VISIBLE);
			holder.iconView.setVisibility(View.VISIBLE);
		}else{
			convertView.setPadding(padding, 0, padding, 0);
			if(diary.getDate().equals(diaries.get(position-1).getDate())){
				holder.iconView.setVisibility(View.GONE);
				holder.dateView.setVisibility(View.GONE);
			}else{
				holder.iconView.setVisibility(View.VISIBLE);
				holder.dateView.setVisibility(View.VISIBLE);
				holder.dateView.setText(diary.getDate());
			}
		}
		
		// For example, three same-date rows with group ids 7, 7 and 9 show the time on the first
		// two rows and hide it on the third.
		if(isGroupedWithNeighbor(position)){
			holder.timeView.setVisibility(View.VISIBLE);
		}else{
			holder.timeView.setVisibility(View.GONE);
		}

		// The condition line appears when pmCondition is non-empty, but its text comes from
		// getReasonText with the reason array.
		if(diary.getPmCondition()==null || "".equals(diary.getPmCondition())){
			holder.conditionView.setVisibility(View.GONE);
		}else{
			holder.conditionView.setText(context.getString(R.string.test_item) + diary.getReasonText(reasonTexts));
			holder.conditionView.setVisibility(View.VISIBLE);
		}
		
		if(diary.getRemark()==null || "".equals(diary.getRemark())){
			holder.remarkView.setVisibility(View.GONE);
		}else{
			holder.remarkView.setText(context.getString(R.string.test_remark) + diary.getRemark());
			holder.remarkView.setVisibility(View.VISIBLE);
		}
		
		// Any level other than 1 or 2 falls back to green, same as in range.
		switch (getGlucoseLevel(diary.getTestTiming(), diary.getValue())) {
		case 0:
			holder.valueView.setTextColor(context.getResources().getColor(R.color.font_body_green));
			break;
		case 1: 
			holder.valueView.setTextColor(context.getResources().getColor(R.color.font_body_yellow));
			break;
		case 2: 
			holder.valueView.setTextColor(context.getResources().getColor(R.color.font_body_red));
			break;
		default:
			holder.valueView.setTextColor(context.getResources().getColor(R.color.font_body_green));
			break;
		}
		

		return convertView;
	}
	
	/**
	 * Timings 1, 3 and 5 use the empty range; every other timing uses the unempty range. Both
	 * bounds count as in range: with an empty range of 4 to 7, timing 1 gives 1 for 3.9, 0 for 7
	 * and 2 for 7.1.
	 */
	private int getGlucoseLevel(int timing, float value){
		// 空腹与餐后比较范围
		if(timing == 1 || timing == 3 || timing == 5){
			if(value < emptyMinValue){
				return 1;
			}else if(value > emptyMaxValue){
				return 2;
			}else{
				return 0;
			}
		}else{
			if(value < unemptyMinValue){
				return 1;
			}else if(value > unemptyMaxValue){
				return 2;
			}else{
				return 0;
			}
		}
	}

	/**
	 * True when the record shares both group id and date with the row above or the row below. The
	 * first row checks only below, and only if a second row exists, so a one-row list gives false.
	 * The last row checks only above.
	 */
	private boolean isGroupedWithNeighbor(int position) {
		if(position == 0){
			if(getCount() > 1 && 
					diaries.get(position).groupId == diaries.get(position+1).groupId &&
					diaries.get(position).getDate().equals(diaries.get(position+1).getDate())){
				return true;
			}else{
				return false;
			}
		}else if(position == getCount()-1){
			if(diaries.get(position).groupId == diaries.get(position-1).groupId &&
					diaries.get(position).getDate().equals(diaries.get(position-1).getDate())){
				return true;
			}else{
				return false;
			}
		}else{
			if( (diaries.get(position).groupId == diaries.get(position-1).groupId &&
					diaries.get(position).getDate().equals(diaries.get(position-1).getDate())) ||
						(diaries.get(position).groupId == diaries.get(position+1).groupId &&
							diaries.get(position).getDate().equals(diaries.get(position+1).getDate()))){
				return true;
			}else{
				return false;
			}
		}

	}

	/**
	 * Holds the row's child views so findViewById runs once per inflated row.
	 */
	private final class ViewHolder {
		private TextView dateView;
		private TextView timeView;
		private TextView nameView;
		private TextView valueView;
		private TextView conditionView;
		private TextView remarkView;
		private ImageView iconView;
		
	}

}
