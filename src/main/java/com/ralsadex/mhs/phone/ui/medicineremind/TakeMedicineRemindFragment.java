/*
 * Shows the reminder list for one of three page modes and keeps it current. fromPage (-1 none, 0
 * first, 1 second) decides the title bar, whether a login is needed, and the illness type used to
 * query and tag reminders. onResume loads the list through LoadRemindTask, and a local broadcast
 * receiver that is active between onStart and onStop reloads it when the data changes. Taps, long
 * presses and the add controls are handled by separate listener classes that read this fragment's
 * package-private fields.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.LoginChecker;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.analytics.pages.DiabetesIds;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.ui.medicineremind.adapter.MedicineRemindAdapter;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.List;

public class TakeMedicineRemindFragment extends PhoneBaseFragment {
    /**
     * Page mode constants; getPageType maps them one-to-one to the illness type used in queries,
     * so PAGE_SECOND gives 1, PAGE_FIRST gives 0 and anything else gives -1.
     */
    public static final int PAGE_NONE = -1;
    public static final int PAGE_FIRST = 0;
    public static final int PAGE_SECOND = 1;

    private static final String LOG_TAG = "TakeMedicineRemindFragment";

    /**
     * This list is never reassigned here: the adapter holds it, and the loaders lock on it and
     * refill it in place, so replacing the reference would break both.
     */
    List<MedicineRemind> medicineReminds = new ArrayList<MedicineRemind>();

    private ListView listView = null;

    MedicineRemindAdapter adapter = null;
    private View rootView = null;

    /**
     * Stays PAGE_NONE when the no-argument constructor is used, as on recreation, and onCreate
     * then restores it from the saved state.
     */
    int fromPage = PAGE_NONE;

    public TakeMedicineRemindFragment() {
    }

    public TakeMedicineRemindFragment(int page) {
        this.fromPage = page;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is absent, which reads as PAGE_FIRST.
            this.fromPage = savedInstanceState.getInt("FROMPAGE");
        }
    }

    /**
     * Clears the current list and then, unless login is required and missing, refills it in place
     * with a fresh query result. Callers lock on the list object, which keeps the same reference.
     */
    final void loadData() {
        if (null != medicineReminds) {
            medicineReminds.clear();
        }

        // Pages 0 and -1 load without a login; any positive page loads only when logged in, and
        // otherwise the list stays empty after the clear above.
        if (fromPage <= 0 || LoginChecker.isLoggedIn(context)) {
            List<MedicineRemind> loaded = MedicineRemindQuery.getReminds(getActivity(), getPageType());
            if (null != loaded) {
                // A null query result leaves the list empty instead of failing.
                medicineReminds.addAll(loaded);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.pageName = DiabetesIds.TAKE_MEDICINE_REMIND;
        rootView = inflater.inflate(R.layout.frg_comm_take_medicine_remind, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        TitleBarHelper.setTitle(view, R.string.utilities_take_medicine_remind);
        TitleBarHelper.setBackListener(view, new CloseClickListener(this));

        View medicineListLayout = view.findViewById(R.id.medicine_list_layout);
        listView = (ListView) view.findViewById(R.id.remind_listview);
        // The adapter gets the shared list, so a refill shows once notifyDataSetChanged is called.
        adapter = new MedicineRemindAdapter(getActivity(), medicineReminds);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RemindItemClickListener(this));
        listView.setOnItemLongClickListener(itemLongClickListener);
        // The bottom add layout gets the add listener but is hidden below, which leaves the top
        // control as the visible way to add.
        view.findViewById(R.id.add_remind_layout).setOnClickListener(addClickListener);
        medicineListLayout.setVisibility(View.VISIBLE);

        View addRl = view.findViewById(R.id.add_remind_layout);
        View addTopRl = view.findViewById(R.id.top_add_remind_layout);
        View topTliteBar = view.findViewById(R.id.title_bar);
        // All three controls start hidden: the title bar comes back only on the first page, and
        // the top add control is always shown again below.
        addRl.setVisibility(View.GONE);
        addTopRl.setVisibility(View.GONE);
        topTliteBar.setVisibility(View.GONE);

        if (fromPage == PAGE_FIRST) {
            topTliteBar.setVisibility(View.VISIBLE);
        }
        addTopRl.setOnClickListener(addClickListener);
        addTopRl.setVisibility(View.VISIBLE);
    }

    final MedicineRemind createRemind() {
        return applyPageType(new MedicineRemind());
    }

    /**
     * Sets both the reminder's and its medicine's illness type from the page (1, 0 or -1) and
     * returns the same object, so calling it on a list entry changes that entry.
     */
    MedicineRemind applyPageType(MedicineRemind remind) {
        if (PAGE_SECOND == fromPage) {
            remind.setIllnessType(1);
            remind.getMedicine().setIllnessType(1);
        } else if (fromPage == PAGE_FIRST) {
            remind.setIllnessType(0);
            remind.getMedicine().setIllnessType(0);
        } else {
            remind.setIllnessType(-1);
            remind.getMedicine().setIllnessType(-1);
        }

        return remind;
    }

    private int getPageType() {
        if (PAGE_SECOND == fromPage) {
            return 1;
        } else if (fromPage == PAGE_FIRST) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Example: with an empty list on page 1 and no login, the empty view shows the need-login
     * text; on page 0 it shows the empty-list text. It reads rootView, so it must run after
     * onCreateView.
     */
    final void refreshEmptyView() {
        View listview = rootView.findViewById(R.id.remind_listview);
        View emptyview = rootView.findViewById(R.id.list_view_empty);
        listview.setVisibility(View.GONE);
        emptyview.setVisibility(View.GONE);
        if (null == medicineReminds || medicineReminds.size() == 0) {
            listview.setVisibility(View.GONE);
            TextView tv = (TextView) rootView.findViewById(R.id.empty_text);

            if (fromPage > 0 && !LoginChecker.isLoggedIn(context)) {
                tv.setText(R.string.user_alert_need_login);
            } else {
                tv.setText(R.string.utilities_take_medicine_list_view_empty);
            }
            emptyview.setVisibility(View.VISIBLE);
        } else {
            listview.setVisibility(View.VISIBLE);
            emptyview.setVisibility(View.GONE);
        }
    }

    /**
     * Each listener is built once per fragment and reused; addClickListener serves both add
     * controls, and the same receiver instance must be passed to both register and unregister.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

    private View.OnClickListener addClickListener = new AddRemindClickListener(this);

    private BroadcastReceiver remindChangedReceiver =new RemindChangedReceiver(this);

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        // Either action, a change to reminder data or to medicine data, triggers a reload.
        filter.addAction("com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_REMIND_DATA_CHANGED");
        filter.addAction("com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_DATA_CHANGED");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(remindChangedReceiver, filter);
    }

    /**
     * Runs on the calling thread. Locking matches LoadRemindTask, and the lock is taken on the
     * list that loadData refills in place.
     */
    final void refreshList() {
        // LocalBroadcastManager delivers to receivers on the main thread, so this query runs there
        // while holding the same lock as LoadRemindTask.
        synchronized (medicineReminds) {
            loadData();
            adapter.setReminders(medicineReminds);
            adapter.notifyDataSetChanged();
            refreshEmptyView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task is created each time because an AsyncTask can execute only once.
        new LoadRemindTask(this).execute();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != remindChangedReceiver) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(remindChangedReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.debug(LOG_TAG, "take onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the page mode so onCreate can restore it after the fragment is recreated.
        outState.putInt("FROMPAGE", fromPage);
        super.onSaveInstanceState(outState);
    }

}
