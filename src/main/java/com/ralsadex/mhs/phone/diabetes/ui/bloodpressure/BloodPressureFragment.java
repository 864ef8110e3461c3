/*
 * Blood pressure page. Three numbers are typed in, saved through BpHrDiaryDao under the session
 * user, and then uploaded by syncData. The history list below is reloaded from the DAO after every
 * save. The DAO lives from onCreate to onDestroy, and every view step uses that one instance.
 */
package com.ralsadex.mhs.phone.diabetes.ui.bloodpressure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.android.logging.ToastUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.adapter.BpHrDiaryAdapter;
import com.ralsadex.mhs.phone.diabetes.app.ui.AppMainFragment;
import com.ralsadex.mhs.phone.diabetes.bean.BpHrDiary;
import com.ralsadex.mhs.phone.diabetes.dao.BpHrDiaryDao;
import com.ralsadex.mhs.phone.diabetes.sync.UploadSync;

/**
 * Systolic, diastolic and heart rate entered by hand, saved and uploaded, and the
 * entries listed newest first, each with its grade.
 */
public class BloodPressureFragment extends PhoneBaseFragment implements View.OnClickListener {

    private EditText systolicEdit;
    private EditText diastolicEdit;
    private EditText heartRateEdit;
    private ListView historyList;
    private BpHrDiaryDao diaryDao;
    /**
     * The host's listener, told on every device state report.
     */
    private AppMainFragment.TabChangeListener tabListener;

    public void setTabChangeListener(AppMainFragment.TabChangeListener listener) {
        tabListener = listener;
    }

    /**
     * There is no blood pressure meter in the tree, so entries are always made by hand; the host
     * is only told to keep this tab checked.
     */
    public void setDeviceState(boolean on) {
        if (tabListener != null) {
            tabListener.onChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tag = BloodPressureFragment.class.getSimpleName();
        super.onCreate(savedInstanceState);
        // Created here and closed in onDestroy, so it outlives any one view of the page.
        diaryDao = new BpHrDiaryDao(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_blood_pressure, container, false);
        systolicEdit = (EditText) rootView.findViewById(R.id.edtSystolic);
        diastolicEdit = (EditText) rootView.findViewById(R.id.edtDiastolic);
        heartRateEdit = (EditText) rootView.findViewById(R.id.edtHeartRate);
        historyList = (ListView) rootView.findViewById(R.id.bpHistoryList);
        historyList.setEmptyView(rootView.findViewById(R.id.txt_no_data));
        rootView.findViewById(R.id.btnSave).setOnClickListener(this);
        loadHistory();
        return rootView;
    }

    private void loadHistory() {
        // The session user's id picks whose entries are listed; the same id is stamped on new
        // entries.
        int patientId = UserSession.getCurrentUser(context).userId.intValue();
        historyList.setAdapter(new BpHrDiaryAdapter(context, diaryDao.listByPatientId(patientId)));
    }

    @Override
    public void onClick(View v) {
        BpHrDiary diary = new BpHrDiary();
        try {
            // Surrounding spaces are ignored. An empty or non-numeric field in any of the three
            // boxes shows the tip and saves nothing.
            diary.systolic = Integer.parseInt(systolicEdit.getText().toString().trim());
            diary.diastolic = Integer.parseInt(diastolicEdit.getText().toString().trim());
            diary.heartRate = Integer.parseInt(heartRateEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtils.show(context, R.string.bp_input_tip);
            return;
        }
        diary.patientId = UserSession.getCurrentUser(context).userId.intValue();
        // The date is formatted from the same instant, so the two always agree.
        diary.createTime = System.currentTimeMillis();
        diary.date = DateUtil.formatDate(diary.createTime);
        // The boxes are cleared only after the insert, and the list is reloaded so the new entry
        // shows.
        diaryDao.insert(diary);
        systolicEdit.setText("");
        diastolicEdit.setText("");
        heartRateEdit.setText("");
        loadHistory();
        // Starts the sync once the row is stored.
        startSync();
    }

    /** Uploads the entries not yet synced. */
    @Override
    public void syncData() {
        new UploadSync().uploadBpDiary();
    }

    @Override
    public void onDestroy() {
        // Closing here matches the creation in onCreate.
        diaryDao.close();
        super.onDestroy();
    }
}
