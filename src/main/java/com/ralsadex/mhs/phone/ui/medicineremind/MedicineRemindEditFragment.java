/*
 * onCreate restores or defaults the remind and fills timeSlots from its frequency. onCreateView
 * binds the views and fills them. timeSlots is the working list, and updateTimes writes it back
 * into the remind's frequency after every change. The two receivers are registered only between
 * onStart and onStop. onSaveInstanceState parcels the remind under "REMIND", and onCreate reads it
 * back, so the edits survive recreation.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adds or edits one medicine remind: its medicine, times a day, dose and the time of each dose.
 * The pickers send their choices back by local broadcast; save stores the remind and goes back.
 */
public class MedicineRemindEditFragment extends PhoneBaseFragment {

    // Times given to new slots, by slot index
    private static final String[] DEFAULT_TIMES = { "08:00", "12:00", "18:00" };

    /**
     * Must be set, either by the one-argument constructor or from saved state, before onCreate
     * reads it. The no-argument constructor leaves it null.
     */
    MedicineRemind remind = null;

    // One "HH:mm" per dose, kept joined with ';' in remind.frequency
    List<String> timeSlots = new ArrayList<String>();

    TextView nameEdit = null;
    private TextView frequencyText = null;
    private TextView dosageText = null;
    private TimeGridAdapter timeAdapter = null;

    private BroadcastReceiver dataReceiver = new MedicineDataReceiver(this);
    private BroadcastReceiver statusReceiver = new MedicineStatusReceiver(this);

    public MedicineRemindEditFragment() {
    }

    public MedicineRemindEditFragment(MedicineRemind remind) {
        this.remind = remind;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the saved remind replaces whatever the constructor was given.
        if (savedInstanceState != null) {
            remind = savedInstanceState.getParcelable("REMIND");
        }
        // A new remind starts with one tablet once a day.
        if (TextUtils.isEmpty(remind.getDosage())) {
            remind.setDosage("1,0");
        }
        if (TextUtils.isEmpty(remind.getFrequency())) {
            // Gives a single slot, "08:00". updateTimes then only writes the frequency, because
            // timeAdapter is still null before onCreateView.
            setTimeSlot(1);
        } else {
            // For example, "08:00;18:00" gives two slots.
            timeSlots.addAll(Arrays.asList(remind.getFrequency().split(";")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_comm_medicine_remind_edit, container, false);
        view.setOnTouchListener(new TouchBlockListener(this));
        TitleBarHelper.setTitle(view, remind.getRemindId() > 0
                ? R.string.utilities_edit_medicine_remind
                : R.string.utilities_add_medicine_remind);
        TitleBarHelper.setBackListener(view, new BackClickListener(this));

        nameEdit = (TextView) view.findViewById(R.id.medicine_name_text);
        frequencyText = (TextView) view.findViewById(R.id.frequency_text);
        dosageText = (TextView) view.findViewById(R.id.dosage_text);
        view.findViewById(R.id.medicine_layout).setOnClickListener(new ChooseTimeClickListener(this));
        view.findViewById(R.id.frequency_layout).setOnClickListener(new FirstSlotClickListener(this));
        view.findViewById(R.id.dosage_layout).setOnClickListener(new SecondSlotClickListener(this));
        view.findViewById(R.id.save_button).setOnClickListener(new RefreshClickListener(this));

        GridView grid = (GridView) view.findViewById(R.id.remind_time_gridview);
        timeAdapter = new TimeGridAdapter(this);
        grid.setAdapter(timeAdapter);
        grid.setOnItemClickListener(new TimeItemClickListener(this));

        // These fill steps run only after every text view is found, because each of them writes
        // into those views.
        refreshViews();
        updateView();
        updateTimes();
        return view;
    }

    /**
     * Keeps the first count times and gives new slots their default time.
     */
    final void setTimeSlot(int count) {
        // Trims from the end, then pads with the default for each new index. For example, count 2
        // turns 08:00,12:00,18:00 into 08:00,12:00, and count 3 turns 09:30 into
        // 09:30,12:00,18:00. A count above 3 runs past DEFAULT_TIMES and throws.
        while (timeSlots.size() > count) {
            timeSlots.remove(timeSlots.size() - 1);
        }
        while (timeSlots.size() < count) {
            timeSlots.add(DEFAULT_TIMES[timeSlots.size()]);
        }
        updateTimes();
    }

    final void updateTime(int index, String time) {
        // The index must be an existing slot, or set throws.
        timeSlots.set(index, time);
        updateTimes();
    }

    private void updateTimes() {
        // The frequency is always rewritten. The count text and the grid refresh only once
        // onCreateView has created timeAdapter and the text views.
        remind.setFrequency(TextUtils.join(";", timeSlots));
        if (timeAdapter != null) {
            frequencyText.setText(getString(R.string.utilities_medicine_remind_times, timeSlots.size()));
            timeAdapter.notifyDataSetChanged();
        }
    }

    final void updateView() {
        // Throws if the dosage is not in the "amount,unitIndex" form that describeDosage parses.
        dosageText.setText(MedicineImageUtil.describeDosage(getActivity(), remind));
    }

    final void refreshViews() {
        nameEdit.setText(remind.getMedicine().getDrugName());
    }

    /**
     * Saves the remind, with its medicine when that is new, and goes back to the list.
     */
    final void refresh() {
        // The remind returned by the save replaces the field before the fragment leaves the back
        // stack.
        remind = MedicineRemindQuery.saveRemind(getActivity(), remind);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        // Each registration here is paired with an unregister in onStop, so no broadcast reaches
        // the fragment while it is stopped.
        lbm.registerReceiver(dataReceiver, new IntentFilter(SelectRemindInfoFragment.ACTION_FINISH));
        lbm.registerReceiver(statusReceiver, new IntentFilter("com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_DATA_CHANGED"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        lbm.unregisterReceiver(dataReceiver);
        lbm.unregisterReceiver(statusReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one onCreate reads.
        outState.putParcelable("REMIND", remind);
        super.onSaveInstanceState(outState);
    }

    /**
     * Holds one grid cell's text view.
     */
    class TimeHolder {
        TextView textView;
    }
}
