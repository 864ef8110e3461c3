/*
 * Loads images for views from local storage, the network, or both, and keeps loaded drawables in a
 * soft-reference cache. loadImage picks a cache key, answers at once from the cache when it can,
 * and then always starts an ImageLoadThread. That thread calls the static loaders here and passes
 * any bitmap to deliverBitmap. deliverBitmap caches it and sends it through a CallbackHandler back
 * to the thread that called loadImage. Local decoding shares one static BitmapFactory.Options
 * instance across all loaders and threads.
 */
package com.ralsadex.mhs.phone.diabetes.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.ralsadex.mhs.android.logging.DeviceInfo;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.prefs.StorageDirs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片加载器（目前分为2种加载方式，一种是从网络加载，另一种直接从本地图片的地址加载）
 */
public class ImageLoader
{
    static final String TAG = ImageLoader.class.getSimpleName();

    /**
     * Synchronized because worker threads write it while the calling thread reads it; soft
     * references let the VM clear drawables under memory pressure, so a present key can still hold
     * nothing.
     */
    private Map<String, SoftReference<Drawable>> softCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
    /**
     * Replaced by each new ImageLoader; loadLocalBitmap overwrites its inSampleSize on every
     * decode of an existing file.
     */
    public static BitmapFactory.Options decodeOptions = null;
    private static final String cachePath = StorageDirs.getRootPath();

    /**
     * 加载图片回调
     */
    public interface ImageCallback
    {
        int MODE_LOCAL = 1;
        int MODE_NETWORK = 2;
        int MODE_BOTH = 3;

        int getMode();

        String getKey();

        void onLoaded(Drawable drawable);
    }

    public ImageLoader()
    {
        decodeOptions = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes a pixel instead of 4 for ARGB_8888; inSampleSize 4 is only a
        // default until a local load sets its own.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
        decodeOptions.inSampleSize = 4;
    }

    /**
     * 加载图片，支持从网络下载和直接从本地
     */
    public void loadImage(String url, String fileName, int sampleSize, final ImageCallback callback)
    {
        String key = url;
        // 仅从本地加载时以文件名作为缓存KEY
        if (callback.getMode() != ImageCallback.MODE_NETWORK && callback.getMode() != ImageCallback.MODE_BOTH) {
            key = fileName;
        }
        /** 尝试从缓存中加载图片 **/
        if (softCache.containsKey(key)) {
            SoftReference<Drawable> reference = softCache.get(key);
            // A cache hit answers right away, but the load below still runs, so the callback can
            // be called a second time.
            if (reference.get() != null) {
                Logger.d(TAG, "Loading image from SoftCache: " + key);
                if (callback != null)
                    callback.onLoaded(reference.get());
            }
        }
        // 设置线程回调
        CallbackHandler handler = new CallbackHandler(this, callback);
        // 建立线程异步加载图片
        ImageLoadThread thread = new ImageLoadThread(this, callback, fileName, sampleSize, key, handler);
        thread.start();
    }

    /**
     * 缓存图片并通过Handler返回给主线程
     */
    void deliverBitmap(String key, Bitmap bitmap, Handler handler, ImageCallback callback) {
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        softCache.put(key, new SoftReference<Drawable>(drawable));

        if (callback != null) {
            Message msg = handler.obtainMessage(0, drawable);
            handler.sendMessage(msg);
        }
    }

    /**
     * 通过网络下载图片
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL fileUrl = new URL(DeviceInfo.resolveUrl(url));
            HttpURLConnection connection = (HttpURLConnection) fileUrl.openConnection();
            connection.setConnectTimeout(6000); // 超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); // 是否使用缓存
            // Any failure, including a response the decoder can't read, yields null, which
            // ImageLoadThread treats as nothing found.
            InputStream is = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 保存图片
     */
    public void saveBitmap(Bitmap bm, String url, String fileName) throws IOException {
        // With no root path nothing is written and no error is raised; otherwise the file goes
        // into the folder cachePath+url, created on demand.
        if (cachePath != null) {
            File folder = new File(cachePath + url);
            if (!folder.exists()) { // 路径不存在就创建
                folder.mkdirs();
            }
            File myCaptureFile = new File(folder, fileName);
            Logger.d(TAG, "Saved to SD card path = " + myCaptureFile.getAbsolutePath());
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile), 8192);
            bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        }
    }

    /**
     * 本地图片加载调用
     */
    public static Bitmap loadLocalBitmap(String url, String fileName, int sampleSize) {
        if (decodeOptions == null) { // 预先定义
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            decodeOptions.inPurgeable = true;
            decodeOptions.inInputShareable = true;
            decodeOptions.inSampleSize = 4;
        }
        // Joins cachePath, url and fileName as given, with no separator added, and returns null
        // when that file is missing.
        StringBuffer buff = new StringBuffer(cachePath);
        buff.append(url);
        buff.append(fileName);
        Logger.d(TAG, "Loading image from Local-Storage: " + buff.toString());
        Bitmap bitmap = null;
        File f = new File(buff.toString());
        if (f.exists()) {
            decodeOptions.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(buff.toString(), decodeOptions);
        } else {
            Logger.d(TAG, "Loading image from Local-Storage failed!");
        }
        return bitmap;
    }
}
