/*
 * Shows recommended exercises read from a per-user JSON file and hands the ones the user picks to
 * a registered listener. onCreateView builds the title bar, the list and its header.
 * onActivityCreated, which runs after it, parses the file into records and binds them with an
 * adapter that reports picks through a RecommendHandler. That handler calls the listener and pops
 * the page, so setOnRecommendSelectedListener must be called before a pick arrives, because the
 * call is made without a null check.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralsadex.mhs.android.logging.FileUtils;
import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.analytics.pages.DiabetesIds;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.adapter.SportRecommendAdapter;
import com.ralsadex.mhs.phone.diabetes.bean.DietRecord2;
import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;
import com.ralsadex.mhs.phone.diabetes.sync.json.parser.SuggestionParser;
import com.ralsadex.mhs.phone.prefs.StorageDirs;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SportRecommendFragment extends PhoneBaseFragment {

    private static final String TAG = "SportRecommendFragment";
    private View rootView = null;
    private ListView listView;
    private SportRecommendAdapter adapter = null;
    private List<DietRecord2> recommendList = new ArrayList<DietRecord2>();
    private String[] calorieValues;

    public interface OnRecommendSelectedListener{

        /**
         * Receives the exercises picked from the recommendation list.
         */
        public void onSelected(List<ExerciseDiary> adds);
    }

    OnRecommendSelectedListener listener;

    public void setOnRecommendSelectedListener(OnRecommendSelectedListener listener) {

        this.listener = listener;
    }


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageName = DiabetesIds.SPORT_RECOMMEND_PAGE;
        rootView = inflater.inflate(R.layout.sport_recommend_frg_layout, container, false);
        rootView.setOnTouchListener(new RecommendTouchListener(this));
        initViews();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The file lives under the storage root in
        // MHSPhone/diabetes/<userId>/recomm_exercises.json, with one directory per user id.
        File savedFile = new File(StorageDirs.getRootPath() + "/MHSPhone/diabetes/" + AppModeManager.getInstance(context).getUserId(), "recomm_exercises.json");

        calorieValues = getActivity().getResources().getStringArray(R.array.sport_calories_list);
        
        recommendList = SuggestionParser.parse(FileUtils.readText(savedFile.getPath()), calorieValues);

        // Created on the main thread here, so its messages, and with them the listener call and
        // the back-stack pop, run on the main looper.
        RecommendHandler handler = new RecommendHandler(this);

        adapter = new SportRecommendAdapter(getActivity(), handler);
        adapter.setRecords(recommendList);
        listView.setAdapter(adapter);
    }

    private void initViews() {

        TitleBarHelper.setTitle(rootView, R.string.sport_recommend_title);
        TitleBarHelper.setBackListener(rootView, new RecommendBackListener(this));

        // init listview
        listView = (ListView) rootView.findViewById(R.id.sport_recommend_listview);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.sport_recommend_top, null);
        // The header is added here, before the adapter is set in onActivityCreated, which older
        // ListView versions require.
        listView.addHeaderView(headerView);
    }
}
