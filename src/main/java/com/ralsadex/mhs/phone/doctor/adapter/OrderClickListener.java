package com.ralsadex.mhs.phone.doctor.adapter;

import android.view.View;

import com.ralsadex.mhs.phone.http.bean.common.SubscriberInfo;

/**
 * Opens the subscriber that was bound to the clicked row, using the adapter's context.
 */
class OrderClickListener implements View.OnClickListener {
	final OrderUserAdapter adapter;
	// the row's own user, so a click opens the user that was bound to it
	final SubscriberInfo order;

	OrderClickListener(OrderUserAdapter adapter, SubscriberInfo order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		com.ralsadex.mhs.phone.doctor.ui.DoctorUiHelper.showSubscriber(adapter.context, order);
	}
	
}
