/*
 * Builds album lists from the external MediaStore images table and caches them in albums, reusing
 * the thumbnail map and flat images cache inherited from MediaImageLoader. getAlbums runs
 * loadAlbums, which reads every image newest first and lets parseGroupedAlbums group the rows by
 * bucket, filling each album's images and refilling the inherited images list. getGroupedAlbums
 * runs loadGroupedAlbums, which asks the provider for one row per bucket and lets parseAlbums
 * build albums whose images stay null. Both share albums, so getGroupedAlbums without update
 * returns whatever getAlbums cached, while getAlbums reloads when it finds image-less entries.
 */
package com.ralsadex.mhs.phone.ui.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;

import com.ralsadex.mhs.phone.ui.album.model.AlbumInfo;
import com.ralsadex.mhs.phone.ui.album.model.AlbumInfo.ImageItem;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumLoader extends MediaImageLoader {

    /**
     * Soft reference held apart from MediaImageLoader's own instance, so the two singletons keep
     * separate caches; once it is cleared, the next call builds a fresh loader with empty caches.
     */
    private static SoftReference<AlbumLoader> instance2 = null;

    /**
     * Same singleton as obtainInstance, returned as the base type.
     */
    public static MediaImageLoader getLoader(Context context) {
        return obtainInstance(context);
    }

    public static synchronized AlbumLoader obtainInstance(Context context) {
        // A new loader is built only when none is held; in that case a null context yields null,
        // while a live instance is returned even for a null context.
        if (instance2 == null || instance2.get() == null) {
            if (context == null) {
                return null;
            }
            instance2 = new SoftReference<AlbumLoader>(new AlbumLoader(context));
        }
        return instance2.get();
    }

    public AlbumLoader(Context context) {
        super(context);
    }

    /**
     * Cached album list, null until a load gets a cursor back; it is filled by one of the two load
     * methods and copied out by both getters.
     */
    List<AlbumInfo> albums;

    /**
     * 通过文件缩略图的统一目录获取相册封面信息列表。
     * 
     * @param update
     *            是否从数据中更新数据
     */
    public List<AlbumInfo> getAlbums(boolean update, String excludedParent) {
        // Reloads when asked, when nothing is cached (including after a failed query left albums
        // null), or when the cache holds entries without image lists. The returned list is a fresh
        // copy, but its AlbumInfo objects are shared with the cache.
        if (update || albums == null || (!albums.isEmpty() && albums.get(0).images == null)) {
            loadAlbums(excludedParent);
        }

        List<AlbumInfo> list = new ArrayList<AlbumInfo>();
        if (albums != null) {
            list.addAll(albums);
        }
        return list;
    }

    /**
     * Returns the albums queried with one row per bucket.
     */
    public List<AlbumInfo> getGroupedAlbums(boolean update, String excludeFullPath) {
        // Reloads when asked or when nothing is cached; entries built here have images set to null.
        if (update || albums == null) {
            loadGroupedAlbums(excludeFullPath);
        }

        List<AlbumInfo> list = new ArrayList<AlbumInfo>();
        if (albums != null) {
            list.addAll(albums);
        }
        return list;
    }

    /**
     * 从Media内容提供者获取图片信息，按相册分组。
     * 
     * @param excludeFullPath
     *            要排除的特定文件部分路径
     */
    protected void loadGroupedAlbums(String excludeFullPath) {
        // The old list is emptied and dropped first, so if the query gives no cursor albums stays
        // null and the next call loads again; copies already handed out are separate lists and
        // keep their entries.
        if (albums != null) {
            albums.clear();
            albums = null;
        }

        HashMap<String, String> tbs = getThumbnails();
        String[] PROJECTION = new String[] { Media._ID, Media.SIZE, Media.DATA, Media.DISPLAY_NAME, Media.DATE_MODIFIED, Media.BUCKET_DISPLAY_NAME,
                Media.BUCKET_ID, Media.TITLE };
        // The selection relies on being wrapped in parentheses by the query, giving (0=0) group by
        // (bucket_id), so the provider returns one row per bucket; rows are then sorted by bucket
        // display name.
        StringBuilder selection = new StringBuilder("0=0) group by (").append(Media.BUCKET_ID);
        String orderBy = Media.BUCKET_DISPLAY_NAME;
        Cursor c = resolver.query(Media.EXTERNAL_CONTENT_URI, PROJECTION, selection.toString(), null, orderBy);
        if (c != null) {
            albums = parseAlbums(c, tbs, excludeFullPath);
            c.close();
        }
    }

    /**
     * Queries every external image with no selection, newest modified first, leaving the size,
     * existence and exclusion checks to parseGroupedAlbums.
     */
    protected void loadAlbums(String excludeFullPath) {
        if (albums != null) {
            albums.clear();
            albums = null;
        }

        HashMap<String, String> tbs = getThumbnails();
        String[] PROJECTION = new String[] { Media._ID, Media.SIZE, Media.DATA, Media.DISPLAY_NAME, Media.DATE_MODIFIED, Media.BUCKET_DISPLAY_NAME,
                Media.BUCKET_ID, Media.TITLE };
        String orderBy = Media.DATE_MODIFIED + " DESC";
        Cursor c = resolver.query(Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, orderBy);
        if (c != null) {
            albums = parseGroupedAlbums(c, tbs, excludeFullPath);
            c.close();
        }
    }

    /**
     * Turns each surviving row into its own AlbumInfo with images left null, using that row's path
     * as the cover; fed by the grouped query this gives one album per bucket in cursor order.
     * Unlike parseGroupedAlbums it does not check that the file exists.
     */
    protected List<AlbumInfo> parseAlbums(Cursor c, HashMap<String, String> thumbnails, String excludedPartPath) {
        List<AlbumInfo> list = new ArrayList<AlbumInfo>();

        try {
            if (c.moveToFirst()) {
                AlbumInfo album = null;
                int colId = c.getColumnIndexOrThrow(Media._ID);
                int colFullPath = c.getColumnIndexOrThrow(Media.DATA);
                int colDisplayName = c.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
                int colBucketId = c.getColumnIndexOrThrow(Media.BUCKET_ID);
                int colSize = c.getColumnIndexOrThrow(Media.SIZE);

                String id, fullPath, displayName, bucketId;
                long size;
                do {
                    id = c.getString(colId);
                    fullPath = c.getString(colFullPath);
                    displayName = c.getString(colDisplayName);
                    bucketId = c.getString(colBucketId);
                    size = c.getLong(colSize);

                    // Rows of MIN_IMAGE_SIZE bytes or less are skipped: a 10240-byte image is
                    // dropped, a 10241-byte one kept.
                    if (size <= MIN_IMAGE_SIZE) {
                        continue;
                    }

                    // The excluded text may match anywhere in the path, not only as a prefix.
                    if (excludedPartPath != null && -1 != fullPath.indexOf(excludedPartPath))
                        continue;

                    album = new AlbumInfo();
                    // A bucket ID that is not an integer throws here; the catch below then stops
                    // parsing and the albums added so far are returned.
                    album.bucketId = Integer.valueOf(bucketId);
                    album.images = null;
                    album.bucketName = displayName;
                    album.coverPath = fullPath;
                    if (thumbnails != null)
                        album.coverThumbnailPath = thumbnails.get(id);

                    list.add(album);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 从Cursor解析获取指定图像信息列表，并根据bucket进行分组， 返回分组后的列表.
     */
    protected List<AlbumInfo> parseGroupedAlbums(Cursor c, HashMap<String, String> thumbnails, String excludedPartPath) {
        /**
         * A list of buckets, each contained several images information.
         */
        List<AlbumInfo> list = new ArrayList<AlbumInfo>();
        // The inherited flat images list is rebuilt alongside the albums, so a later getImages
        // without update returns the images gathered here, filtered by this excludedPartPath.
        if (images == null) {
            images = new ArrayList<ImageItem>();
        } else {
            images.clear();
        }

        try {
            if (c.moveToFirst()) {
                AlbumInfo album = null;
                AlbumInfo.ImageItem image = null; // the current image.
                /**
                 * Map of bucket id to the album holding its images.
                 */
                HashMap<String, AlbumInfo> map = new HashMap<String, AlbumInfo>();

                int colId = c.getColumnIndexOrThrow(Media._ID);
                int colTitle = c.getColumnIndexOrThrow(Media.DISPLAY_NAME);
                int colFullPath = c.getColumnIndexOrThrow(Media.DATA);
                int colDisplayName = c.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
                int colBucketId = c.getColumnIndexOrThrow(Media.BUCKET_ID);
                int colSize = c.getColumnIndexOrThrow(Media.SIZE);

                String id, title, fullPath, displayName, bucketId;
                long size;
                do {
                    id = c.getString(colId);
                    title = c.getString(colTitle);
                    fullPath = c.getString(colFullPath);
                    displayName = c.getString(colDisplayName);
                    bucketId = c.getString(colBucketId);
                    size = c.getLong(colSize);

                    if (size <= MIN_IMAGE_SIZE) {
                        continue;
                    }
                    // Rows whose file is gone from disk are skipped; a null path makes the File
                    // constructor throw, which ends parsing through the catch below.
                    File fp = new File(fullPath);
                    if (!fp.exists())
                        continue;

                    if (excludedPartPath != null && -1 != fullPath.indexOf(excludedPartPath))
                        continue;

                    // The first qualifying row of a bucket creates its album, so with rows ordered
                    // newest first the cover is the bucket's most recent image and later rows only
                    // append to album.images.
                    album = map.get(bucketId);
                    if (album == null) {
                        album = new AlbumInfo();
                        map.put(bucketId, album);
                        album.bucketId = Integer.valueOf(bucketId);
                        album.images = new ArrayList<ImageItem>();
                        album.bucketName = displayName;
                        album.coverPath = fullPath;
                        if (thumbnails != null)
                            album.coverThumbnailPath = thumbnails.get(id);
                    }

                    image = new AlbumInfo.ImageItem();
                    image.name = title;
                    image.imageId = id;
                    image.imagePath = fullPath;
                    if (thumbnails != null)
                        image.thumbnailPath = thumbnails.get(id);
                    album.images.add(image);
                    // The same ImageItem object sits in both its album's list and the flat images
                    // list.
                    images.add(image);
                } while (c.moveToNext());

                // Albums are copied out only after the whole cursor is read, in HashMap iteration
                // order rather than by name or date; an exception anywhere in the loop skips this
                // step and returns an empty list.
                for (Map.Entry<String, AlbumInfo> entry : map.entrySet()) {
                    list.add(entry.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
