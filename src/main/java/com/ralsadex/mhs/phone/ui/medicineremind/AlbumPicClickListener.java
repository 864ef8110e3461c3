/*
 * Click handler that hides the soft keyboard, then opens AlbumPickActivity with the "camera" flag
 * for a result on the fragment.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Intent;
import android.view.View;

import com.ralsadex.mhs.phone.ui.album.AlbumPickActivity;

class AlbumPicClickListener implements View.OnClickListener {
    final MedicineInfoFragment fragment;

    AlbumPicClickListener(MedicineInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideSoftInput();
        Intent i = new Intent(fragment.getActivity(), AlbumPickActivity.class);
        i.putExtra("camera", true);
        // Request code 101 equals REQUEST_ALBUM_PICK, so the returned image leads into the crop
        // step in onActivityResult.
        fragment.startActivityForResult(i, 101);
    }
}
