/*
 * Shows a loaded drawable in an ImageView and reports to ImageLoader the mode and key it was built
 * with. onLoaded runs on the thread that built the loader's handler, which must be the main thread
 * since it changes views.
 */
package com.ralsadex.mhs.phone.diabetes.image;

import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * 主线程的图片回调
 */
public class ImageViewCallback implements ImageLoader.ImageCallback {
    private ImageView imageView;
    private CheckBox checkBox;
    private int mode = ImageLoader.ImageCallback.MODE_BOTH;
    private String key = "";

    public ImageViewCallback(ImageView imageView, CheckBox checkBox, String key, int mode) {
        this.imageView = imageView;
        this.checkBox = checkBox;
        this.key = key;
        this.mode = mode;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void onLoaded(Drawable drawable) {
        imageView.setAnimation(null);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageDrawable(drawable);

        // The image is set even when it is null; the check box is enabled only for a real
        // drawable.
        if (drawable != null) {
            if(checkBox != null){
                checkBox.setEnabled(true);
            }
        }
    }
}
