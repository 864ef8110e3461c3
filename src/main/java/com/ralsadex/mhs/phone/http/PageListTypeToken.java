package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.register.RegisterOrder;

import java.util.List;

/**
 * Gson reads the generic List type from this subclass's superclass, which is why a subclass is
 * needed.
 */
class PageListTypeToken extends TypeToken<List<RegisterOrder>> {
	/**
	 * Holding the worker keeps it reachable while the token exists.
	 */
	final UserServiceWorkers.ListUsersWorker callback;
	PageListTypeToken(UserServiceWorkers.ListUsersWorker worker) {
		super();
		this.callback = worker;
	}
}
