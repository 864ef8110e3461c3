/*
 * Front end for the news endpoints. Each method logs a caller's method name and submits the
 * matching NewsWorkers task with the callback as its first argument. Results arrive later through
 * that callback with a NewsStatus code. The tasks read their arguments by position, so the order
 * passed here must match what each task casts.
 */
package com.ralsadex.mhs.phone.http;

import android.content.Context;

import com.ralsadex.mhs.android.logging.Logger;

import java.util.List;

import org.json.JSONObject;

public class NewsService extends com.ralsadex.mhs.android.service.BaseService {
	private String tag = "NewsService";
	private Context context;

	public NewsService(Context context) {
		this.context = context;
	}

	// #region 列出新闻分类

	private static int callerDepth = 3; // Logger.debug函数的栈层次深度 

	public static interface NewsListCallback {
		public void onResult(Integer statusCode, List<com.ralsadex.mhs.phone.http.bean.news.NewsCategory> objs);
	}

	public void getCategories(NewsListCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new NewsWorkers.CategoriesTask(callback));
	}

	// #endregion

	public static class NewsStatus {
		public static final int statusOk 		= 200;
		public static final int statusCreated	= 201;
		public static final int statusNotFound	= 404;
		public static final int statusError		= 500;
	}

	public static interface FavoritesCallback {
		public void onResult(Integer statusCode, List<com.ralsadex.mhs.phone.http.bean.news.NewsItem> objs);
	}

	/**
	 * operate, type and newsId are boxed to Integer, String and Long, which are the types
	 * NewsTypeTask casts objs[1] to objs[3] to. A type equal to NewsType.TODAY selects the today
	 * endpoint.
	 */
	public void getNewsOperation(int operate, String type, long newsId, FavoritesCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new NewsWorkers.NewsTypeTask(callback, operate, type, newsId));
	}

	public static interface NewsJsonCallback {
		public void onResult(Integer statusCode, JSONObject jsonObject);
	}

	public void getFavoriteStatus(String accessToken, String newsId, NewsJsonCallback callback) {
		Logger.debug(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		submit(new NewsWorkers.FavoritesTask(callback, accessToken, newsId));
	}

} // NewsService
