/*
 * Fetches JSON from a forum web API over HTTP and turns each response into a LoadResult. The three
 * synchronous methods parse the same way: they strip CR and LF, read the integer code field, and
 * then copy the optional data, more-pages, result and count fields. They map I/O failures to 408
 * and JSON failures to 500. The asynchronous methods wrap the caller's callback in a handler and
 * queue a loader task on one shared thread pool, and login builds a form and sends it through that
 * path.
 */
package com.ralsadex.mhs.phone.http;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.http.bean.forum.LoadResult;

public class ForumDataLoader {
	private static final String CODE_KEY = "code";
	private static final String COMMON_INFO_KEY = "CommonInfo";
	private static final String COUNT_KEY = "count";
	private static final String DATA_KEY = "data";
	private static final String FORUM_LIST_KEY = "forumlist";
	private static final String HAS_MORE_KEY = "haseMore";
	private static final String MESSAGE_KEY = "messageval";
	public static final String PAGE_NO_KEY = "pageno";
	public static final String PAGE_SIZE_KEY = "pagesize";
	private static final String RESULT_KEY = "result";
	public static final String TYPE_KEY = "type";
	private static final String VARIABLES_KEY = "Variables";
	public static final String API_BASE_URL = "http://health.forum.example:80/api/mobile";
	public static final String API_PATH = "/api/mobile";
	public static final String DATA_URL = "http://health.forum.example:80/api/mobile/index.php?";
	public static final String FORUM_INDEX_URL = "http://health.forum.example:80/api/mobile/index.php?charset=utf-8&version=3&mobile=no&module=forumindex";
	public static final String HOST = "health.forum.example:80";
	public static final String HTTP_PREFIX = "http://";
	public static final String LOGIN_URL = "http://health.forum.example:80/api/mobile/index.php?module=login&version=3&loginfield=auto&loginsubmit=yes&mobile=no&charset=utf-8";
	public static final String POST_URL = "http://health.forum.example:80/api/mobile/topicpost.php?type=post&fid=";
	public static final String TAG = "RemoteDataLoader";
	/**
	 * Shared by every asynchronous call; because the LinkedBlockingQueue is unbounded, tasks wait
	 * in the queue once six threads are busy instead of growing the pool toward thirty.
	 */
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(6, 30,
			30L, TimeUnit.SECONDS, new LinkedBlockingQueue());

	private ForumDataLoader() {
	}

	/**
	 * Posts the form fields off the calling thread; the CommonInfoHandler wraps the callback so
	 * the result reaches the caller.
	 */
	public static void loadWithParams(String url, HashMap<String, String> params,
			DataLoadCallback callback) {
		CommonInfoHandler loadResultHandler = new CommonInfoHandler(callback);
		executor.execute(new CommonInfoLoader(loadResultHandler, url, params));
	}

	/**
	 * Blocking GET of one page; the caller must run it off the UI thread.
	 */
	public static LoadResult fetchPageSync(String url, int pageSize, int pageNo) {
		LoadResult result = new LoadResult();
		// The paging parameters are appended with "&", so the URL must already hold a query
		// string, e.g. "...index.php?module=x", size 20, page 2 gives
		// "...module=x&pagesize=20&pageno=2".
		StringBuilder stringBuilder = new StringBuilder().append(url)
				.append("&").append("pagesize").append("=").append(pageSize)
				.append("&").append("pageno").append("=").append(pageNo);
		String pageUrl = stringBuilder.toString();
		Logger.debug("RemoteDataLoader", pageUrl);
		try {
			String response = HttpUtil.fetchString(pageUrl);
			if (response != null) {
				// Line breaks are removed from the body before it is parsed as JSON.
				String cleaned = response.replaceAll("\\x0a|\\x0d", "");
				JSONObject jsonObject = new JSONObject(cleaned);
				// A body without a code field yields an untouched LoadResult rather than an error
				// code.
				if ((jsonObject == null) || (!jsonObject.has("code"))) {
					return result;
				}
				result.setCode(jsonObject.getInt("code"));
				if (jsonObject.has("data")) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					result.setData(jsonArray.toString());
					// A full page suggests more pages: pageSize 10 with 10 items sets hasMore,
					// while 7 items leaves it unset.
					if (pageSize == jsonArray.length()) {
						result.setHasMore(true);
					}
				}
				// An explicit flag from the server replaces the guess made from the page length.
				if (jsonObject.has("haseMore")) {
					result.setHasMore(jsonObject.getBoolean("haseMore"));
				}
				if (jsonObject.has("result")) {
					result.setResult(jsonObject.getString("result"));
				}
				if (jsonObject.has("count")) {
					result.setCount(jsonObject.getLong("count"));
				}

			}

		} catch (IOException e) {
			// Network or read failures are reported as 408 so callers can tell them apart from bad
			// JSON.
			result.setCode(408);
			e.printStackTrace();
			return result;
		} catch (JSONException e) {
			// Unparseable bodies or fields of the wrong type are reported as 500.
			result.setCode(500);
			e.printStackTrace();
			return result;
		}
		return result;
	}

	/**
	 * Blocking POST of form params, parsed like a page but without inferring hasMore from the
	 * array length.
	 */
	public static LoadResult fetchSync(String url,
			HashMap<String, String> params) {

		LoadResult result = new LoadResult();
		try {
			String value = HttpUtil.postForString(url, params);
			// A null body returns the default LoadResult with no code set here.
			if (value == null)
				return result;
			String content = value.replaceAll("\\x0a|\\x0d", "");
			JSONObject jsonObject = new JSONObject(content);
			if ((jsonObject == null)
					|| (!jsonObject.has("code"))) {
				return result;
			}
			result.setCode(jsonObject.getInt("code"));
			if (jsonObject.has("data")) {
				result.setData(jsonObject.getJSONArray("data")
						.toString());
			}
			if (jsonObject.has("haseMore")) {
				result.setHasMore(jsonObject.getBoolean("haseMore"));
			}
			if (jsonObject.has("result")) {
				result.setResult(jsonObject.getString("result"));
			}
			if (jsonObject.has("count")) {
				result.setCount(jsonObject.getLong("count"));
			}
		} catch (IOException e) {
			result.setCode(408);
			e.printStackTrace();
			return result;
		} catch (JSONException e) {
			result.setCode(500);
			e.printStackTrace();
			return result;
		}
		return result;
	}

	/**
	 * Fetches a URL on the shared pool and passes its LoadResult to cb through a
	 * LoadResultHandler.
	 */
	public static void loadAsync(String url, DataLoadCallback cb) {
		LoadResultHandler loadResultHandler = new LoadResultHandler(cb);
		executor.execute(new UrlStringLoader(loadResultHandler, url));
	}

	/**
	 * Runs the paged loader for one page on the pool; the page size and number are passed through
	 * unchanged.
	 */
	public static void loadPageAsync(String url, int pageSize, int pageNo,
			DataLoadCallback callback) {
		ResultHandler loadResultHandler = new ResultHandler(callback);
		executor.execute(new PagedLoader(loadResultHandler, url, pageSize,
				pageNo));
	}

	/**
	 * Blocking GET of a URL that is used as given, with the same field mapping as fetchSync.
	 */
	public static LoadResult parseResponse(String url) {
		LoadResult result = new LoadResult();
		Logger.debug("RemoteDataLoader", url);
		try {
			String value = HttpUtil.fetchString(url);
			if (value == null)
				return result;
			String content = value.replaceAll("\\x0a|\\x0d", "");
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject != null && jsonObject.has("code")) {
				result.setCode(jsonObject.getInt("code"));
				if (jsonObject.has("data")) {
					result.setData(jsonObject.getJSONArray("data").toString());
				}
				if (jsonObject.has("haseMore")) {
					result.setHasMore(jsonObject.getBoolean("haseMore"));
				}
				if (jsonObject.has("result")) {
					result.setResult(jsonObject.getString("result"));
				}
				if (jsonObject.has("count")) {
					result.setCount(jsonObject.getLong("count"));
				}
			}

		} catch (IOException e) {
			result.setCode(408);
			e.printStackTrace();
			return result;
		} catch (JSONException e) {
			result.setCode(500);
			e.printStackTrace();
			return result;
		}
		return result;
	}

	/**
	 * The password is sent as given, so callers must encode it first, as LoginHelper does.
	 */
	public static void login(String userName, String pass,
			DataLoadCallback callback) {
		HashMap<String, String> formData = new HashMap<String, String>();
		formData.put("username", userName);
		formData.put("password", pass);
		loadWithParams(LOGIN_URL, formData, callback);
	}

	/**
	 * Receives the LoadResult of an asynchronous load.
	 */
	public static abstract interface DataLoadCallback {
		public abstract void onResult(LoadResult result);
	}

	public static abstract interface StringCallback {
		public abstract void onString(String str);
	}
}
