/*
 * Starts two server requests as soon as the view is made and fills the page when each answers.
 * Orders come back to this fragment's onResult and patients to an inline callback. Both answers
 * check rootView first and return without touching any view while it is null.
 */
package com.ralsadex.mhs.phone.diabetes.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.diabetes.app.R;
import com.ralsadex.mhs.phone.doctor.adapter.OrderUserAdapter;
import com.ralsadex.mhs.phone.doctor.adapter.RegisterOrderAdapter;
import com.ralsadex.mhs.phone.http.DoctorService;
import com.ralsadex.mhs.phone.http.UserService;
import com.ralsadex.mhs.phone.http.bean.common.SubscriberInfo;
import com.ralsadex.mhs.phone.http.bean.register.RegisterOrder;

import java.util.List;

/**
 * The registration page: the user's registration patients (a click shows one) and registration
 * orders from the server, first page of 20 each, or a line saying there are no orders or that they
 * could not be loaded.
 */
public class RegistrationFragment extends PhoneBaseFragment implements UserService.UserPageCallback {

    /**
     * Both requests ask for page 1 with this many entries, and no later page is fetched.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_registration, container, false);
        // This fragment is the callback, so the orders answer arrives in onResult below.
        new UserService(context).fetchRegistrationOrders(UserSession.getCurrentUser(context).accessToken, 1, PAGE_SIZE, this);
        // its task reads the three values as page number, page size and user account
        new DoctorService(context).fetchSubscribers(1, PAGE_SIZE, UserSession.getCurrentUser(context).username,
                new DoctorService.DoctorCommentListCallback() {
                    @Override
                    public void onResult(Integer code, List<SubscriberInfo> subscribers) {
                        // The subscribers are shown without checking the result code.
                        if (rootView != null) {
                            ((ListView) rootView.findViewById(R.id.listSubscribers)).setAdapter(new OrderUserAdapter(context, subscribers));
                        }
                    }
                });
        return rootView;
    }

    @Override
    public void onResult(Integer code, List<RegisterOrder> orders) {
        if (rootView == null) {
            return;
        }
        TextView emptyText = (TextView) rootView.findViewById(R.id.txtOrdersEmpty);
        // The list is filled only on success with at least one order.
        if (code == UserService.ResultCode.CODE_OK && !orders.isEmpty()) {
            ListView list = (ListView) rootView.findViewById(R.id.listOrders);
            list.setAdapter(new RegisterOrderAdapter(context, orders));
            emptyText.setVisibility(View.GONE);
        } else {
            // An OK code with an empty list shows registration_none and any other code shows
            // registration_failed; on failure orders is not read, so a null list does no harm.
            emptyText.setText(code == UserService.ResultCode.CODE_OK ? R.string.registration_none : R.string.registration_failed);
        }
    }
}
