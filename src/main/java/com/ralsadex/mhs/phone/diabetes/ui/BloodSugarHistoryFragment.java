/*
 * Lists the current user's saved blood-sugar diary entries. onCreate loads them once through
 * GlucoseDiaryDao. onCreateView then either binds them to the list with an item-click handler or,
 * when there are none, hides the list and shows the empty-text view. The list is kept in a
 * package-visible field so HistoryItemClickListener can look up the tapped entry by position.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.analytics.pages.DiabetesIds;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.adapter.GlucoseDiaryAdapter;
import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;
import com.ralsadex.mhs.phone.diabetes.dao.GlucoseDiaryDao;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public class BloodSugarHistoryFragment extends PhoneBaseFragment {
	private ListView historyListView;
	private TextView emptyView;

	private View rootView = null;
	
	private GlucoseDiaryDao dbHelper;
	
	GlucoseDiaryAdapter historyAdapter = null;
	
	/**
	 * Starts empty and is replaced in onCreate by the DAO result. Because it is loaded there
	 * rather than in onCreateView, recreating the view reuses the same entries.
	 */
	List<GlucoseDiary> diaryList = new ArrayList<GlucoseDiary>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbHelper = new GlucoseDiaryDao(getActivity());
		diaryList = dbHelper.listValidByPatientId(UserSession.getCurrentUser(context).userId.intValue());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		pageName = DiabetesIds.BLOOD_SUGAR_HISTORY_PAGE;
		rootView = inflater.inflate(R.layout.blood_sugar_history_frg_layout, container, false);
		emptyView  = (TextView) rootView.findViewById(R.id.txt_not_data);
		historyListView  = (ListView) rootView.findViewById(R.id.sugar_history_listview);
		initTitleBar();
		// A null result is treated like an empty one, and in that case the list view is never
		// given an adapter.
		if(diaryList != null && diaryList.size() > 0) {
			initHistoryList();
		} else {
			emptyView.setVisibility(View.VISIBLE);
			historyListView.setVisibility(View.GONE);
		}
		return rootView;
	}

	/**
	 * 初始化头部信息
	 */
	private void initTitleBar() {
		TitleBarHelper.setTitle(rootView, R.string.blood_sugar_history);
		TitleBarHelper.setBackListener(rootView, new BackClickListener2(this));
	}

	/**
	 * 初始化历史记录列表
	 */
	private void initHistoryList() {
		historyAdapter = new GlucoseDiaryAdapter(getActivity(), diaryList);
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemClickListener(new HistoryItemClickListener(this));
	}

}
