/*
 * Edit page for one stored glucose entry. It shows the value on a round progress bar and a ruler
 * in tenths, the reasons in a grid, and the remark in a text box. Save rebuilds the reason string
 * from reasonSelected and writes the diary through GlucoseDiaryDao. When a row was updated, it
 * informs the edit callback and starts a sync, whose syncData uploads glucose diaries. The diary
 * is saved in the instance state under "DIARY", so a page rebuilt through the no-argument
 * constructor gets it back.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.ToastUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.adapter.ReasonGridAdapter;
import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;
import com.ralsadex.mhs.phone.diabetes.dao.GlucoseDiaryDao;
import com.ralsadex.mhs.phone.diabetes.sync.UploadSync;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.view.RoundProgressBar;
import com.ralsadex.mhs.phone.view.RulerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Edit page of one saved glucose diary, in the style of the entry page: the value on the ruler, the
 * reasons and the notes. Save writes the change back and hands the diary to the edit callback.
 */
public class SugarEditFragment extends PhoneBaseFragment implements View.OnClickListener {

    /**
     * Set only by the one-argument constructor or from the saved state; onCreateView reads it
     * straight away, so one of the two must have filled it.
     */
    GlucoseDiary currentDiary;
    /**
     * Maps a reason number to checked. The grid adapter is given this same map, and save reads it.
     */
    Map<Integer, Boolean> reasonSelected = new HashMap<Integer, Boolean>();
    ReasonGridAdapter reasonAdapter;
    RoundProgressBar progressBar;
    private EditText inputEdit;
    private EditCallback editCallback;

    public interface EditCallback {
        void onEdited(GlucoseDiary diary);
    }

    public SugarEditFragment(GlucoseDiary diary) {
        // The page edits what diary.copy() returns, and the callback later receives that object.
        currentDiary = diary.copy();
    }

    public SugarEditFragment() {
    }

    public void setEditCallback(EditCallback callback) {
        editCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the diary when the page is being rebuilt after a state save.
        if (savedInstanceState != null) {
            currentDiary = savedInstanceState.getParcelable("DIARY");
        }
        rootView = inflater.inflate(R.layout.frg_sugar_edit_layout, container, false);
        TitleBarHelper.setTitle(rootView, R.string.blood_sugar_edit);
        TitleBarHelper.setBackListener(rootView, this);

        // testTiming counts from 1, so timing 1 shows the first entry of the array.
        String[] timings = getResources().getStringArray(R.array.blood_sugar_test_timing_text_list);
        ((TextView) rootView.findViewById(R.id.testTimingTv)).setText(timings[currentDiary.getTestTiming() - 1]);

        progressBar = (RoundProgressBar) rootView.findViewById(R.id.blood_sugar_progressbar);
        progressBar.setRoundText("" + currentDiary.getValue());
        // Progress is the value as a percent of 16: 8.0 gives 50.
        progressBar.setProgress(Math.round(currentDiary.getValue() / 16 * 100));

        RulerView rulerView = (RulerView) rootView.findViewById(R.id.sugar_ruler_view);
        rulerView.setRange(0, 160);
        rulerView.setAsFloatValueShow(true);
        rulerView.setValueScale(10);
        // The ruler works in tenths over 0 to 160, so a value of 7.3 sits at mark 73.
        rulerView.setCurrentValue(Math.round(currentDiary.getValue() * 10));
        rulerView.setOnRulerChangedListener(new RulerValueListener(this));

        // The stored reasons are "key;" pairs, as BloodSugarFragment.buildReasonString writes them.
        for (String key : currentDiary.getPmCondition().split(";")) {
            // An empty condition splits into one empty string, which is skipped; "2;5;" gives keys
            // 2 and 5. A key that is not a number throws.
            if (key.length() > 0) {
                reasonSelected.put(Integer.valueOf(key), true);
            }
        }
        GridView reasonGrid = (GridView) rootView.findViewById(R.id.reason_gridview);
        reasonAdapter = new ReasonGridAdapter(activity, reasonSelected);
        reasonGrid.setAdapter(reasonAdapter);
        reasonGrid.setOnItemClickListener(new ReasonItemClickListener(this));

        inputEdit = (EditText) rootView.findViewById(R.id.input_edit);
        inputEdit.setText(currentDiary.getRemark());
        rootView.findViewById(R.id.save_sugar).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_sugar) {
            StringBuilder reasons = new StringBuilder();
            // Only checked reasons are written, each followed by ";", in the map's iteration
            // order.
            for (Integer key : reasonSelected.keySet()) {
                if (reasonSelected.get(key)) {
                    reasons.append(key).append(";");
                }
            }
            currentDiary.setPmCondition(reasons.toString());
            currentDiary.setRemark(inputEdit.getText().toString());
            // The change has to reach the server again.
            currentDiary.setIsSynced(0);
            // update returns the number of rows changed. At 0 there is no toast, no callback and
            // no sync, but the page still closes.
            if (new GlucoseDiaryDao(activity).update(currentDiary) > 0) {
                ToastUtils.show(activity, getString(R.string.tip_save_success));
                if (editCallback != null) {
                    editCallback.onEdited(currentDiary);
                }
                startSync();
            }
        }
        // Runs for every click, so both back and save leave the page.
        getFragmentManager().popBackStack();
    }

    @Override
    public void syncData() {
        new UploadSync().uploadGlucoseDiary();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the diary with its current edits, so a rebuilt page reads it in onCreateView.
        outState.putParcelable("DIARY", currentDiary);
        super.onSaveInstanceState(outState);
    }
}
