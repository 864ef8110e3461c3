/*
 * Asynchronous bitmap loader for local image files. loadImage marks the view with its path, serves
 * cached bitmaps at once, and otherwise decodes on a single background thread. It then hands the
 * result to the main thread, which applies it only if the view still carries the same path. The
 * cache is shared by both threads under a lock and grows until release.
 */
package com.ralsadex.mhs.android.logging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from local files into image views off the main thread and keeps them until
 * release(). A view that is meanwhile given another path keeps the later picture.
 */
public class ImageLoader {
    /**
     * Keyed by file path, with no size limit, and locked because the decode thread writes to it
     * while the main thread reads it.
     */
    private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
    /**
     * A single thread decodes one file at a time, in request order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows the picture at path in view; loadingImage (if any) is shown meanwhile and failImage
     * (if any) when the file cannot be decoded.
     */
    public void loadImage(final ImageView view, Drawable loadingImage, final String path, final Drawable failImage) {
        // The tag is set before the cache lookup, so any earlier pending load for this view sees a
        // different path and discards its result.
        view.setTag(path);
        Bitmap bitmap;
        synchronized (cache) {
            bitmap = cache.get(path);
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        if (loadingImage != null) {
            view.setImageDrawable(loadingImage);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = BitmapFactory.decodeFile(path);
                // Failed decodes are not cached, so a later call for the same path tries again.
                if (loaded != null) {
                    synchronized (cache) {
                        cache.put(path, loaded);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view was given another path in the meantime. The bitmap is still
                        // cached but not shown.
                        if (!path.equals(view.getTag())) {
                            return;
                        }
                        if (loaded != null) {
                            view.setImageBitmap(loaded);
                        } else if (failImage != null) {
                            view.setImageDrawable(failImage);
                        }
                    }
                });
            }
        });
    }

    /** Stops loading and drops the kept pictures. */
    public void release() {
        // After shutdownNow the executor rejects new tasks, so loadImage must not be called for an
        // uncached path after release.
        executor.shutdownNow();
        synchronized (cache) {
            cache.clear();
        }
    }
}
