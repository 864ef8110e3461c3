/*
 * Handles the guide's last button: it shows the ring image, hides the button, and finishes the
 * guide with RESULT_OK so that WelcomeActivity goes on to open the main frame.
 */
package com.ralsadex.mhs.phone.diabetes.app;

import android.app.Activity;
import android.view.View;

class GuideButtonListener implements View.OnClickListener {
    final AppGuideActivity.GuideThreeFragment fragment;

    GuideButtonListener(AppGuideActivity.GuideThreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.tryImage.setVisibility(View.VISIBLE);
        fragment.tryAppButton.setVisibility(View.INVISIBLE);
        fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.getActivity().finish();
    }
}
