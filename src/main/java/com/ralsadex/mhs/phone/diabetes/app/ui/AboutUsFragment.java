/*
 * Shows the about page, filling its version line from the app name and the installed version name.
 */
package com.ralsadex.mhs.phone.diabetes.app.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.mhs.phone.diabetes.app.R;
import com.ralsadex.mhs.phone.util.AppInfo;

/**
 * The about page: the app's name and version.
 */
public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_about_us, container, false);
        TextView version = (TextView) rootView.findViewById(R.id.txt_about_version);
        // The text is the app name, " V" and the version name with no space after the V.
        version.setText(getString(R.string.app_name) + " V" + AppInfo.getVersionName(getActivity()));
        return rootView;
    }
}
