/*
 * Click handler bound to both the picture and the add prompt: it hides the keyboard and opens
 * AlbumPickActivity with the "camera" flag.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Intent;
import android.view.View;

import com.ralsadex.mhs.phone.ui.album.AlbumPickActivity;

class CameraPicClickListener implements View.OnClickListener {
    final MedicineInfoFragment fragment;

    CameraPicClickListener(MedicineInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideSoftInput();
        Intent i = new Intent(fragment.getActivity(), AlbumPickActivity.class);
        i.putExtra("camera", true);
        // 101 must equal REQUEST_ALBUM_PICK, so onActivityResult starts the crop.
        fragment.startActivityForResult(i, 101);
    }
}
