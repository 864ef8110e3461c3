/*
 * Shows the current user's recent exercise entries grouped into one record per date. onCreate
 * reads the entries from ExerciseDao once and folds them into historyList. onCreateView then
 * either binds that list to a SportHistoryAdapter or shows the empty-state text. Each record holds
 * the date as its title, the summed calories in type, every entry in items, and per-sport total
 * minutes in quantities.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.analytics.pages.DiabetesIds;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.adapter.SportHistoryAdapter;
import com.ralsadex.mhs.phone.diabetes.bean.DietRecord2;
import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;
import com.ralsadex.mhs.phone.diabetes.dao.ExerciseDao;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public class SportHistoryFragment extends PhoneBaseFragment {

    private static final String TAG = "SportHistoryFragment";

    private View rootView = null;
    private ListView listView;
    private SportHistoryAdapter adapter = null;
    /**
     * Built only in onCreate, so a view recreated from the back stack shows the same records
     * without reloading.
     */
    private List<DietRecord2> historyList = new ArrayList<DietRecord2>();
    private TextView emptyText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExerciseDao exerciseDao = new ExerciseDao(getActivity());
        int patientId = UserSession.getCurrentUser(context).userId.intValue();
        List<ExerciseDiary> tempHistoryList = exerciseDao.listRecentByPatient(patientId);

        // No entries, or null from the DAO, leaves historyList empty, and onCreateView turns that
        // into the empty-state text.
        if(tempHistoryList != null && tempHistoryList.size() > 0){
            DietRecord2 tempR = new DietRecord2();
            int count = tempHistoryList.size();

            tempR.title = tempHistoryList.get(0).date;
            tempR.type = tempHistoryList.get(0).calories;
            tempR.items.add(tempHistoryList.get(0));

            // Durations add up per sport type; a missing key starts from the entry's own duration.
            Integer value = tempR.quantities.get(tempHistoryList.get(0).sportType);
            tempR.quantities.put(tempHistoryList.get(0).sportType, value == null ? tempHistoryList.get(0).duration : value + tempHistoryList.get(0).duration);

            historyList.add(tempR);

            // consecutive entries of the same date are merged into one record
            for(int i = 1; i < count; i++){
                // Only adjacent entries merge, so the DAO order matters. Dates A, A, B with
                // calories 100, 50 and 80 give two records: A with type 150 and B with 80. If both
                // A entries are sport 2 with 30 and 15 minutes, A's quantities map 2 to 45.
                if(tempHistoryList.get(i).date.equals(tempHistoryList.get(i - 1).date)){
                    tempR.type += tempHistoryList.get(i).calories;
                    tempR.items.add(tempHistoryList.get(i));
                    value = tempR.quantities.get(tempHistoryList.get(i).sportType);
                    tempR.quantities.put(tempHistoryList.get(i).sportType, value == null ? tempHistoryList.get(i).duration : value + tempHistoryList.get(i).duration);
                }else{
                    // A new date starts a fresh record, and tempR now points at it, so later
                    // entries of this date accumulate here.
                    tempR = new DietRecord2();
                    tempR.title = tempHistoryList.get(i).date;
                    tempR.type = tempHistoryList.get(i).calories;
                    tempR.items.add(tempHistoryList.get(i));

                    value = tempR.quantities.get(tempHistoryList.get(i).sportType);
                    tempR.quantities.put(tempHistoryList.get(i).sportType, value == null ? tempHistoryList.get(i).duration : value + tempHistoryList.get(i).duration);

                    historyList.add(tempR);
                }

            }
        }

        Logger.debug(TAG, "mHistoryList=" + historyList);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageName = DiabetesIds.SPORT_HISTORY_PAGE;
        rootView = inflater.inflate(R.layout.sport_history_frg_layout, container, false);

        initTitleBar();

        // init listview
        listView = (ListView) rootView.findViewById(R.id.sport_history_listview);
        emptyText = (TextView) rootView.findViewById(R.id.txt_not_data);

        // The list view is hidden, rather than given an empty adapter, when there is nothing to
        // show.
        if (historyList != null && historyList.size() > 0){
            setupList();
        }else {
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        return rootView;
    }

    private void initTitleBar() {
        TitleBarHelper.setTitle(rootView, R.string.sport_history_title);
        TitleBarHelper.setBackListener(rootView, new HistoryBackListener(this));
    }

    private void setupList() {
        adapter = new SportHistoryAdapter(getActivity());
        adapter.setRecords(historyList);
        listView.setAdapter(adapter);
    }
}
