/*
 * Hosts the health evaluation screen: a month header with previous and next arrows, plus a glucose
 * tab and a blood pressure tab. Choosing a tab through TabCheckedListener, or moving the month,
 * calls showCurrentTab. showCurrentTab shows loading and swaps in a new detail fragment built with
 * currentTimeMillis. That fragment's listener, GluEvalListener or BpEvalListener, dismisses the
 * loading indicator once its data is in. The first tab comes from the "tabIndex" argument, and
 * onActivityCreated applies it by checking a radio button so the change listener starts the first
 * load.
 */
package com.ralsadex.mhs.phone.diabetes.ui.eval;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.android.logging.DensityUtil;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.diabetes.R;

import java.util.Calendar;

/**
 * 健康统计分析主界面
 */
public class EvaluationMainFragment extends PhoneBaseFragment implements
		View.OnClickListener {

	/* ************************************************************************
	 * content tab index
	 * ************************************************************************
	 */
	public static final int TAB_GLUCOSE = 1;
	public static final int TAB_BP = 2;

	/* ************************************************************************
	 * UI Attributes
	 * 
	 * ************************************************************************
	 */
	private TextView dateText;
	private ImageView prevImage,nextImage;
	private RadioGroup tabGroup;
	/**
	 * Package-visible so that TabCheckedListener can resize the tabs and read and set currentTab.
	 */
	RadioButton gluTab;
	RadioButton bpTab;

	/**
	 * The selected tab gets the 74dp square and the other tab the 52dp square; both are built in
	 * initViews.
	 */
	LinearLayout.LayoutParams largeParams = null;
	LinearLayout.LayoutParams smallParams = null;

	// the content body fragment
	private Fragment contentFragment = null;

	// internal states
	int currentTab = TAB_GLUCOSE;

	/**
	 * The moment whose month is shown. It starts at the present, moves by whole months, and is
	 * passed to detail fragments as "timeMillis".
	 */
	private long currentTimeMillis = 0;
	/**
	 * The creation-time month, zero-based as Calendar gives it, and the year; updateDate compares
	 * against them to stop forward navigation.
	 */
	private int currentMonth = 0;
	private int currentYear = 0;
	/**
	 * Created once and attached to every new detail fragment, so each load reports back to this
	 * fragment.
	 */
	private GlucoseEvalDetailFragment.OnDataLoadedListener gluCallback = new GluEvalListener(this);
	private com.ralsadex.mhs.phone.diabetes.ui.eval.BpEvaluationFragment.OnDataLoadedListener bpCallback = new BpEvalListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		tag = EvaluationMainFragment.class.getSimpleName();
		super.onCreate(savedInstanceState);

		Calendar cal = Calendar.getInstance();
		currentTimeMillis = cal.getTimeInMillis();
		currentMonth = cal.get(Calendar.MONTH);
		currentYear = cal.get(Calendar.YEAR);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_health_evaluation, container,
				false);

		initViews();

		// With direction 0 the calendar is the present moment, so the header shows the current
		// month and the next arrow starts out disabled.
		updateDate(0);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			// getInt returns 0 when the key is missing, and 0 matches neither case below.
			currentTab = args.getInt("tabIndex");
		}

		Logger.info(tag, "tabIndex=" + currentTab);

		// Checking a button fires TabCheckedListener, which loads the content; for any other value
		// no tab is checked and nothing loads.
		switch (currentTab) {
		case TAB_GLUCOSE:
			tabGroup.check(R.id.tabEvalGlu);
			break;
		case TAB_BP:
			tabGroup.check(R.id.tabEvalBp);
			break;
		}

	}

	/**
	 * 初始化界面元素对象
	 * 
	 */
	private void initViews() {

		// dpToPx converts the sizes to pixels for this screen's density.
		largeParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context,74), DensityUtil.dpToPx(context,74));
		smallParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context,52), DensityUtil.dpToPx(context,52));
		
		rootView.findViewById(R.id.btn_back).setOnClickListener(this);
		dateText = (TextView)rootView.findViewById(R.id.date);
		prevImage = (ImageView)rootView.findViewById(R.id.lastItemImage);
		prevImage.setOnClickListener(this);
		nextImage = (ImageView)rootView.findViewById(R.id.nextItemImage);
		nextImage.setOnClickListener(this);
		gluTab = (RadioButton) rootView.findViewById(R.id.tabEvalGlu);
		bpTab = (RadioButton) rootView.findViewById(R.id.tabEvalBp);
		
		tabGroup = (RadioGroup) rootView.findViewById(R.id.tabRadioGroup);

		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		if (viewId == R.id.btn_back) {
			// Pops the back stack to return to the previous screen.
			getActivity().getFragmentManager().popBackStack();
		}else if(viewId==R.id.lastItemImage){
			// The month is moved first, so the rebuilt detail fragment receives the updated time.
			updateDate(-1);
			showCurrentTab();
		}else if(viewId==R.id.nextItemImage){
			updateDate(1);
			showCurrentTab();
		}
	}

	private void switchContent(int tab) {

		Logger.verbose(tag, "switchTo():" + tab);
		Fragment fragment = null;
		switch (tab) {
		case TAB_GLUCOSE:
			Bundle glucoseArgs = new Bundle();
			// Every switch builds a fresh detail fragment, which reads this time in its onCreate.
			glucoseArgs.putLong("timeMillis", currentTimeMillis);
			GlucoseEvalDetailFragment glucoseFragment = new GlucoseEvalDetailFragment();
			glucoseFragment.setListener(gluCallback);
			glucoseFragment.setArguments(glucoseArgs);
			fragment = glucoseFragment;
			break;
		case TAB_BP:
			Bundle bpArgs = new Bundle();
			bpArgs.putLong("timeMillis", currentTimeMillis);
			BpEvaluationFragment bpFragment = new BpEvaluationFragment();
			bpFragment.setCallback(bpCallback);
			bpFragment.setArguments(bpArgs);
			fragment = bpFragment;
			break;
		}

		if (fragment != null) {
			FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();

			// remove old fragment
			if (contentFragment != null) {
				// The old fragment is removed and the new one added in the same commit, so the
				// body swaps content in one step.
				transaction.remove(contentFragment);
			}

			// add the new one
			transaction.add(R.id.layContentBody, fragment);
			transaction.commit();

			// change our reference
			contentFragment = fragment;
		}
	}

	private void updateDate(int direction) {
		Calendar cal = Calendar.getInstance();
		// With direction 0, currentTimeMillis is left as it is. Otherwise the month shifts and
		// Calendar clamps the day, so March 31 minus one month gives the last day of February.
		if (direction != 0) {
			cal.setTimeInMillis(currentTimeMillis);
			cal.add(Calendar.MONTH, direction);
			currentTimeMillis = cal.getTimeInMillis();
		}

		// no navigation past the current month
		if (currentMonth == cal.get(Calendar.MONTH)
				&& currentYear == cal.get(Calendar.YEAR)) {
			// At the present month the arrow loses its listener and turns grey; any other month
			// restores both.
			nextImage.setOnClickListener(null);
			nextImage.setImageResource(R.drawable.ic_select_forwad_grey);
		} else {
			nextImage.setOnClickListener(this);
			nextImage.setImageResource(R.drawable.ic_select_forwad);
		}

		// day label
		dateText.setText(DateUtil.format(currentTimeMillis, AppModeManager.getInstance(context).getDatePattern()));
	}

	final void showCurrentTab() {
		// Loading is shown first, and the new fragment's listener dismisses it after its data
		// loads.
		showLoadingDefault();
		if (TAB_GLUCOSE == currentTab) {
			switchContent(TAB_GLUCOSE);
		} else if (TAB_BP == currentTab) {
			switchContent(TAB_BP);
		}
	}

}
