/*
 * parse wraps the JSON text without parsing it; save makes that store the static current one and
 * replaces any earlier store.
 */
package com.ralsadex.mhs.phone.http.bean.forum;

/**
 * The forum session of the last login: the "Variables" block the forum sends.
 */
public class UserSessionStore {
	private static UserSessionStore current;

	private String variables;

	public static UserSessionStore parse(String json) {
		UserSessionStore store = new UserSessionStore();
		store.variables = json;
		return store;
	}

	public static void save(UserSessionStore store) {
		current = store;
	}
}
