/*
 * Bound to the Looper of the thread that creates it, through the implicit Handler() constructor,
 * it passes each message's Drawable to the callback, if one is set.
 */
package com.ralsadex.mhs.phone.diabetes.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * Handler，用于和主线程交互
 */
class CallbackHandler extends Handler {

	final ImageLoader imageLoader;
	private final ImageLoader.ImageCallback callback;

	CallbackHandler(ImageLoader loader, ImageLoader.ImageCallback callback) {
		this.imageLoader = loader;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message message) {
		if (callback != null) {
			callback.onLoaded((Drawable) message.obj);
		}
	}
}
