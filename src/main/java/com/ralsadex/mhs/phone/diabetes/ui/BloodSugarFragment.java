package com.ralsadex.mhs.phone.diabetes.ui;

import android.app.AlertDialog;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.android.logging.DensityUtil;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.RequestKeys;
import com.ralsadex.mhs.phone.analytics.pages.DiabetesIds;
import com.ralsadex.mhs.phone.device.BluetoothDeviceInfo;
import com.ralsadex.mhs.phone.device.BluetoothStateMonitor;
import com.ralsadex.mhs.phone.device.DeviceService;
import com.ralsadex.mhs.phone.device.driver.DeviceDriver;
import com.ralsadex.mhs.phone.diabetes.app.AppConfig;
import com.ralsadex.mhs.phone.diabetes.app.ui.AppMainFragment;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;
import com.ralsadex.mhs.phone.diabetes.dao.GlucoseDiaryDao;
import com.ralsadex.mhs.phone.diabetes.sync.UploadSync;
import com.ralsadex.mhs.phone.prefs.PreferenceStore;
import com.ralsadex.mhs.phone.ui.WrapperActivity;
import com.ralsadex.mhs.phone.ui.device.DiabetesDeviceSetupFragment;
import com.ralsadex.mhs.phone.view.RoundProgressBar;
import com.ralsadex.mhs.phone.view.RulerView;
import com.ralsadex.mhs.phone.view.coverflow.CoverFlowBaseAdapter;
import com.ralsadex.mhs.phone.view.coverflow.FancyCoverFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * <b>功能描述：</b> 血糖值输入控制控件<br/>
 */
public class BloodSugarFragment extends PhoneBaseFragment {

    TextView dateView;
    EditText inputEdit;
    RulerView rulerView;

    private GridView reasonGrid;
    FancyCoverFlow coverFlow;
    ReasonGridAdapter reasonAdapter = null;
    CoverFlowAdapter coverFlowAdapter = null;
    int currentIndex = 0;

    GlucoseDiaryDao glucoseStore;
    GlucoseDiary currentDiary = new GlucoseDiary();
    long startTime = 0;
    private List<GlucoseDiary> diaries = new ArrayList<GlucoseDiary>();
    Map<Integer, Boolean> reasonSelected = new HashMap<Integer, Boolean>();
    private static final int SLOT_COUNT = 8;
    private static final int RULER_SCALE = 10;
    private String[] targetValueTexts, testTimingTexts;
    private String[] estimateTexts, suggestTexts;
    private TextView targetValueView;

    // 目标值
    private float emptyMinValue = -1;
    private float emptyMaxValue = -1;
    private float unemptyMinValue = -1;
    private float unemptyMaxValue = -1;
    private View rulerMarkView;

    private static final int MSG_DELAYED_LOAD = 100;
    Handler handler = new RefreshHandler(this);
    private Timer scheduler;

    DeviceService deviceService = null;
    DeviceDriver deviceProxy = null;
    private final ServiceConnection serviceConnection = new DeviceServiceConnection(this);
    private AlertDialog dialog = null;

    private int MODE_MANUAL = 0;
    private int MODE_DEVICE = MODE_MANUAL + 1;
    private int mode = MODE_MANUAL;

    private AppMainFragment.TabChangeListener callback = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag is set before super.onCreate, so the base class already sees this fragment's
        // name during its own setup.
        tag = BloodSugarFragment.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    /**
     * The order matters: bindViews must run before initData, because resetDiaries clears
     * inputEdit. initData must run before initDateAndGrid, because the date text is built from
     * startTime.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageName = DiabetesIds.BLOOD_SUGAR;
        rootView = inflater.inflate(R.layout.blood_sugar_frg_layout, container, false);

        bindViews();
        initData();
        initCoverFlow();
        initRuler();
        initDateAndGrid();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindListeners();

        autoConnectIfEnabled();
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bd = getArguments();
        if (bd != null) {
            GlucoseDiary entity = bd.getParcelable("gluDiary");
            if (entity != null) {
                currentDiary = entity;
                handler.sendEmptyMessageDelayed(MSG_DELAYED_LOAD, 200);
            }
        }

    }

    private void bindViews() {
        targetValueView = (TextView) rootView.findViewById(R.id.target_value);
        dateView = (TextView) rootView.findViewById(R.id.date);
        reasonGrid = (GridView) rootView.findViewById(R.id.reason_gridview);
        inputEdit = (EditText) rootView.findViewById(R.id.input_edit);
    }

    /**
     * Records the entry start time, loads the target ranges and label arrays, then builds the
     * empty slots. loadTargetValues needs targetValueTexts to be loaded first.
     */
    private void initData() {
        startTime = System.currentTimeMillis();
        scheduler = new Timer();

        glucoseStore = new GlucoseDiaryDao(getActivity());
        targetValueTexts = getResources().getStringArray(R.array.diabetes_settings_target_value_list);

        testTimingTexts = activity.getResources().getStringArray(R.array.blood_sugar_test_timing_text_list);
        estimateTexts = activity.getResources().getStringArray(R.array.blood_sugar_estimate_array);
        suggestTexts = activity.getResources().getStringArray(R.array.blood_sugar_test_suggest_array);
        loadTargetValues();
        refreshTargetText();

        resetDiaries();
    }

    /**
     * Rebuilds SLOT_COUNT (8) blank diaries with id -1, one per test timing. It marks every reason
     * key 1..8 as unselected and clears the input. currentDiary becomes a copy of the selected
     * slot, so edits do not touch the list entry until it is saved.
     */
    final void resetDiaries() {
        diaries.clear();
        for (int i = 0; i < SLOT_COUNT; i++) {
            GlucoseDiary item = new GlucoseDiary();
            item.setId(-1L);
            diaries.add(item);
            // Reason keys are 1-based: grid position 0 is stored under key 1, as in
            // ReasonGridAdapter and ReasonItemClickListener.
            reasonSelected.put(i + 1, false);
        }
        inputEdit.setText("");
        currentDiary = diaries.get(currentIndex).copy();
    }

    private void bindListeners() {
        rootView.findViewById(R.id.target_value_layout).setOnClickListener(new OpenResultFragmentClickListener(this));
        coverFlow.setOnItemSelectedListener(new ItemSelectedListener(this));
        rulerView.setOnRulerChangedListener(new RulerChangeListener(this));
        dateView.setOnClickListener(new TimeClickListener(this));
        reasonGrid.setOnItemClickListener(new ItemToggleListener(this));
        rootView.findViewById(R.id.sugar_history).setOnClickListener(new DiaryHistoryClickListener(this));
        rootView.findViewById(R.id.save_sugar).setOnClickListener(new SaveDiaryClickListener(this));
    }

    /**
     * Stored targets fall back to targetValueTexts entries 1, 2, 4 and 5. That array must hold at
     * least six entries, and those four must parse as floats. Otherwise Float.parseFloat throws
     * before the stored value is even read.
     */
    final void loadTargetValues() {
        emptyMinValue = PreferenceStore.getInstance(activity, "diabetes_config").getFloat("key_empty_min_value",
                Float.parseFloat(targetValueTexts[1]));
        emptyMaxValue = PreferenceStore.getInstance(activity, "diabetes_config").getFloat("key_empty_max_value",
                Float.parseFloat(targetValueTexts[2]));
        unemptyMinValue = PreferenceStore.getInstance(activity, "diabetes_config").getFloat("key_unempty_min_value",
                Float.parseFloat(targetValueTexts[4]));
        unemptyMaxValue = PreferenceStore.getInstance(activity, "diabetes_config").getFloat("key_unempty_max_value",
                Float.parseFloat(targetValueTexts[5]));
    }

    /**
     * 初始化数据和UI
     */
    private void initCoverFlow() {
        coverFlow = (FancyCoverFlow) rootView.findViewById(R.id.fancyCoverFlow);
        coverFlowAdapter = new CoverFlowAdapter(getActivity());
        coverFlow.setAdapter(coverFlowAdapter);
        // With zero alpha the unselected slots are invisible, so only the selected timing shows.
        // The effectively unlimited action distance applies this to every item, however far it is
        // from the centre.
        coverFlow.setUnselectedAlpha(0.0f);
        coverFlow.setUnselectedSaturation(0.0f);
        coverFlow.setUnselectedScale(0.7f);
        coverFlow.setSpacing(0);
        coverFlow.setMaxRotation(0);
        coverFlow.setScaleDownGravity(0.5f);
        coverFlow.setActionDistance(Integer.MAX_VALUE);
    }

    private void initRuler() {
        rulerView = (RulerView) rootView.findViewById(R.id.sugar_ruler_view);
        // The ruler works in tenths. With scale 10, the range 0..160 covers 0.0 to 16.0, and the
        // start value 50 stands for 5.0. RulerValueListener does the same divide-by-10 conversion.
        rulerView.setRange(0, 160);
        rulerView.setAsFloatValueShow(true);
        rulerView.setValueScale(RULER_SCALE);
        rulerView.setCurrentValue(50);
        rulerMarkView = rootView.findViewById(R.id.ruler_mark_view);
    }

    private void initDateAndGrid() {
        dateView.setText(DateUtil.formatDate(startTime));
        reasonAdapter = new ReasonGridAdapter(activity);
        reasonGrid.setAdapter(reasonAdapter);
    }

    public class CoverFlowAdapter extends CoverFlowBaseAdapter {

        private Context context;
        private LayoutInflater inflater;

        public CoverFlowAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One cover-flow item per diary slot, so the count follows diaries.size() (8 after
            // resetDiaries).
            return diaries.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            SugarViewHolder holder;
            if (convertView == null) {
                holder = new SugarViewHolder();
                convertView = this.inflater.inflate(R.layout.sugar_value_layout, null);
                convertView.setLayoutParams(new FancyCoverFlow.LayoutParams(DensityUtil.dpToPx(context, 130), ViewGroup.LayoutParams.MATCH_PARENT));
                holder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.blood_sugar_progressbar);
                holder.topText = (TextView) convertView.findViewById(R.id.sugarValueTopTv);
                holder.centerText = (TextView) convertView.findViewById(R.id.sugarValueCenterTv);
                holder.unitText = (TextView) convertView.findViewById(R.id.bloodSugarUnit);
                convertView.setTag(holder);
            } else {
                holder = (SugarViewHolder) convertView.getTag();
            }

            GlucoseDiary diary;
            // The selected slot draws from currentDiary rather than the list, so a value still
            // being edited shows before it is saved.
            if (position == currentIndex) {
                diary = currentDiary;
            } else {
                diary = diaries.get(position);
            }

            // testTimingTexts is indexed by slot position, so the array needs at least as many
            // entries as diaries, or this throws.
            holder.topText.setText(testTimingTexts[position]);
            if (position == currentIndex) {
                holder.centerText.setVisibility(View.GONE);
                holder.topText.setVisibility(View.VISIBLE);
                holder.progressBar.setTextColor(getResources().getColor(R.color.font_body_yellow));
                holder.progressBar.setTextCentreOffset(20);
                // Progress is the value as a percentage of 16. For example, 8.0 / 16 * 100 gives
                // 50. Values above 16 give more than 100.
                int progress = Math.round(diary.getValue() / 16 * 100);
                holder.progressBar.setProgress(progress);
                holder.progressBar.setInterRoundVisiable(false);
                holder.progressBar.setRoundText(diary.getValue() + "");
                holder.progressBar.setTextSize(DensityUtil.spToPx(activity, 40));
            } else {
                holder.centerText.setVisibility(View.VISIBLE);
                holder.centerText.setText(testTimingTexts[position]);
                holder.topText.setVisibility(View.GONE);
                holder.progressBar.setTextColor(activity.getResources().getColor(R.color.font_body_blank));
                holder.progressBar.setTextCentreOffset(-30);
                holder.unitText.setVisibility(View.GONE);
                // Unselected slots get a blank round text instead of a value, so only the timing
                // label in centerText shows.
                holder.progressBar.setRoundText("  ");
                holder.progressBar.setInterRoundVisiable(false);
                holder.progressBar.setTextSize(DensityUtil.spToPx(activity, 19));
                holder.progressBar.setTextColor(activity.getResources().getColor(R.color.font_body_gray_9b));
                holder.centerText.setTextColor(activity.getResources().getColor(R.color.font_body_gray_9b));
            }

            return convertView;
        }

        private class SugarViewHolder {
            private RoundProgressBar progressBar;
            private TextView topText;
            private TextView centerText;
            private TextView unitText;

        }
    }

    /**
     * Reason grid. Each cell shows the marked icon and green label when its 1-based key is
     * selected, and the plain icon and gray label otherwise.
     */
    public class ReasonGridAdapter extends BaseAdapter {

        private Context context;
        private String[] reasonTexts;
        private TypedArray reasonIcons;
        private TypedArray reasonMarkIcons;
        private LayoutInflater inflater;

        public ReasonGridAdapter(Context context) {
            this.context = context;
            this.reasonTexts = this.context.getResources().getStringArray(R.array.diabetes_reason_text_list);
            this.reasonIcons = this.context.getResources().obtainTypedArray(R.array.diabetes_reason_icon_list);
            this.reasonMarkIcons = this.context.getResources().obtainTypedArray(R.array.diabetes_reason_mark_icon_list);
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return reasonTexts.length;
        }

        @Override
        public Object getItem(int position) {
            return reasonTexts[position];
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReasonViewHolder holder;
            if (convertView == null) {
                holder = new ReasonViewHolder();
                convertView = inflater.inflate(R.layout.item_gridview_tab_view, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.item_imageview);
                holder.label = (TextView) convertView.findViewById(R.id.item_textview);
                convertView.setTag(holder);
            } else {
                holder = (ReasonViewHolder) convertView.getTag();
            }

            holder.label.setText(reasonTexts[position]);
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            // A missing key counts as unselected, the same as false.
            Boolean b = reasonSelected.get(position + 1);
            if (b == null || !b) {
                // If the typed array has no resource at this position, ic_launcher is shown
                // instead.
                holder.icon.setImageResource(reasonIcons.getResourceId(position, R.drawable.ic_launcher));
                holder.label.setTextColor(context.getResources().getColor(R.color.font_body_gray));

            } else {
                holder.icon.setImageResource(reasonMarkIcons.getResourceId(position, R.drawable.ic_launcher));
                holder.label.setTextColor(context.getResources().getColor(R.color.font_body_green));
            }
            return convertView;
        }

        private class ReasonViewHolder {
            ImageView icon;
            TextView label;

        }
    }

    /**
     * Builds the selected reason keys as "key;" pairs. For example, keys 1 and 3 selected give
     * "1;3;". It returns "" for a null or empty map and when nothing is selected. The order
     * follows the map's key iteration.
     */
    String buildReasonString(Map<Integer, Boolean> reason) {
        if (reason == null || reason.size() == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (Integer key : reasonSelected.keySet()) {
            if (reasonSelected.get(key)) {
                builder.append(key).append(";");
            }
        }
        return builder.toString();
    }

    final void refreshTargetText() {
        StringBuilder builder = new StringBuilder();
        // Slots 0, 2 and 4 use the fasting ("empty") range; every other slot uses the non-fasting
        // range. showResultDialog makes the same split.
        if (currentIndex == 0 || currentIndex == 2 || currentIndex == 4) {
            builder.append(activity.getString(R.string.sugar_target_value)).append(emptyMinValue + "~" + emptyMaxValue)
                    .append(activity.getString(R.string.glucose_unit));

        } else {
            builder.append(activity.getString(R.string.sugar_target_value)).append(unemptyMinValue + "~" + unemptyMaxValue)
                    .append(activity.getString(R.string.glucose_unit));
        }
        targetValueView.setText(builder.toString());
    }

    /**
     * Shows the result of the current slot against its target range. It closes on the close icon
     * or, at the latest, 5 s later through the scheduler.
     */
    final void showResultDialog() {

        String estimateText = "";

        View resultDialogView = LayoutInflater.from(activity).inflate(R.layout.frg_show_sugar_value_tip, null);
        TextView timingText = (TextView) resultDialogView.findViewById(R.id.testTimingTv);
        timingText.setText(testTimingTexts[currentIndex]);

        RoundProgressBar progressBar = (RoundProgressBar) resultDialogView.findViewById(R.id.blood_sugar_progressbar);
        progressBar.setProgress(100);
        progressBar.setTextCentreOffset(20);
        progressBar.setRoundText("" + currentDiary.getValue());

        TextView suggestText = (TextView) resultDialogView.findViewById(R.id.testSuggestTv);
        TextView resultText = (TextView) resultDialogView.findViewById(R.id.testResultTv);

        float minValue = 0, maxValue = 0;
        if (currentIndex == 0 || currentIndex == 2 || currentIndex == 4) {
            minValue = emptyMinValue;
            maxValue = emptyMaxValue;
        } else {
            minValue = unemptyMinValue;
            maxValue = unemptyMaxValue;
        }

        // Only a value strictly below min or strictly above max is out of range. A value equal to
        // a bound takes the middle text at index 1 and keeps the default colours.
        if (currentDiary.getValue() < minValue) {
            suggestText.setText(suggestTexts[0]);
            estimateText = estimateTexts[0];
            progressBar.setCricleProgressColor(activity.getResources().getColor(R.color.font_body_yellow));
            resultText.setTextColor(getActivity().getResources().getColor(R.color.font_body_yellow));
            suggestText.setBackgroundColor(activity.getResources().getColor(R.color.font_body_yellow));
        } else if (currentDiary.getValue() > maxValue) {
            suggestText.setText(suggestTexts[2]);
            estimateText = estimateTexts[2];
            progressBar.setCricleProgressColor(activity.getResources().getColor(R.color.font_body_red));
            resultText.setTextColor(activity.getResources().getColor(R.color.font_body_red));
            suggestText.setBackgroundColor(activity.getResources().getColor(R.color.font_body_red));
        } else {
            suggestText.setText(suggestTexts[1]);
            estimateText = estimateTexts[1];
        }

        // testing_result_text must take two string arguments: the timing text and the estimate
        // text, both in lower case.
        resultText.setText(String.format(activity.getString(R.string.testing_result_text), testTimingTexts[currentIndex].toLowerCase(), estimateText.toLowerCase()));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setCancelable(false);
        builder.setView(resultDialogView);
        builder.create();
        final AlertDialog dialog = builder.show();

        resultDialogView.findViewById(R.id.cloreImaveView).setOnClickListener(new DialogDismissListener(this, dialog));
        scheduler.schedule(new DismissTask(this, dialog), 5 * 1000);

    }

    @Override
    public void syncData() {
        new UploadSync().uploadGlucoseDiary();
    }

    final void showNoDeviceDialog() {
        // At most one device dialog is shown at a time. If one is already showing, this call does
        // nothing.
        if (!(dialog != null && dialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            builder.setMessage(activity.getString(R.string.without_device));
            builder.setPositiveButton(activity.getString(R.string.switch_to_hand_move), new DialogNegativeListener(this));
            builder.setNegativeButton(activity.getString(R.string.at_once_connect), new DialogPositiveListener(this));
            builder.setCancelable(false);
            dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Same single-dialog rule as showNoDeviceDialog, for a lost device connection.
     */
    final void showDisconnectDialog() {

        if (!(dialog != null && dialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            builder.setMessage(activity.getString(R.string.disconnect_device));
            builder.setPositiveButton(activity.getString(R.string.switch_to_hand_move), new DialogCancelListener(this));
            builder.setNegativeButton(activity.getString(R.string.reconnect), new DialogOkListener(this));
            builder.setCancelable(false);
            dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Opens the device setup screen inside WrapperActivity, which receives the fragment class to
     * host and the nav bar flag as extras.
     */
    final void openDeviceSetup() {
        Intent intent = new Intent(activity, WrapperActivity.class);
        intent.putExtra("navBar", 1);
        intent.putExtra(RequestKeys.keyClass, DiabetesDeviceSetupFragment.class);
        startActivity(intent);
    }

    /**
     * The service is started before it is bound, so it keeps running after this fragment unbinds.
     */
    private void bindDeviceService() {
        Intent intent = new Intent(activity, DeviceService.class);
        activity.startService(intent);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Runs only while deviceService is set; setting it to null afterwards makes repeated calls,
     * such as from onDestroy, do nothing. The listener is cleared before unbinding, so device
     * events stop reaching this fragment.
     */
    private void unbindDeviceService() {
        if (deviceService != null) {
            deviceProxy.setDeviceListener(null);
            if (serviceConnection != null) {
                activity.unbindService(serviceConnection);
            }
            deviceService = null;
        }
    }

    /**
     * Runs from onActivityCreated, after the ruler and date views exist, because
     * toggleDeviceSwitch changes them.
     */
    private void autoConnectIfEnabled() {
        if (AppConfig.isAutoConnect(activity)) {
            toggleDeviceSwitch(true);
        }
    }

    /**
     * Called with true, it only reads the stored switch (default on) and applies it without
     * writing. Called with false, it flips the stored switch and saves it. Either way, device mode
     * locks the ruler and date for manual input, and manual mode unlocks them.
     */
    public void toggleDeviceSwitch(boolean open) {
        // Without Bluetooth hardware it returns early: the stored switch, the mode and the
        // callback stay as they are.
        if (!BluetoothStateMonitor.getInstance(activity).hasBluetooth()) {
            Toast.makeText(activity, "Bluetooth no supported!", Toast.LENGTH_SHORT).show();
            return;
        }

        String status;
        if (open) {
            status = AppConfig.getInstance().getDiabetesConfig(activity, "glu_device_switch", "glu_device_switch_on");
        } else {
            if ("glu_device_switch_on".equals(AppConfig.getInstance().getDiabetesConfig(activity, "glu_device_switch", "glu_device_switch_on"))) {
                status = "glu_device_switch_off";
            } else {
                status = "glu_device_switch_on";
            }
            AppConfig.getInstance().saveDiabetesConfig(activity, "glu_device_switch", status);
        }

        if ("glu_device_switch_on".equals(status)) {
            bindDeviceService();

            mode = MODE_DEVICE;
            rulerView.setRulerEnable(false);
            dateView.setClickable(false);
            rulerMarkView.setBackgroundResource(R.color.font_body_gray1);
        } else {
            unbindDeviceService();

            mode = MODE_MANUAL;
            rulerView.setRulerEnable(true);
            dateView.setClickable(true);
            rulerMarkView.setBackgroundResource(R.color.font_body_yellow);
        }

        if (callback != null) {
            callback.onChanged();
        }
    }

    /**
     * Connected only when the driver exists, Bluetooth is on and the driver reports
     * STATE_CONNECTED. A null device info counts as not connected.
     */
    final boolean isDeviceConnected() {
        if (deviceProxy != null && BluetoothStateMonitor.getInstance(activity).isEnabled()) {
            BluetoothDeviceInfo info = deviceProxy.getDeviceInfo();
            return info != null && info.getConnectState() == BluetoothProfile.STATE_CONNECTED;
        } else {
            return false;
        }
    }

    public void setCallback(AppMainFragment.TabChangeListener callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds after super.onDestroy so the service connection does not outlive the fragment.
        unbindDeviceService();
    }

}
