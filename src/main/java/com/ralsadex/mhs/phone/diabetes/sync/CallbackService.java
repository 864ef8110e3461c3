/*
 * Base for ServiceWorker services that hand results to an optional Callback; a CallbackTask holds
 * a command id and result arguments and, when run, passes both on unless the callback is null.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.android.service.ServiceWorker;

public abstract class CallbackService extends ServiceWorker {
	private Callback  callback;

	public CallbackService(Callback callback, Object... params){
		super(params);
		this.callback=callback;
	}

	protected class CallbackTask implements Runnable {

		private Integer id;
		private Object[] args;

		public CallbackTask(Integer id, Object... args) {
			this.id = id;
			this.args = args;
		}

		@Override
		public void run() {
			if (callback!=null)
				callback.onResult(id, args);
		}
	}
	public interface Callback {
		void onResult(Integer cmd, Object... result);
	}

}
