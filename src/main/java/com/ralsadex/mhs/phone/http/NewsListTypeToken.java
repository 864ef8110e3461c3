/*
 * Captures List<NewsItem> as a runtime Type for Gson, used by NewsTypeTask; the owning task is
 * kept but not read here.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.news.NewsItem;

import java.util.List;

class NewsListTypeToken extends TypeToken<List<NewsItem>>{
	final NewsWorkers.NewsTypeTask owner;

	NewsListTypeToken(NewsWorkers.NewsTypeTask owner) {
		super();
		this.owner = owner;
	}
}
