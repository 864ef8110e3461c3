/*
 * Handles a tap in the bucket popup list by showing that bucket's media and then closing the
 * popup.
 */
package com.ralsadex.mhs.phone.ui.album;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {

    final AlbumPickActivity activity;

    AlbumItemClickListener(AlbumPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as an index into activity.buckets.
        activity.showMediaInBucket(activity.buckets.get(position));
        activity.bucketPopup.dismiss();
    }
}
