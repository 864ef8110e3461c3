/*
 * Feeds the edit fragment's timeSlots strings into a grid, one cell per entry. It reads the list
 * live on every call, so changes show after a data-set notification. Cells reuse views through
 * MedicineRemindEditFragment.TimeHolder.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.DensityUtil;
import com.ralsadex.mhs.phone.utilities.R;

class TimeGridAdapter extends BaseAdapter {

    final MedicineRemindEditFragment fragment;

    TimeGridAdapter(MedicineRemindEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.timeSlots.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.timeSlots.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow slot order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MedicineRemindEditFragment.TimeHolder holder = null;
        if (convertView == null) {
            // TimeHolder is an inner class, so creating one needs the fragment instance.
            holder = fragment.new TimeHolder();
            // Inflating with a null parent may leave the view without layout params, so a default
            // set is created below before the height is applied.
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_gridview_comm_medicine_remind_time_view, null);
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
            if (params == null) {
                params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            }
            // Each cell is fixed at 48dp, converted to pixels for the screen's density.
            params.height = DensityUtil.dpToPx(fragment.getActivity(), 48.0F);
            convertView.setLayoutParams(params);
            holder.textView = (TextView) convertView.findViewById(R.id.item_textview);
            holder.textView.setTextColor(fragment.getActivity().getResources().getColor(R.color.font_body_green));
            convertView.setTag(holder);
        } else {
            holder = (MedicineRemindEditFragment.TimeHolder) convertView.getTag();
        }

        String value = fragment.timeSlots.get(position);
        // The string "-1" marks a slot with no time; its text is hidden, but the cell keeps its
        // place in the grid.
        if ("-1".equals(value)) {
            holder.textView.setVisibility(View.GONE);
        } else {
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(value);
        }
        return convertView;
    }

}
