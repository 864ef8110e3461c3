/*
 * Loads one image off the caller's thread. It reads the local file when the callback's mode is
 * local or both, and downloads the image when that gives nothing and the mode is network or both.
 * A bitmap it gets goes to ImageLoader.deliverBitmap, which caches it and posts it to the handler.
 * When no source yields one, or scaling fails, the callback is not called.
 */
package com.ralsadex.mhs.phone.diabetes.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;

import com.ralsadex.mhs.android.logging.Logger;

/**
 * 异步加载图片线程
 */
class ImageLoadThread extends Thread {

	final ImageLoader imageLoader;
	private final ImageLoader.ImageCallback callback;
	private final String fileName;
	private final int sampleSize;
	private final String key;
	private final Handler handler;

	ImageLoadThread(ImageLoader loader, ImageLoader.ImageCallback callback, String fileName, int sampleSize, String key, Handler handler) {
		this.imageLoader = loader;
		this.callback = callback;
		this.fileName = fileName;
		this.sampleSize = sampleSize;
		this.key = key;
		this.handler = handler;
	}

	@Override
	public void run() {

		Bitmap bitmap = null;
		if (callback.getMode() == ImageLoader.ImageCallback.MODE_LOCAL || callback.getMode() == ImageLoader.ImageCallback.MODE_BOTH) {
			// The local path uses the callback's key, not the cache key, as its folder part.
			bitmap = ImageLoader.loadLocalBitmap(callback.getKey(), fileName, sampleSize);
		}
		if (bitmap != null) {
			imageLoader.deliverBitmap(key, bitmap, handler, callback);
		} else {
			// 如果本地不存在，就试着下载吧
            if (callback.getMode() == ImageLoader.ImageCallback.MODE_NETWORK || callback.getMode() == ImageLoader.ImageCallback.MODE_BOTH) {
				try {
					bitmap = ImageLoader.downloadBitmap(key);
					if (bitmap != null) {
						Logger.d(ImageLoader.TAG, "Loading image from Network: " + key);
						try {
							Matrix matrix = new Matrix();
							// Downloads are shrunk by 1/sampleSize: with sampleSize 4, a 400x300
							// image is delivered as 100x75.
							float scale = 1.0f / (float) sampleSize;
							matrix.postScale(scale, scale);
							Bitmap resizeBmp = Bitmap.createBitmap(bitmap,
									0, 0, bitmap.getWidth(),
									bitmap.getHeight(), matrix, true);
							imageLoader.deliverBitmap(key, resizeBmp, handler, callback);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (callback.getMode() == ImageLoader.ImageCallback.MODE_BOTH) {
							try {
								// The unscaled download is saved, in MODE_BOTH only, after
								// delivery; save errors are printed and do not undo the delivery.
								imageLoader.saveBitmap(bitmap, callback.getKey(), fileName);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
		}
	}
}
