/*
 * Shows one drawable stretched to fill its view. The resource id survives recreation through the
 * saved-state bundle.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the unsupported banner: a single image.
 */
public class BannerFragment extends Fragment {

	private int drawableRes;

	/**
	 * The system recreates fragments through the no-argument constructor. drawableRes stays 0
	 * until the saved bundle restores it.
	 */
	public BannerFragment() {
	}

	public BannerFragment(int drawableRes) {
		this.drawableRes = drawableRes;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Reads back the value that onSaveInstanceState wrote under "RES".
			drawableRes = savedInstanceState.getInt("RES");
		}
		ImageView image = new ImageView(getActivity());
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageResource(drawableRes);
		return image;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("RES", drawableRes);
		super.onSaveInstanceState(outState);
	}
}
