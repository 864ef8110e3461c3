/*
 * Shows the medicine reminders delivered in the hosting activity's intent as a list of centered
 * text rows. Each row reads the drug name with its dosage in parentheses. onCreateView inflates
 * the layout, wires the two buttons, then loads the reminders. The delete button goes through a
 * confirmation dialog whose OK action calls cancelReminders, which deletes every listed reminder
 * by id.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RemindNoticeFragment extends PhoneBaseFragment {
	
	/**
	 * Key of the intent extra holding an ArrayList of Parcelable; entries that are not
	 * MedicineRemind are skipped.
	 */
	public static String EXTRA_NOTIFICATION_DATA = "notificationdata";
	
	/**
	 * Shared by reference with the list adapter, so whatever loadReminders adds is both what the
	 * list shows and what cancelReminders deletes.
	 */
	private List<MedicineRemind> reminders = new ArrayList<MedicineRemind>();
	
	private ListView listView = null;
	
	private BaseAdapter adapter = null;
	
	private View knowButton;

	private View deleteButton;

	public RemindNoticeFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_comm_medicine_remind_notice, container, false);

		// Order matters: loadReminders sets its adapter on the listView that bindViews looks up.
		bindViews(v);
		loadReminders(v);

		return v;
	}

	private void bindViews(View v) {
		listView = (ListView) v.findViewById(R.id.remind_listview);

		knowButton = v.findViewById(R.id.vRemindKnow);
		knowButton.setOnClickListener(new CloseClickListener(RemindNoticeFragment.this));

		deleteButton = v.findViewById(R.id.vRemindDelete);
		deleteButton.setOnClickListener(new DeleteClickListener(RemindNoticeFragment.this));

	}
	
	protected void cancelReminders() {
		if (reminders == null || reminders.size() < 1) {
			return;
		}
		
		// Ids are collected in a set, so two entries with the same reminder id produce a single
		// delete.
		Set<Long> set = new HashSet<Long>();
		for (MedicineRemind remind : reminders) {
			set.add(remind.getRemindId());
		}
		MedicineRemindQuery.deleteReminds(getActivity(), set);
	}

	private void loadReminders(View v) {
		Intent intent = getActivity().getIntent();
		// A missing extra gives null and leaves the list empty; the adapter is still set, so the
		// list renders with no rows.
		ArrayList<Parcelable> list = intent.getParcelableArrayListExtra(EXTRA_NOTIFICATION_DATA);
		if (list != null) {
			for(Parcelable p : list) {
				if (p instanceof MedicineRemind) {
					reminders.add((MedicineRemind) p);
				}
			}
		}
		
		adapter = new ReminderListAdapter(context, reminders);
		listView.setAdapter(adapter);
	}

	private static class ReminderListAdapter extends BaseAdapter {
		private Context context;
		
		private List<MedicineRemind> reminders;
		
		public ReminderListAdapter(Context context, List<MedicineRemind> reminders) {
			this.context = context;
			this.reminders = reminders;
		}
		
		@Override
		public int getCount() {
			return (reminders != null) ? reminders.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (reminders != null) ? reminders.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return (reminders != null)? reminders.get(position).getRemindId() : -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rlt = null;
			// Recycled rows all come from createTextView, so the cast to TextView below holds.
			if (convertView == null) {
				rlt = createTextView();
			}
			else {
				rlt = convertView;
			}
			StringBuilder sbText = new StringBuilder();
			MedicineRemind remind = reminders.get(position);
			// Row text is the name followed by the dosage in parentheses, e.g. name Vitamin C with
			// dosage 1 tablet gives Vitamin C(1 tablet).
			sbText.append(remind.getMedicine().getDrugName()).append("(")
			.append(MedicineImageUtil.describeDosage(context, remind)).append(")");
			
			((TextView) rlt).setText(sbText);
			
			return rlt;
		}
		
		private View createTextView() {
			// Full-width row with 21sp centered text.
			TextView rlt = new TextView(context);
			rlt.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 
					AbsListView.LayoutParams.WRAP_CONTENT));
			rlt.setGravity(Gravity.CENTER);
			rlt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21.0f);
			rlt.setTextColor(context.getResources().getColor(R.color.font_body_blank));
			
			return rlt;
		}
	}
}
