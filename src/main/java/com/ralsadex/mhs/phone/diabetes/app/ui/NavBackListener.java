/*
 * Sends the leftMenu order that MainFrameActivity's AppCtrlReceiver turns into showing or hiding
 * the left menu.
 */
package com.ralsadex.mhs.phone.diabetes.app.ui;

import android.content.Intent;
import android.view.View;

/**
 * The home page's left button: asks the main frame for its left menu, as the other pages do.
 */
class NavBackListener implements View.OnClickListener {
    final HealthHomeFragment fragment;

    NavBackListener(HealthHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The intent carries only the order; no value extra is needed for leftMenu.
        Intent intent = new Intent(MainFrameActivity.ACTION_APP_CTRL);
        intent.putExtra("order", "leftMenu");
        fragment.getActivity().sendBroadcast(intent);
    }
}
