/*
 * Binds medicine reminders to list rows. Each row shows an icon, the drug name followed by the
 * dosage text in a body style, and a grid of reminder times. Rows are recycled through a
 * ViewHolder kept in the view's tag. The icon comes from a bundled resource chosen by
 * MedicineImageUtil, or from ImageLoader for other paths. One loader serves all rows and is
 * released when the adapter is finalized.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.ImageLoader;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.ui.medicineremind.MedicineImageUtil;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.List;

public class MedicineRemindAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<MedicineRemind> reminders;
	private ImageLoader imageLoader = new ImageLoader();

	/**
	 * Leaves the list null, so getCount reports 0 until setReminders supplies one.
	 */
	public MedicineRemindAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public MedicineRemindAdapter(Context context, List<MedicineRemind> values) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.reminders = values;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setReminders(List<MedicineRemind> values) {
		this.reminders = values;
	}

	@Override
	public int getCount() {
		return (reminders != null) ? reminders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Expects a non-null list and a position below getCount; unlike getCount, it does not
		// check for null.
		return reminders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return reminders.get(position).getRemindId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row's first use inflates the item layout and caches its three child views in a holder
		// set as the tag. Recycled rows read the holder back instead of looking the views up
		// again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_list_comm_take_medicine_remind, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.timeGrid = (GridView) convertView
					.findViewById(R.id.time_gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MedicineRemind last2 = reminders.get(position);

		loadIcon(holder.icon, last2);

		String title = last2.getMedicine().getDrugName();
		// For example, if getDrugName returns null, the title becomes the
		// utilities_medicine_unknow string.
		if (title == null) {
			// Falls back to a fixed label when the medicine has no name. A null medicine would
			// fail earlier, at getMedicine().getDrugName().
			title = (String) context
					.getText(R.string.utilities_medicine_unknow);
		}

		SpannableString description = new SpannableString(MedicineImageUtil.describeDosage(context, last2));
		// The span covers the whole dosage text, so only that part takes the body_textview style.
		// The name set before it keeps the TextView's own style.
		description.setSpan(new TextAppearanceSpan(context, R.style.body_textview), 0, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.title.setText(title);
		// Four spaces separate name and dosage; append keeps the styled description's span.
		holder.title.append("    ");
		holder.title.append(description);
		// A new time adapter is built on every bind, so a recycled row never shows the previous
		// reminder's times.
		holder.timeGrid.setAdapter(new MedicineTimeAdapter(context, last2
				.getFrequency()));
		return convertView;
	}
	
	/**
	 * Picks the icon source. An empty or missing path uses a resource chosen from the medicine. A
	 * path starting with MED_PIC: maps to a bundled resource. Any other path is handed to
	 * ImageLoader.
	 */
	private void loadIcon(ImageView imageView, MedicineRemind remind) {
		String bitmapPath = null;
		if (remind != null && remind.getMedicine() != null) {
			bitmapPath = remind.getMedicine().getBitmapPath();
			Logger.debug("MedicineRemindListAdapter", "bitmapPath="+bitmapPath);
		}
		if (TextUtils.isEmpty(bitmapPath)) {
			imageView.setImageResource(MedicineImageUtil.getIconResource(context, remind.getMedicine()));
		}
		else if (bitmapPath.startsWith("MED_PIC:")) { // 不从网络加载 
			imageView.setImageResource(MedicineImageUtil.getIconResource(context, bitmapPath));
		}
		else {
			imageLoader.loadImage(imageView, null, bitmapPath, null);
		}
	}

	protected String describeFrequency(MedicineRemind medicineLast) {
		return MedicineImageUtil.describeDosage(context, medicineLast);
	}

	public final class ViewHolder {

		public TextView title;
		public GridView timeGrid;
		public ImageView icon;

	}
	
	/**
	 * Frees the shared loader when the garbage collector finalizes the adapter.
	 */
	@Override
	protected void finalize() throws Throwable {
		if (imageLoader != null) {
			imageLoader.release();
		}
		super.finalize();
	}
}
