/*
 * Reads images from the external MediaStore and caches the results. getImages loads every image
 * newest first through loadImages and parseImages, which drop small, missing and excluded files,
 * and keeps the result in images; getImagesInBucket either reuses that cache or queries one bucket
 * afresh. getThumbnails loads a map from image ID to thumbnail path once, and each parser and
 * readImage look items up in it. Instances come from a soft-referenced singleton, and subclasses
 * share the images, thumbnails and resolver fields.
 */
package com.ralsadex.mhs.phone.ui.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import com.ralsadex.mhs.phone.ui.album.model.AlbumInfo.ImageItem;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 多媒体图片加载类。
 */
public class MediaImageLoader {
    /**
     * 图片的最小尺寸，单位：byte<br>
     * Here is the minimum image size, less than which the image will be excluded.
     */
    public static final long MIN_IMAGE_SIZE = 10 * 1024;

    /**
     * Soft reference so the loader and its caches can be reclaimed under memory pressure; a later
     * getInstance then builds a new one with empty caches.
     */
    private static SoftReference<MediaImageLoader> instance = null;

    /**
     * 获取实例
     */
    public static synchronized MediaImageLoader getInstance(Context context) {
        // A null context only matters when a new loader must be built; a live instance is returned
        // regardless.
        if (instance == null || instance.get() == null) {
            if (context == null) {
                return null;
            }
            instance = new SoftReference<MediaImageLoader>(new MediaImageLoader(context));
        }
        return instance.get();
    }

    Context context;
    /**
     * Taken from the context at construction and used for every MediaStore query here and in
     * subclasses.
     */
    ContentResolver resolver;
    
    public MediaImageLoader(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    /**
     * Cached flat image list; it stays null until a query returns a cursor, and a load whose query
     * returns null keeps the previous list.
     */
    List<ImageItem> images;

    /**
     * 通过图片的统一目录获取图片信息列表。
     * 
     * @param update
     *            是否从系统数据中更新数据
     */
    public List<ImageItem> getImages(boolean update, String excludedParent) {
        // Without update the cached list is returned even if it was built with a different
        // excludedParent, since exclusion is applied only while loading.
        if (update || images == null) {
            loadImages(excludedParent);
        }

        List<ImageItem> list = new ArrayList<ImageItem>();
        if (images != null) {
            list.addAll(images);
        }
        return list;
    }

    /**
     * A bucketId of -1 means all images and goes through the cache; any other ID runs a fresh,
     * uncached query and returns null if the resolver gives no cursor.
     */
    public List<ImageItem> getImagesInBucket(int bucketId, String excludedParent) {
        List<ImageItem> list = null;
        if (bucketId == -1) {
            list = getImages(false, excludedParent);
        } else {
            HashMap<String, String> tbs = getThumbnails();
            Cursor c = queryImages(bucketId);
            if (c != null) {
                list = parseImages(c, tbs, excludedParent);
                c.close();
            }
        }
        return list;
    }

    public Cursor queryImages(int bucketId) {
        String[] PROJECTION = new String[] { Media._ID, Media.SIZE, Media.DATA, Media.DISPLAY_NAME, Media.DATE_MODIFIED, Media.BUCKET_DISPLAY_NAME,
                Media.BUCKET_ID, Media.TITLE };
        StringBuilder selection = new StringBuilder();
        // Size is filtered in SQL here as well as again in parseImages; for bucket 5 the selection
        // becomes "_size > 10240 AND bucket_id = 5".
        selection.append(Media.SIZE).append(" > ").append(MIN_IMAGE_SIZE);
        if (bucketId != -1) {
            selection.append(" AND ").append(Media.BUCKET_ID).append(" = ").append(bucketId);
        }
        String orderBy = Media.DATE_MODIFIED + " DESC";
        Cursor c = resolver.query(Media.EXTERNAL_CONTENT_URI, PROJECTION, selection.toString(), null, orderBy);
        // The returned cursor belongs to the caller, which must close it as getImagesInBucket
        // does.
        return c;
    }

    protected void loadImages(String excludeFullPath) {
        HashMap<String, String> tbs = getThumbnails();
        String[] PROJECTION = new String[] { Media._ID, Media.SIZE, Media.DATA, Media.DISPLAY_NAME, Media.DATE_MODIFIED, Media.BUCKET_DISPLAY_NAME,
                Media.BUCKET_ID, Media.TITLE };
        String orderBy = Media.DATE_MODIFIED + " DESC";
        Cursor c = resolver.query(Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, orderBy);
        if (c != null) {
            images = parseImages(c, tbs, excludeFullPath);
            c.close();
        }
    }

    /**
     * 从Cursor解析获取指定图像信息列表。
     * 
     * @param excludedPartPath
     *            要排除文件的特定路径。
     */
    protected List<ImageItem> parseImages(Cursor c, HashMap<String, String> thumbnails, String excludedPartPath) {
        List<ImageItem> list = new ArrayList<ImageItem>();

        try {
            // Any exception, such as a missing column from getColumnIndexOrThrow or a null path,
            // ends the loop and returns the items parsed so far.
            if (c.moveToFirst()) {
                ImageItem image = null; // the current image.

                int colId = c.getColumnIndexOrThrow(Media._ID);
                int colTitle = c.getColumnIndexOrThrow(Media.DISPLAY_NAME);
                int colFullPath = c.getColumnIndexOrThrow(Media.DATA);
                int colSize = c.getColumnIndexOrThrow(Media.SIZE);

                String id, title, fullPath;
                long size;
                do {
                    id = c.getString(colId);
                    title = c.getString(colTitle);
                    fullPath = c.getString(colFullPath);
                    size = c.getLong(colSize);

                    if (size <= MIN_IMAGE_SIZE) {
                        continue;
                    }
                    File fp = new File(fullPath);
                    if (!fp.exists())
                        continue;

                    if (excludedPartPath != null && -1 != fullPath.indexOf(excludedPartPath))
                        continue;

                    image = new ImageItem();
                    image.name = title;
                    image.imageId = id;
                    image.imagePath = fullPath;
                    if (thumbnails != null)
                        image.thumbnailPath = thumbnails.get(id);
                    list.add(image);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 读取图片缩略图文件路径。
     */
    protected HashMap<String, String> getThumbnails() {
        // Once built, the map is kept for the loader's lifetime, so thumbnails created later are
        // only seen by a new loader.
        if (thumbnails != null)
            return thumbnails;

        // The map is assigned before the query, so a failed or null query leaves an empty map
        // cached and is not retried.
        thumbnails = new HashMap<String, String>();
        String[] PROJECTION = new String[] { Thumbnails._ID, Thumbnails.IMAGE_ID, Thumbnails.DATA };
        try {
            Cursor c = resolver.query(Thumbnails.EXTERNAL_CONTENT_URI, PROJECTION, null, null, null);
            if (c == null)
                return thumbnails;

            if (c.moveToFirst()) {
                int col = c.getColumnIndex(Thumbnails.IMAGE_ID);
                int idPath = c.getColumnIndex(Thumbnails.DATA);
                do {
                    int id = c.getInt(col);
                    String fullpath = c.getString(idPath);
                    // Keys are the image ID as decimal text, e.g. 42 becomes "42", matching the
                    // string _ID values used for lookup; a later row for the same image replaces
                    // an earlier one.
                    thumbnails.put("" + id, fullpath);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbnails;
    }

    HashMap<String, String> thumbnails;

    /**
     * read a image info
     */
    public ImageItem readImage(Cursor c) {
        // Reads only the cursor's current row, which the caller positions; unlike parseImages it
        // applies no size, existence or exclusion check and leaves the cursor open.
        HashMap<String, String> tbs = getThumbnails();
        int colId = c.getColumnIndexOrThrow(Media._ID);
        int colFullPath = c.getColumnIndexOrThrow(Media.DATA);
        int colDisplayName = c.getColumnIndexOrThrow(Media.DISPLAY_NAME);

        String id = c.getString(colId);
        String displayName = c.getString(colDisplayName);
        String fullPath = c.getString(colFullPath);
        ImageItem image = new ImageItem();
        image.name = displayName;
        image.imageId = id;
        image.imagePath = fullPath;
        if (tbs != null)
            image.thumbnailPath = tbs.get(id);

        return image;
    }
}
