/*
 * onCreate loads all albums through AlbumLoader and fills the grid with the images the loader
 * returns for bucket -1. showBucketPopup lists the album names under the bucket label, and
 * showMediaInBucket switches the grid to one album. A tap on an image only marks it, and
 * finishWithSelection returns the marked path. With the camera extra, the grid gets a leading cell
 * that launches the camera to write into the picture folder, and a successful capture returns that
 * file at once. The camera file's path is saved with the instance state, since the activity may be
 * recreated while the camera is in front.
 */
package com.ralsadex.mhs.phone.ui.album;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsadex.mhs.android.BaseActivity;
import com.ralsadex.mhs.android.logging.ImageLoader;
import com.ralsadex.mhs.phone.prefs.StorageDirs;
import com.ralsadex.mhs.phone.ui.album.model.AlbumInfo;
import com.ralsadex.mhs.phone.utilities.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks one picture from the phone's albums, or, with extra "camera" true, takes one with the
 * camera. The result carries the picture's path in extra "image" (a String[]).
 */
public class AlbumPickActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code that onActivityResult matches to recognise the camera's reply.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Albums in the order AlbumLoader returned them; the popup lists their names in the same
     * order, so a popup position is an index into this list.
     */
    List<AlbumInfo> buckets = new ArrayList<AlbumInfo>();
    PopupWindow bucketPopup = null;

    /**
     * Read once from the intent; through ImagesAdapter.offset it moves every image one grid
     * position further.
     */
    private boolean camera = false;
    /**
     * The file the camera was told to write to, kept in the saved state so it survives the
     * activity being recreated.
     */
    private String cameraPath = null;
    private List<AlbumInfo.ImageItem> images = new ArrayList<AlbumInfo.ImageItem>();
    /**
     * Path of the marked image, null when none is marked; getView compares it with equals to
     * colour the cells.
     */
    private String selectedPath = null;
    private TextView bucketText = null;
    private ImagesAdapter adapter = new ImagesAdapter();
    private ImageLoader imageLoader = new ImageLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_album_pick);
        camera = getIntent().getBooleanExtra("camera", false);
        if (savedInstanceState != null) {
            // Restored in onCreate so onActivityResult, which is delivered after onCreate on
            // recreation, still knows the file.
            cameraPath = savedInstanceState.getString("cameraPath");
        }
        findViewById(R.id.album_cancel).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.album_done).setOnClickListener(new DoneClickListener(this));
        bucketText = (TextView) findViewById(R.id.album_bucket);
        bucketText.setOnClickListener(new PickClickListener(this));
        GridView grid = (GridView) findViewById(R.id.album_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);

        AlbumLoader loader = AlbumLoader.obtainInstance(this);
        buckets = loader.getAlbums(true, null);
        images = loader.getImagesInBucket(-1, null);
        adapter.notifyDataSetChanged();
    }

    void showBucketPopup() {
        List<String> names = new ArrayList<String>();
        for (AlbumInfo album : buckets) {
            names.add(album.bucketName);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AlbumItemClickListener(this));
        bucketPopup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Shown directly under the bucket label, full width and as tall as its list.
        bucketPopup.showAsDropDown(bucketText);
    }

    void showMediaInBucket(AlbumInfo album) {
        bucketText.setText(album.bucketName);
        // Uses the album's own list rather than a copy, and clears the mark because the marked
        // image may not be in this album.
        images = album.images;
        selectedPath = null;
        adapter.notifyDataSetChanged();
    }

    void finishWithSelection() {
        // With nothing marked no result is set, so the caller gets the default cancelled result.
        if (selectedPath != null) {
            // The path is wrapped in a one-element String array, the form the image extra carries.
            setResult(RESULT_OK, new Intent().putExtra("image", new String[] { selectedPath }));
        }
        finish();
    }

    void cancelSelection() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The camera cell takes a picture into the picture folder; an image cell selects that image.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the camera cell only when camera is true; otherwise every position is an
        // image.
        if (camera && position == 0) {
            // Without mounted external storage the tap does nothing.
            if (StorageDirs.getPicDir() == null) {
                return;
            }
            // The file is named after System.currentTimeMillis, so repeated captures get new
            // files.
            cameraPath = StorageDirs.getPicDir() + "/" + System.currentTimeMillis() + ".jpg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full picture to this file instead of
            // returning it in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            // getItem applies the camera offset itself, so the raw position is passed.
            selectedPath = ((AlbumInfo.ImageItem) adapter.getItem(position)).imagePath;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the picker open, and cameraPath keeps the old path until the
        // next capture replaces it.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            selectedPath = cameraPath;
            finishWithSelection();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageLoader.release();
    }

    /**
     * The camera cell (when asked for) followed by the shown images; the selected one is marked.
     */
    class ImagesAdapter extends BaseAdapter {
        /**
         * 1 when the camera cell leads the grid, else 0; getCount, getItem and getView all shift
         * by it. For example, with the camera cell and 3 images, getCount is 4 and position 1 is
         * images[0].
         */
        private final int offset() {
            return camera ? 1 : 0;
        }

        @Override
        public int getCount() {
            return images.size() + offset();
        }

        @Override
        public Object getItem(int position) {
            // The camera cell has no item, so getItem returns null for it.
            return position < offset() ? null : images.get(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call builds a new cell and does not reuse convertView; each cell is a square
            // of album_cell_size pixels.
            int size = getResources().getDimensionPixelSize(R.dimen.album_cell_size);
            if (position < offset()) {
                TextView text = new TextView(AlbumPickActivity.this);
                text.setText(R.string.album_camera);
                text.setLayoutParams(new AbsListView.LayoutParams(size, size));
                return text;
            }
            AlbumInfo.ImageItem image = (AlbumInfo.ImageItem) getItem(position);
            ImageView view = new ImageView(AlbumPickActivity.this);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The background colour shows through the 4-pixel padding as a frame that marks the
            // selected image.
            view.setBackgroundResource(image.imagePath.equals(selectedPath) ? R.color.album_selected : R.color.album_unselected);
            view.setPadding(4, 4, 4, 4);
            // Uses the thumbnail when the album supplies one and the full image otherwise.
            imageLoader.loadImage(view, null, image.thumbnailPath != null ? image.thumbnailPath : image.imagePath, null);
            return view;
        }
    }
}
