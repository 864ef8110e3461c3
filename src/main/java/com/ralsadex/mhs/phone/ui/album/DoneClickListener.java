/*
 * Forwards a click on its view to finishWithSelection of the activity it was created with.
 */
package com.ralsadex.mhs.phone.ui.album;

import android.view.View;

class DoneClickListener implements View.OnClickListener {

    final AlbumPickActivity activity;

    DoneClickListener(AlbumPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishWithSelection();
    }
}
