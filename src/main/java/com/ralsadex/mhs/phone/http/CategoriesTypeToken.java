/*
 * Captures List<NewsCategory> as a runtime Type so Gson can parse a JSON array of categories; the
 * owning task is kept but not read here.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CategoriesTypeToken extends TypeToken<List<com.ralsadex.mhs.phone.http.bean.news.NewsCategory>>{
	final NewsWorkers.CategoriesTask owner;

	CategoriesTypeToken(NewsWorkers.CategoriesTask owner) {
		super();
		this.owner = owner;
	}
}
