/*
 * Plain holders produced by AlbumLoader and read by AlbumPickActivity, where images is the list
 * the grid shows for an album.
 */
package com.ralsadex.mhs.phone.ui.album.model;

import java.util.List;

/**
 * One album (a MediaStore bucket): its name, cover and images.
 */
public class AlbumInfo {
    public int bucketId;
    public String bucketName;
    public String coverPath;
    public String coverThumbnailPath;
    public List<ImageItem> images;

    /**
     * One image of an album.
     */
    public static class ImageItem {
        public String name;
        public String imageId;
        public String imagePath;
        /**
         * May be null, in which case the picker loads imagePath instead.
         */
        public String thumbnailPath;
    }
}
