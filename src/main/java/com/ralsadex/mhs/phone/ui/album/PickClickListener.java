/*
 * Forwards a click on its view to showBucketPopup of the activity it was created with.
 */
package com.ralsadex.mhs.phone.ui.album;

import android.view.View;

class PickClickListener implements View.OnClickListener {
    final AlbumPickActivity activity;

    PickClickListener(AlbumPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showBucketPopup();
    }
}
