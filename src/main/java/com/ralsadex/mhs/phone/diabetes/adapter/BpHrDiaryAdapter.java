/*
 * Binds a list of blood pressure and heart rate records to history rows, one row per record in
 * list order. getView reuses a ViewHolder kept in each row view's tag and writes the
 * systolic/diastolic pair, heart rate and formatted time. It shows the date header and icon only
 * where the date differs from the record above, and picks a colored dot from the level
 * HealthMath.getBpLevel returns. The constructor keeps the caller's list reference, so later
 * changes to that list show up only after the adapter is told to redraw.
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
import com.ralsadex.mhs.phone.diabetes.HealthMath;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.BpHrDiary;

import java.util.List;

/**
 * <B>描述：</B>血压心率历史记录适配器。<br>
 *
 */
public class BpHrDiaryAdapter extends BaseAdapter {

	private Context context;
	private List<BpHrDiary> diaries;
	private LayoutInflater inflater;
	private String[] reasonTexts;
	
	public BpHrDiaryAdapter(Context context, List<BpHrDiary> diaries) {
		this.context = context;
		this.diaries = diaries;
		this.inflater = LayoutInflater.from(context);
		this.reasonTexts = context.getResources().getStringArray(R.array.diabetes_reason_text_list);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested; getItem and getItemId index the
		// list directly.
		return diaries == null ? 0 : diaries.size();
	}

	@Override
	public Object getItem(int position) {
		return diaries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the record's own id rather than its position.
		return diaries.get(position).getId();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows get their
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the inflated root's layout params are not resolved against the
			// list.
			convertView = inflater.inflate(R.layout.list_item_bp_history_view, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.dateTv);
			holder.timeView = (TextView) convertView.findViewById(R.id.timeTv);
			holder.bpView = (TextView) convertView.findViewById(R.id.bpValueTv);
			holder.heartRateView = (TextView) convertView.findViewById(R.id.heartRateTv);
			holder.conditionView = (TextView) convertView.findViewById(R.id.pm_conditionTv);
			holder.remarkView = (TextView) convertView.findViewById(R.id.tip_infoTv);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iconHistory);
			holder.resultIconView = (ImageView) convertView.findViewById(R.id.bpResultIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final BpHrDiary diary = diaries.get(position);
		
		// Shown as systolic then diastolic, so 120 and 80 display as "120/80".
		holder.bpView.setText(diary.getSystolic()+"/"+diary.getDiastolic());
		// Appending an empty string turns the value into text, so setText receives a string.
		holder.heartRateView.setText(diary.getHeartRate()+"");
		holder.timeView.setText(DateUtil.formatTime(diary.getCreateTime()));
		
		// 20 dp converted to pixels for the current screen density, used as side padding on every
		// row.
		int padding = DensityUtil.dpToPx(context, 20);
		// Only the first row gets top padding, and it always shows its date because there is no
		// row above to share it with.
		if(position == 0){
			convertView.setPadding(padding, padding, padding, 0);
			
			holder.dateView.setText(diary.getDate());
			holder.dateView.setVisibility(View.VISIBLE);
			holder.iconView.setVisibility(View.VISIBLE);
		}else{
			convertView.setPadding(padding, 0, padding, 0);
			// A record with the same date as the row above falls under that row's header, so its
			// own header and icon are hidden. Headers therefore group correctly only when
			// same-date records sit next to each other.
			if(diary.getDate().equals(diaries.get(position-1).getDate())){
				holder.iconView.setVisibility(View.GONE);
				holder.dateView.setVisibility(View.GONE);
			}else{
				holder.iconView.setVisibility(View.VISIBLE);
				holder.dateView.setVisibility(View.VISIBLE);
				holder.dateView.setText(diary.getDate());
			}
		}
		
		// Null and empty remarks both hide the line; visibility is set on every bind because
		// recycled rows keep whatever the last row set.
		if(diary.getRemark()==null || "".equals(diary.getRemark())){
			holder.remarkView.setVisibility(View.GONE);
		}else{
			holder.remarkView.setText(context.getString(R.string.test_remark) + diary.getRemark());
			holder.remarkView.setVisibility(View.VISIBLE);
		}
		
		// Levels 0 through 5 map to cyan, green, yellow, gold, red and purple; any other level
		// sets no image.
		switch (HealthMath.getBpLevel(diary.getSystolic(), diary.getDiastolic())) {
		
		case 5: 
			holder.resultIconView.setImageResource(R.drawable.ic_dot_purple);
			break;
		case 4: 
			holder.resultIconView.setImageResource(R.drawable.ic_dot_red);
			break;
		case 3: 
			holder.resultIconView.setImageResource(R.drawable.ic_dot_gold);
			break;
		case 2: 
			holder.resultIconView.setImageResource(R.drawable.ic_dot_yellow);
			break;
		case 1: 
			holder.resultIconView.setImageResource(R.drawable.ic_dot_green);
			break;
		case 0: 
			holder.resultIconView.setImageResource(R.drawable.ic_dot_cyan);
			break;
		default:
			break;
		}
		

		return convertView;
	}
	
	/**
	 * Caches a row's child views so findViewById runs once per inflated row.
	 */
	private final class ViewHolder {
		private TextView dateView;
		private TextView timeView;
		private TextView bpView;
		private TextView heartRateView;
		private TextView conditionView;
		private TextView remarkView;
		private ImageView iconView;
		
		private ImageView resultIconView;
	}

}
