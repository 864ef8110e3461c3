/*
 * Holds the background tasks behind NewsService. Each task builds a request URL, calls
 * DeviceInfo.get or post, and turns the reply into a ServiceResult. That result names the callback
 * interface and carries the callback from objs[0], a status and the payload. All three tasks share
 * one outcome scheme: 200 with parsed data when the reply is 200 with a non-empty body, 201 with
 * null otherwise, and 500 when anything throws, including argument casts. List replies are parsed
 * with Gson through the TypeToken subclasses, and the favorites reply as an org.json JSONObject.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.Gson;

import com.ralsadex.mhs.android.logging.DeviceInfo;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.phone.http.bean.news.NewsCategory;
import com.ralsadex.mhs.phone.http.bean.news.NewsItem;
import com.ralsadex.mhs.phone.http.bean.news.NewsType;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 供新闻服务使用的工作者/任务实现
 */
public class NewsWorkers
{
	private static final String logTag = "NewsServiceWorker";
	
	// #region 获取新闻分类信息
	
	private static String categoriesUrl 	= "http://backend.example:80/1/news/categorys";
	
	public static class CategoriesTask extends ServiceWorker {
		private String className = this.getClass().getName();
		
		public CategoriesTask(Object... args) {
			super(args);
		};
		
		@Override
		public Runnable doWork(Object[] objs) {
			DeviceInfo.Response response = null;
			Gson gson = null;
			Type listType = null;
			List<NewsCategory> categories;
			Logger.debug(logTag, this.className);
			try {
				Logger.debug(logTag, "请求服务器url:"+categoriesUrl);
				response = DeviceInfo.get(categoriesUrl, null);
				// The body is read for logging before the null check below, so a null response
				// throws here and ends in the 500 branch rather than the 201 one.
				Logger.debug(logTag, "服务器返回数据:"+new String(response.body));
				if(null != response && response.status == NewsService.NewsStatus.statusOk && !"".equals(new String(response.body)) ) {
					gson = new Gson();
					// A TypeToken subclass is needed because generic list types are erased at
					// runtime; getType() yields List<NewsCategory> for Gson.
					listType = new CategoriesTypeToken(this).getType();
					categories = gson.fromJson(new String(response.body), listType);
					Logger.debug(logTag, "服务器返回成功:"+categories.size());
					return new ServiceResult(NewsService.NewsListCallback.class, objs[0], NewsService.NewsStatus.statusOk, categories);
				} else {
					Logger.debug(logTag, "服务器返回数据为空");
					// statusCreated marks a non-200 status or an empty body, with no data.
					return new ServiceResult(NewsService.NewsListCallback.class, objs[0], NewsService.NewsStatus.statusCreated, null);
				}
				
			} catch (Exception e) {
				Logger.error(logTag, "服务器错误"+e);
				return new ServiceResult(NewsService.NewsListCallback.class, objs[0], NewsService.NewsStatus.statusError, null);
			}
		}
	}
	
	// #endregion
	
	// #region 获取新闻信息
	
	private static String todayUrl 	= "http://backend.example:80/1/news/today";
	private static String typeUrl 	= "http://backend.example:80/1/news/type";
	
	public static class NewsTypeTask extends ServiceWorker {
		private String className = this.getClass().getName();
		
		public NewsTypeTask(Object... args) {
			super(args);
		};
		
		@Override
		public Runnable doWork(Object[] objs) {
			DeviceInfo.Response response = null;
			Gson gson = null;
			Type listType = null;
			List<NewsItem> obj;
			Logger.debug(logTag, this.className);
			try {
				// Casts follow the order NewsService passes: callback, operate, type, newsId. A
				// wrong or null value here throws and is reported as 500.
				int operate = (Integer)objs[1];
				String type = (String)objs[2];
				long newsId = (Long)objs[3];
				
				StringBuffer sb = new StringBuffer();
				// For example, operate 1, type "x" and newsId 5 give
				// typeUrl?operate=1&type=x&newsId=5; the today branch builds the same query
				// without the type parameter.
				if(NewsType.TODAY.equals(type)) {
					sb.append(todayUrl);
					sb.append("?").append("operate=").append(operate);
					sb.append("&newsId=").append(newsId);
				} else {
					sb.append(typeUrl);
					sb.append("?").append("operate=").append(operate);
					sb.append("&type=").append(type);
					sb.append("&newsId=").append(newsId);
				}
				Logger.debug(logTag, "请求服务器url:"+sb.toString());
				response = DeviceInfo.get(sb.toString(), null);
				Logger.debug(logTag, "服务器返回数据:"+new String(response.body));
				if(null != response && response.status == NewsService.NewsStatus.statusOk && !"".equals(new String(response.body)) ) {
					gson = new Gson();
					listType = new NewsListTypeToken(this).getType();
					obj = gson.fromJson(new String(response.body), listType);
					Logger.debug(logTag, "服务器返回成功:"+obj.size());
					return new ServiceResult(NewsService.FavoritesCallback.class, objs[0], NewsService.NewsStatus.statusOk, obj);
				} else {
					Logger.debug(logTag, "服务器返回数据为空");
					return new ServiceResult(NewsService.FavoritesCallback.class, objs[0], NewsService.NewsStatus.statusCreated, null);
				}
				
			} catch (Exception e) {
				Logger.error(logTag, "服务器错误"+e);
				return new ServiceResult(NewsService.FavoritesCallback.class, objs[0], NewsService.NewsStatus.statusError, null);
			}
		}
	}
	// #endregion
	
	private static String favoritesUrl 	= "http://backend.example:80/1/news/favorites";
	/**
	 * Ends with newsId= so that an id appended to it completes the query.
	 */
	public static String infoUrl 	= "http://backend.example:80/1/news/info?newsId=";
	
	public static class FavoritesTask extends ServiceWorker {
		private String className = this.getClass().getName();
		
		public FavoritesTask(Object... args) {
			super(args);
		};
		
		@Override
		public Runnable doWork(Object[] objs) {
			DeviceInfo.Response response = null;
			JSONObject jsonObject = null;
			Logger.debug(logTag, this.className);
			try {
				String accessToken = (String)objs[1];
				String newsId = (String)objs[2];
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", accessToken);
				params.put("newsId", newsId);
				Logger.debug(logTag, "请求服务器url:"+favoritesUrl+",newsId="+newsId);
				// Sent as a POST with access_token and newsId as parameters. The reply body is
				// parsed as one JSON object, and a body that is not an object throws and yields
				// 500.
				response = DeviceInfo.post(favoritesUrl, params);
				Logger.debug(logTag, "服务器返回数据:"+new String(response.body));
				if(null != response && response.status == NewsService.NewsStatus.statusOk && !"".equals(new String(response.body)) ) {
					jsonObject = new JSONObject(new String(response.body));
					return new ServiceResult(NewsService.NewsJsonCallback.class, objs[0], NewsService.NewsStatus.statusOk, jsonObject);
				} else {
					Logger.debug(logTag, "服务器返回数据为空");
					return new ServiceResult(NewsService.NewsJsonCallback.class, objs[0], NewsService.NewsStatus.statusCreated, null);
				}
				
			} catch (Exception e) {
				Logger.error(logTag, "服务器错误"+e);
				return new ServiceResult(NewsService.NewsJsonCallback.class, objs[0], NewsService.NewsStatus.statusError, jsonObject);
			}
		}
	}
	
}
