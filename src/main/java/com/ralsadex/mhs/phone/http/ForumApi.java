/*
 * Wraps the forum's HTTP endpoints as ServiceWorker subclasses, one request type per class. Each
 * doWork reads its inputs by position from args, builds either a query string or a parameter map
 * against one of the fixed endpoint URLs, and sends it through DeviceInfo.get or DeviceInfo.post.
 * The reply body is turned into beans with Gson or read with org.json, and the outcome is returned
 * as a ServiceResult naming a HealthForumService callback class, args[0], a status code and an
 * optional payload. The normal codes are 200 after a parsed success, 201 (or DeviceInfo.codeOf)
 * for a non-200 or empty reply, and 500 once an exception is caught. The workers share only the
 * static TAG and URL fields and keep nothing between calls.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.logging.DeviceInfo;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.phone.http.bean.forum.ForumPost;
import com.ralsadex.mhs.phone.http.bean.forum.ForumThread;
import com.ralsadex.mhs.phone.http.bean.forum.Plate;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneCure;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 论坛服务接口文档
 */
public class ForumApi
{
	/**
	 * One log tag is shared by every worker, so each worker's output is told apart by the
	 * className each doWork logs first.
	 */
	private static final String     TAG                                   = "HealthForumServiceWorker";

	/**
	 * The endpoint URLs are complete absolute strings, so a host or version change means editing
	 * each of them; only the drug favorite-status URL in FavoriteStatusWorker is assembled at run
	 * time from apiBaseUrl.
	 */
	private static String zoneCureUrl                       = "http://api.healthforum.example:80/1/forum/zone_cure";
	private static String zoneCureByIdUrl                   = "http://api.healthforum.example:80/1/forum/zone_cure/by_id";
	private static String zoneCureByNameUrl                 = "http://api.healthforum.example:80/1/forum/zone_cure/by_name";
	private static String zoneCureFavoritesUrl              = "http://api.healthforum.example:80/1/forum/zone_cure/favorites";
	private static String zoneCureEvaluateUrl               = "http://api.healthforum.example:80/1/forum/zone_cure/evalua";
	private static String zoneCureEvaluateInfoUrl           = "http://api.healthforum.example:80/1/forum/zone_cure/evalua/info";
	public static String plateViewsUrl                   = "http://api.healthforum.example:80/1/forum/plate/page_views";
	private static String postSupportUrl                    = "http://api.healthforum.example:80/1/forum/post/support";
	private static String threadSupportUrl                  = "http://api.healthforum.example:80/1/forum/thread/support";
	private static String threadByPlateUrl                  = "http://api.healthforum.example:80/1/forum/thread/by_plate";
	private static String postDigestUrl                     = "http://api.healthforum.example:80/1/forum/post/diges";
	private static String postLastReplyUrl                  = "http://api.healthforum.example:80/1/forum/post/last_reply";
	private static String plateNumberByIdUrl                = "http://api.healthforum.example:80/1/forum/plate/number/by_id";
	private static String topThreadUrl                      = "http://api.healthforum.example:80/1/forum/thread/top_thread";
	private static String threadsByKeyUrl                   = "http://api.healthforum.example:80/1/forum/threads/by_key";
	private static String zoneDoctorByIdUrl                 = "http://api.healthforum.example:80/1/forum/zone_doctor/by_id";
	private static String zoneDoctorByNameUrl               = "http://api.healthforum.example:80/1/forum/zone_doctor/by_name";
	private static String plateDrugsUrl                     = "http://api.healthforum.example:80/1/forum/plate_drugs";
	private static String plateDrugsByNameUrl               = "http://api.healthforum.example:80/1/forum/plate_drugs/by_name";
	private static String threadInfoUrl                     = "http://api.healthforum.example:80/1/forum/thread/info";
	private static String myFavoriteThreadsUrl              = "http://api.healthforum.example:80/1/forum/thread/my_favorite";
	private static String threadFavoriteUrl                 = "http://api.healthforum.example:80/1/forum/thread/favorite";
	private static String threadDeleteUrl                   = "http://api.healthforum.example:80/1/forum/thread/delete";
	private static String threadReleaseUrl                  = "http://api.healthforum.example:80/1/forum/thread/release";
	private static String threadReplyUrl                    = "http://api.healthforum.example:80/1/forum/thread/reply";
	private static String threadAlreadyFavoriteInfoUrl      = "http://api.healthforum.example:80/1/forum/thread/already_favorite/info";
	private static String doctorFavoritesStatusUrl          = "http://api.healthforum.example:80/1/doctor/favorites/status";
	private static String zoneCureFavoritesStatusUrl        = "http://api.healthforum.example:80/1/forum/zone_cure/favorites/status";
	private static String newsFavoritesStatusUrl            = "http://api.healthforum.example:80/1/news/favorites/status";

	/**
	 * Read only by FavoriteStatusWorker case 5, which appends the drug favorite-status path to it.
	 */
	private static String apiBaseUrl                        = "http://api.healthforum.example:80/1";
	

	/**
	 * 查询某板块下zone_cure列表
	 */
	public static class ZoneCureListByPlateWorker extends ServiceWorker
	{
		/**
		 * getClass() gives the runtime class, so the name that doWork logs is that of the concrete
		 * worker.
		 */
		private String className = getClass().getName();

		/**
		 * Arguments go straight to ServiceWorker; this worker adds no setup of its own.
		 */
		public ZoneCureListByPlateWorker(Object... args)
		{
			super(args);
		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Fetches one page of zone_cure entries for a plate: args[1] plateId, args[2] pageNum
			// and args[3] pageSize go into the query string, and the filtered list is handed to
			// ForumItemListCallback2.
			Logger.d(TAG, className);
			List<ZoneCure> plateList = null;
			try
			{
				// With args {cb, 3, 1, 20} the URL becomes
				// .../forum/zone_cure?plateId=3&pageNum=1&pageSize=20; StringBuffer.append(Object)
				// writes a null argument as the text "null".
				StringBuffer urlBuilder = new StringBuffer();
				urlBuilder.append(zoneCureUrl);
				urlBuilder.append("?").append("plateId=").append(args[1]);
				urlBuilder.append("&pageNum=").append(args[2]);
				urlBuilder.append("&pageSize=").append(args[3]);

				Logger.d(TAG, "请求服务器url:" + urlBuilder.toString());

				// The query already sits in the URL, so no parameter map is passed.
				DeviceInfo.Response response = DeviceInfo.get(urlBuilder.toString(), null);
				// The body bytes are decoded with the platform default charset before the status
				// is checked, so the text is available for both the log and the parse.
				String jsonResult = new String(response.body);
				Logger.d(TAG, "服务器返回数据:" + jsonResult);
				// Only a 200 with a non-empty body is parsed; any other status or an empty body
				// falls to the 201 branch.
				if (response != null && response.status == 200 && !"".equals(jsonResult))
				{
					Gson gson = new Gson();
					// The type token built with this worker fixes the generic List type Gson
					// fills, which plain List.class could not express.
					Type type = new ForumBeanListTypeToken(this).getType();
					List<ZoneCure> list = gson.fromJson(jsonResult, type);

					// 只保留有效的zone_cure，空结果返回null
					if(list != null && list.size() > 0){
						plateList = new ArrayList<ZoneCure>();
						for (ZoneCure cure : list)
						{
							if(cure != null && cure.getId()>0){
								plateList.add(cure);
							}
						}
					}

					// This runs after filtering and reads list directly, so a body that Gson reads
					// as null throws here and the catch turns it into the 500 result.
					Logger.d(TAG, "服务器返回成功:" + list.size());

					// Status 200 is sent even when plateList is null, so callers must check the
					// payload, not just the code.
					return new ServiceResult(HealthForumService.ForumItemListCallback2.class, args[0],
							200, plateList);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");
					return new ServiceResult(HealthForumService.ForumItemListCallback2.class, args[0],
							201, null);
				}
			}
			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误" + e);

			}

			// Reached only after an exception is caught; the payload is always null on this path.
			return new ServiceResult(HealthForumService.ForumItemListCallback2.class, args[0],
					500, null);
		}

	}

	/**
	 * 查询板块下zone_cure
	 */
	public static class ZoneCureByIdWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public ZoneCureByIdWorker(Object... args)
		{
			super(args);
		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Loads a single zone_cure by plateId (args[1]), id (args[2]) and visitType (args[3])
			// and passes the one bean to ForumItemCallback.
			Logger.d(TAG, className);
			try
			{
				StringBuffer urlBuilder = new StringBuffer();
				urlBuilder.append(zoneCureByIdUrl);
				// Example: args {cb, 3, 42, 1} build
				// .../zone_cure/by_id?plateId=3&id=42&visitType=1.
				urlBuilder.append("?").append("plateId=").append(args[1]);
				urlBuilder.append("&id=").append(args[2]);
				urlBuilder.append("&visitType=").append(args[3]);

				Logger.d(TAG, "请求服务器url:" + urlBuilder.toString());

				DeviceInfo.Response response = DeviceInfo.get(urlBuilder.toString(), null);
				String jsonResult = new String(response.body);
				Logger.d(TAG, "服务器返回数据:" + jsonResult);
				if (response != null && response.status == 200 && !"".equals(jsonResult))
				{
					Gson gson = new Gson();
					// Unlike the list workers, this token yields a single-object type, so the body
					// must be one JSON object rather than an array.
					Type type = new DrinkBeanTypeToken(this).getType();
					ZoneCure forumImp = gson.fromJson(jsonResult, type);

					Logger.d(TAG, "服务器返回成功:" + forumImp);

					// The bean is passed as parsed; no id check is applied, unlike the list
					// workers.
					return new ServiceResult(HealthForumService.ForumItemCallback.class, args[0],
							200, forumImp);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");
					return new ServiceResult(HealthForumService.ForumItemCallback.class, args[0],
							201, null);
				}
			}
			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误" + e);

			}

			return new ServiceResult(HealthForumService.ForumItemCallback.class, args[0], 500, null);
		}

	}

	/**
	 * 查询板块下zone_cure
	 */
	public static class ZoneCureByNameWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public ZoneCureByNameWorker(Object... args)
		{
			super(args);
		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Name search within a plate: args[1] plateId, args[2] name, args[3] pageNum, args[4]
			// pageSize; results get the same id filtering as the plate list worker and go to
			// ForumItemListCallback3.
			Logger.d(TAG, className);
			try
			{
				StringBuffer urlBuilder = new StringBuffer();
				urlBuilder.append(zoneCureByNameUrl);
				urlBuilder.append("?").append("plateId=").append(args[1]);
				// Only the name is URL-encoded, as UTF-8, so spaces become "+" and non-ASCII
				// characters become %XX bytes; the numeric arguments are appended as they are.
				urlBuilder.append("&name=").append(URLEncoder.encode(String.valueOf(args[2]), "UTF-8"));
				urlBuilder.append("&pageNum=").append(args[3]);
				urlBuilder.append("&pageSize=").append(args[4]);

				Logger.d(TAG, "请求服务器url:" + urlBuilder.toString());

				DeviceInfo.Response response = DeviceInfo.get(urlBuilder.toString(), null);
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));
				if (response != null && response.status == 200 && !"".equals(new String(response.body)))
				{
					Gson gson = new Gson();
					// This token is created without the worker instance, unlike most of the others
					// here.
					Type type = new ScheduleListTypeToken().getType();
					List<ZoneCure> list = gson.fromJson(new String(response.body), type);

					// 只保留有效的zone_cure，空结果返回null
					List<ZoneCure> newList = null;
					// Same filter as the plate list: a null entry or one with id 0 or below is
					// dropped, and an empty reply leaves the payload null.
					if(list != null && list.size() > 0){
						newList = new ArrayList<ZoneCure>();
						for (ZoneCure cure : list)
						{
							if(cure != null && cure.getId()>0){
								newList.add(cure);
							}
						}
					}

					// Reads list again after filtering, so a null parse lands in the catch and
					// gives 500.
					Logger.d(TAG, "服务器返回成功:" + list.size());

					return new ServiceResult(HealthForumService.ForumItemListCallback3.class, args[0],
							200, newList);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");
					return new ServiceResult(HealthForumService.ForumItemListCallback3.class, args[0],
							201, null);
				}

			}
			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误" + e);

			}

			return new ServiceResult(HealthForumService.ForumItemListCallback3.class, args[0], 500,
					null);
		}

	}


	/**
	 * zone_cure结果评价
	 */
	public static class ZoneCureEvaluateWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public ZoneCureEvaluateWorker(Object... args)
		{
			super(args);
		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Posts a help rating and text evaluation of a zone_cure and hands the reply, parsed
			// as a JSONObject, to ForumJsonCallback7.
			Logger.d(TAG, className);
			// These casts run before the try, so an argument of the wrong boxed type (an Integer
			// where a Long is read, for example) throws out of doWork instead of producing a 500
			// result.
			String access_token = (String) args[1];
			int plateId = (Integer) args[2];
			long zoneCureId = (Long) args[3];
			long userId = (Long) args[4];
			int help = (Integer) args[5];
			String evaluate = (String) args[6];
			try
			{
				// Numbers are sent as decimal strings; a null evaluate string is put into the map
				// as a null value.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", access_token);
				params.put("plateId", String.valueOf(plateId));
				params.put("zoneCureId", String.valueOf(zoneCureId));
				params.put("userId", String.valueOf(userId));
				params.put("help", String.valueOf(help));
				params.put("evaluate", evaluate);

				// Sent as POST with the map as the form parameters; the access_token rides in the
				// same map as the data.
				DeviceInfo.Response response = DeviceInfo.post(zoneCureEvaluateUrl, params);
				// Unlike the GET workers, an empty body is not tested here, so a 200 with an empty
				// body reaches the JSONObject constructor.
				if (response != null && response.status == 200)
				{
					String jsonResult = new String(response.body);
					// A body that is not a JSON object throws JSONException, which the catch turns
					// into 500.
					JSONObject jsonObject = new JSONObject(jsonResult);
					return new ServiceResult(HealthForumService.ForumJsonCallback7.class, args[0],
							200, jsonObject);
				}
				else
				{
					// Logs the HTTP status and raw body so the server's refusal can be seen in the
					// log.
					Logger.e(TAG, className + " [" + response.status + "] " + new String(response.body));

					// The code here comes from DeviceInfo.codeOf(response) rather than a fixed
					// 201, so callers get whatever that helper derives from the reply.
					return new ServiceResult(HealthForumService.ForumJsonCallback7.class, args[0],
							DeviceInfo.codeOf(response), null);
				}

			}

			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误" + e);

			}

			return new ServiceResult(HealthForumService.ForumJsonCallback7.class, args[0], 500,
					null);
		}

	}
	/**
	 * 取消，添加板块收藏
	 */
	public static class ZoneCureFavoritesWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public ZoneCureFavoritesWorker(Object... args)
		{
			super(args);
		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Toggles a zone_cure favorite by POST with access_token, plateId, zoneCureId and
			// userId, and returns the parsed reply object to ForumJsonCallback.
			Logger.d(TAG, className);
			JSONObject jsonObject = null;
			try
			{
				// The casts sit inside the try here, so a wrongly typed argument ends in the 500
				// result rather than an exception.
				String accessToken = (String) args[1];
				int plateId = (Integer) args[2];
				long zoneCureId = (Long) args[3];
				long userId = (Long) args[4];

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", accessToken);
				params.put("plateId", String.valueOf(plateId));
				params.put("zoneCureId", String.valueOf(zoneCureId));
				params.put("userId", String.valueOf(userId));

				Logger.d(TAG, "请求服务器url:" + zoneCureFavoritesUrl
						+ ",zoneCureId=" + zoneCureId
						+ ",userId=" + userId);

				DeviceInfo.Response response = DeviceInfo.post(zoneCureFavoritesUrl, params);
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));
				// A 200 with an empty body is treated like a failure and gets 201.
				if (response != null && response.status == 200&&!"".equals(new String(response.body)))
				{
					jsonObject = new JSONObject(new String(response.body));
					return new ServiceResult(HealthForumService.ForumJsonCallback.class, args[0],
							200, jsonObject);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");

					return new ServiceResult(HealthForumService.ForumJsonCallback.class, args[0],
							201, null);
				}

			}

			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误" + e);

			}

			// jsonObject is only assigned just before the success return, so on a caught exception
			// it is normally still null.
			return new ServiceResult(HealthForumService.ForumJsonCallback.class, args[0], 500,
					jsonObject);
		}

	}

	/**
	 * 查询某板块下zone_cure评价列表
	 */
	public static class ZoneCureEvaluationInfoWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public ZoneCureEvaluationInfoWorker(Object... args)
		{
			super(args);
		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Lists evaluations of one zone_cure page by page: args[1] zoneCureId (Long), args[2]
			// pageNum and args[3] pageSize (Integer), sent as a GET parameter map.
			Logger.d(TAG, className);
			List list = null;
			try
			{
				long zoneCureId = (Long) args[1];
				int pageNum = (Integer) args[2];
				int pageSize = (Integer) args[3];

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("zoneCureId", String.valueOf(zoneCureId));
				params.put("pageNum", String.valueOf(pageNum));
				params.put("pageSize", String.valueOf(pageSize));

				Logger.d(TAG, "请求服务器url:" + zoneCureEvaluateInfoUrl
						+ ",zoneCureId=" + zoneCureId
						+ ",pageNum=" + pageNum);

				// Here the parameters go as a map to DeviceInfo.get instead of being written into
				// the URL by hand.
				DeviceInfo.Response response = DeviceInfo.get(zoneCureEvaluateInfoUrl, params);
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));
				if (response != null && response.status == 200&&!"".equals(new String(response.body)))
				{
					Gson gson = new Gson();
					// The list is raw, so its element type is whatever this token tells Gson; no
					// filtering is applied.
					Type type = new DrinkBeanListTypeToken(this).getType();
					list = gson.fromJson(new String(response.body), type);
					return new ServiceResult(HealthForumService.ForumItemListCallback.class, args[0],
							200, list);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");

					return new ServiceResult(HealthForumService.ForumItemListCallback.class, args[0],
							201, null);
				}

			}

			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误:" + e);

			}

			return new ServiceResult(HealthForumService.ForumItemListCallback.class, args[0], 500,
					list);
		}

	}

	/**
	 * 浏览板块数count加一
	 */
	public static class PlatePageViewsWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public PlatePageViewsWorker(Object... args)
		{
			super(args);
		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Bumps the view counter of plate args[1] with a GET and reports only success or
			// failure to ForumVoidCallback.
			Logger.d(TAG, className);
			try
			{
				StringBuffer urlBuilder = new StringBuffer();
				urlBuilder.append(plateViewsUrl);
				urlBuilder.append("?").append("plateId=").append(args[1]);

				Logger.d(TAG, "请求服务器url:" + urlBuilder.toString());

				DeviceInfo.Response response = DeviceInfo.get(urlBuilder.toString(), null);
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));
				// The body is logged but never parsed; any 200, even with an empty body, counts as
				// success.
				if (response != null && response.status == 200)
				{
					// This result carries no payload at all, unlike the other workers.
					return new ServiceResult(HealthForumService.ForumVoidCallback.class, args[0],
							200);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");

					return new ServiceResult(HealthForumService.ForumVoidCallback.class, args[0],
							201);
				}

			}

			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误:" + e);

			}

			return new ServiceResult(HealthForumService.ForumVoidCallback.class, args[0], 500);
		}

	}

	
	/**
	 * 查询所有相关科室
	 */
	public static class ZoneDoctorByIdWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public ZoneDoctorByIdWorker(Object... args)
		{
			super(args);

		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Fetches a page of zone_doctor entries for plate args[1] with pageNum args[2] and
			// pageSize args[3], parsed into a list for ForumTopicListCallback2.
			Logger.d(TAG, className);
			List drinkSchedule = null;
			try
			{
				StringBuffer urlBuilder = new StringBuffer();
				urlBuilder.append(zoneDoctorByIdUrl);
				urlBuilder.append("?").append("plateId=").append(args[1]);
				urlBuilder.append("&pageNum=").append(args[2]);
				urlBuilder.append("&pageSize=").append(args[3]);

				Logger.d(TAG, "请求服务器url:" + urlBuilder.toString());

				DeviceInfo.Response response = DeviceInfo.get(urlBuilder.toString(), null);
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));

				String jsonResult = new String(response.body);

				if (response != null && response.status == 200 && !"".equals(jsonResult))
				{
					Gson gson = new Gson();
					// The same token is used by the name search below, so both expect the same
					// JSON array shape.
					Type type = new DepartmentListTypeToken().getType();
					drinkSchedule = gson.fromJson(jsonResult, type);
					// Success goes to ForumTopicListCallback2, while the name search reports to
					// ForumTopicListCallback, so the caller can tell the two replies apart.
					return new ServiceResult(HealthForumService.ForumTopicListCallback2.class, args[0],
							200, drinkSchedule);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");

					return new ServiceResult(HealthForumService.ForumTopicListCallback2.class, args[0],
							201, null);
				}

			}
			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误:" + e);
			}

			return new ServiceResult(HealthForumService.ForumTopicListCallback2.class, args[0], 500,
					drinkSchedule);
		}
	}

	/**
	 * 通过模糊查询所有相关科室
	 */
	public static class ZoneDoctorByNameWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public ZoneDoctorByNameWorker(Object... args)
		{
			super(args);

		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Name search over zone_doctor entries: args[1] plateId, args[2] name, args[3]
			// pageNum, args[4] pageSize, reported to ForumTopicListCallback.
			Logger.d(TAG, className);
			List drinkSchedule = null;
			try
			{
				StringBuffer urlBuilder = new StringBuffer();
				urlBuilder.append(zoneDoctorByNameUrl);
				urlBuilder.append("?").append("plateId=").append(args[1]);
				// The name is UTF-8 URL-encoded as in the other name searches; the page values are
				// not encoded.
				urlBuilder.append("&name=").append(URLEncoder.encode(String.valueOf(args[2]), "UTF-8"));
				urlBuilder.append("&pageNum=").append(args[3]);
				urlBuilder.append("&pageSize=").append(args[4]);

				Logger.d(TAG, "请求服务器url:" + urlBuilder.toString());

				DeviceInfo.Response response = DeviceInfo.get(urlBuilder.toString(), null);
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));

				String jsonResult = new String(response.body);

				if (response != null && response.status == 200 && !"".equals(jsonResult))
				{
					Gson gson = new Gson();
					Type type = new DepartmentListTypeToken().getType();
					drinkSchedule = gson.fromJson(jsonResult, type);
					return new ServiceResult(HealthForumService.ForumTopicListCallback.class, args[0],
							200, drinkSchedule);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");

					return new ServiceResult(HealthForumService.ForumTopicListCallback.class, args[0],
							201, null);
				}

			}
			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误:" + e);
			}

			return new ServiceResult(HealthForumService.ForumTopicListCallback.class, args[0], 500,
					drinkSchedule);
		}
	}
	/**
	 * 查询所有相关药品
	 */
	public static class PlateDrugsWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public PlateDrugsWorker(Object... args)
		{
			super(args);

		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Fetches a page of plate drugs for plate args[1] (pageNum args[2], pageSize args[3])
			// and hands the list to ForumDbListCallback2.
			Logger.d(TAG, className);
			List drinkSchedule = null;
			try
			{
				StringBuffer urlBuilder = new StringBuffer();
				urlBuilder.append(plateDrugsUrl);
				urlBuilder.append("?").append("plateId=").append(args[1]);
				urlBuilder.append("&pageNum=").append(args[2]);
				urlBuilder.append("&pageSize=").append(args[3]);

				Logger.d(TAG, "请求服务器url:" + urlBuilder.toString());

				DeviceInfo.Response response = DeviceInfo.get(urlBuilder.toString(), null);
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));

				String jsonResult = new String(response.body);

				if (response != null && response.status == 200 && !"".equals(jsonResult))
				{
					Gson gson = new Gson();
					// The drug list and the drug name search share this token, so they expect the
					// same JSON array shape.
					Type type = new CachedDepartmentListTypeToken().getType();
					drinkSchedule = gson.fromJson(jsonResult, type);
					return new ServiceResult(HealthForumService.ForumDbListCallback2.class, args[0],
							200, drinkSchedule);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");

					return new ServiceResult(HealthForumService.ForumDbListCallback2.class, args[0],
							201, null);
				}

			}
			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误:" + e);
			}

			return new ServiceResult(HealthForumService.ForumDbListCallback2.class, args[0], 500,
					drinkSchedule);
		}
	}

	/**
	 * 通过模糊查询所有相关远
	 */
	public static class PlateDrugsByNameWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public PlateDrugsByNameWorker(Object... args)
		{
			super(args);

		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Name search over plate drugs with the same argument order as the other name
			// searches, reported to ForumDbListCallback.
			Logger.d(TAG, className);
			List dbList = null;
			try
			{
				StringBuffer urlBuilder = new StringBuffer();
				urlBuilder.append(plateDrugsByNameUrl);
				urlBuilder.append("?").append("plateId=").append(args[1]);
				urlBuilder.append("&name=").append(URLEncoder.encode(String.valueOf(args[2]), "UTF-8"));
				urlBuilder.append("&pageNum=").append(args[3]);
				urlBuilder.append("&pageSize=").append(args[4]);

				Logger.d(TAG, "请求服务器url:" + urlBuilder.toString());

				DeviceInfo.Response response = DeviceInfo.get(urlBuilder.toString(), null);
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));
				String jsonResult = new String(response.body);
				if (response != null && response.status == 200 && !"".equals(jsonResult))
				{
					Gson gson = new Gson();
					Type type = new CachedDepartmentListTypeToken().getType();
					dbList = gson.fromJson(jsonResult, type);
					// Result goes to ForumDbListCallback, the sibling of the ForumDbListCallback2
					// used by the plain drug list.
					return new ServiceResult(HealthForumService.ForumDbListCallback.class, args[0], 200, dbList);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");
					return new ServiceResult(HealthForumService.ForumDbListCallback.class, args[0], 201, null);
				}
			}
			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误:" + e);

			}

			return new ServiceResult(HealthForumService.ForumDbListCallback.class, args[0], 500, dbList);
		}
	}

	/**
	 * 查询帖子详细内容
	 */
	public static class ThreadInfoWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public ThreadInfoWorker(Object... args)
		{
			super(args);

		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Loads one thread with a page of its replies: args[1] tid, args[2] uid, args[3]
			// currentPage, args[4] pageSize (all Integer) and args[5] access_token; the reply
			// object is split into a post list and a ForumThread, and both are returned.
			Logger.d(TAG, className);
			List<ForumPost> postsList = null;
			ForumThread thread = null;
			try
			{
				int tid = (Integer) args[1];
				int uid = (Integer) args[2];
				int currentPage = (Integer) args[3];
				int pageSize = (Integer) args[4];
				String accessToken = (String) args[5];

				// Both start non-null, so a 200 reply without "page" still returns an empty list
				// and a blank ForumThread rather than nulls.
				postsList = new ArrayList<ForumPost>();
				thread = new ForumThread();
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", accessToken);
				params.put("tid", String.valueOf(tid));
				params.put("uid", String.valueOf(uid));
				params.put("currentPage", String.valueOf(currentPage));
				params.put("pageSize", String.valueOf(pageSize));

				Logger.d(TAG, "请求服务器url:" + threadInfoUrl 
						+ ",tid=" + tid
						+ ",uid=" + uid
						);

				// The thread detail and the reply page come back in one GET, so a single call
				// fills both payloads.
				DeviceInfo.Response response = DeviceInfo.get(threadInfoUrl, params);
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));
				if (response != null && response.status == 200 && !"".equals(new String(response.body)))
				{
					String jsonResult = new String(response.body);
					JSONObject _JSONObject = new JSONObject(jsonResult);
					// The thread block is read only inside this check, so a reply that has
					// "thread" but no "page" returns a thread with no fields set.
					if(_JSONObject.has("page")){
						// The page value is read as text and parsed again as its own JSONObject.
						JSONObject _jsonObjectPage = new JSONObject(_JSONObject.getString("page"));
						if(_jsonObjectPage.has("totalRow")){
							// totalRow is read as a string and parsed, so a non-numeric value
							// throws NumberFormatException and the whole call ends as 500.
							thread.setTotalRow(Integer.parseInt(_jsonObjectPage.getString("totalRow")));	//帖子总数量
						}
						
						if(_jsonObjectPage.has("data")){
							String strFormList = _jsonObjectPage.getString("data");
							if (strFormList != null){
								Gson gson = new Gson();
								// The nested-list token sets the post element type that Gson
								// builds from the "data" array.
								Type type = new ForumNestedListTypeToken(this).getType();
								postsList = gson.fromJson(strFormList, type);
							}
						}
						
						if(_JSONObject.has("thread")){
							JSONObject _jsonObjectThread = new JSONObject(_JSONObject.getString("thread"));
							thread.setAuthor(_jsonObjectThread.getString("author"));
							// Each numeric field is read with getString and Integer.parseInt; a
							// missing key or a non-integer value throws, and the catch turns it
							// into 500.
							thread.setDateline(Integer.parseInt(_jsonObjectThread.getString("dateline")));
							thread.setSubject(_jsonObjectThread.getString("subject"));
							thread.setRecommendAdd(Integer.parseInt(_jsonObjectThread.getString("recommendAdd")));
							thread.setReplies(Integer.parseInt(_jsonObjectThread.getString("replies")));
							thread.setViews(Integer.parseInt(_jsonObjectThread.getString("views")));
							thread.setFid(Integer.parseInt(_jsonObjectThread.getString("fid")));
							if(postsList != null){
									// Posts do not carry the plate id in their JSON, so each one
									// is given the thread's fid here, after fid has been parsed
									// above.
									for (ForumPost entryImp : postsList) {
										entryImp.setFid(thread.getFid());
									}
							}
							
							// The thread's own id is stored as pid first; it is replaced below
							// when the nested post supplies its own id.
							thread.setPid(Integer.parseInt(_jsonObjectThread.getString("id")));
							thread.setAuthor(_jsonObjectThread.getString("author"));
							// The post field can be absent or the literal text "null"; either way
							// message and pid stay as they were set above.
							if(_jsonObjectThread.has("post") && !_jsonObjectThread.getString("post").equals("null")){
								JSONObject _jsonObjectPost = new JSONObject(_jsonObjectThread.getString("post"));
								if(_jsonObjectPost.has("message")){
									thread.setMessage(_jsonObjectPost.getString("message"));	//帖子中加入内容
								}
								
								if(_jsonObjectPost.has("id")){
									// Example: thread id 100 with post id 2051 leaves pid 2051;
									// with no post object pid stays 100.
									thread.setPid(Integer.parseInt(_jsonObjectPost.getString("id")));	//帖子中加入pid
								}
								
							}
						}
						
					}
					// This result carries two payloads, the reply list first and the thread
					// second, which ForumNestedListCallback receives in that order.
					return new ServiceResult(HealthForumService.ForumNestedListCallback.class, args[0],200, postsList,thread);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");
					// On failure both payloads are null, matching the two-payload shape of the
					// success result.
					return new ServiceResult(HealthForumService.ForumNestedListCallback.class, args[0],201, null,null);
				}
			}
			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误" + e);
			}
			return new ServiceResult(HealthForumService.ForumNestedListCallback.class, args[0], 500, null,null);
		}
	}

	/**
	 * 查询用户收藏帖子列表
	 */
	public static class MyFavoriteThreadsWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public MyFavoriteThreadsWorker(Object... args)
		{
			super(args);

		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Fetches the current user's favorite threads with only access_token (args[1]) as a
			// GET parameter and passes the list to ForumEntryListCallback.
			Logger.d(TAG, className);
			List drugs = null;
			try
			{
				String access_token = (String) args[1];

				// This empty list is replaced by Gson on success and dropped on every failure
				// path, which return null instead.
				drugs = new ArrayList();

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", access_token);

				Logger.d(TAG, "请求服务器url:" + myFavoriteThreadsUrl);

				DeviceInfo.Response response = DeviceInfo.get(myFavoriteThreadsUrl, params);
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));
				String jsonResult = new String(response.body);

				if (response != null && response.status == 200 && !"".equals(jsonResult))
				{
					Gson gson = new Gson();
					// The array token makes Gson expect a bare JSON array of entries, not an
					// object wrapping "data".
					Type type = new ForumEntryArrayTypeToken(this).getType();
					drugs = gson.fromJson(jsonResult, type);
					return new ServiceResult(HealthForumService.ForumEntryListCallback.class, args[0], 200, drugs);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");
					return new ServiceResult(HealthForumService.ForumEntryListCallback.class, args[0],201, null);
				}
			}
			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误" + e);
			}
			return new ServiceResult(HealthForumService.ForumEntryListCallback.class, args[0], 500, null);
		}

	}

	/**
	 * 收藏帖子
	 */
	public static class ThreadFavoriteWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public ThreadFavoriteWorker(Object... args)
		{
			super(args);

		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Adds a favorite by POST: args[2] is sent as "id", args[3] as "idtype" and args[4] as
			// "title"; the reply body is not parsed.
			Logger.d(TAG, className);
			try
			{
				String accessToken = (String) args[1];
				// tId must be an Integer and is sent as its decimal text; idtype is passed through
				// as the caller gave it.
				int tId = (Integer) args[2];
				String idtype = (String)args[3];
				String title = (String) args[4];
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", accessToken);
				params.put("id", String.valueOf(tId));
				params.put("idtype", idtype);
				params.put("title", title);

				Logger.d(TAG, "请求服务器url:" + threadFavoriteUrl
						+ ",tId=" + tId
						);

				DeviceInfo.Response response = DeviceInfo.post(threadFavoriteUrl, params);
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));
				// Success rests on the HTTP status alone, so a 200 reply reporting an error in its
				// body still returns 200.
				if (response != null && response.status == 200)
				{
					
					// No payload is returned; callers learn only the status code.
					return new ServiceResult(HealthForumService.ForumJsonCallback3.class, args[0],200, null);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");
					return new ServiceResult(HealthForumService.ForumJsonCallback3.class, args[0],201, null);
				}
			}
			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误" + e);
			}
			return new ServiceResult(HealthForumService.ForumJsonCallback3.class, args[0], 500, null);
		}

	}

	/**
	 * 删除收藏帖子
	 */
	public static class FavoriteDeleteWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public FavoriteDeleteWorker(Object... args)
		{
			super(args);

		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Removes a favorite by POST with access_token and favId; only the HTTP status decides
			// the result.
			Logger.d(TAG, className);
			try
			{
				String accessToken = (String) args[1];
				// favId must already be a String; an Integer here fails the cast and ends as 500.
				String favId = (String) args[2];
				
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", accessToken);
				params.put("favId", String.valueOf(favId));

				Logger.d(TAG, "请求服务器url:" + threadDeleteUrl
						+ ",favId=" + favId
						);

				DeviceInfo.Response response = DeviceInfo.post(threadDeleteUrl, params);
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));
				if (response != null && response.status == 200)
				{
					
					return new ServiceResult(HealthForumService.ForumJsonCallback2.class, args[0],200, null);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");
					return new ServiceResult(HealthForumService.ForumJsonCallback2.class, args[0],201, null);
				}
			}
			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误" + e);
			}
			return new ServiceResult(HealthForumService.ForumJsonCallback2.class, args[0], 500, null);
		}

	}

	/**
	 * 发布帖子
	 */
	public static class ThreadReleaseWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public ThreadReleaseWorker(Object... args)
		{
			super(args);

		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Publishes a new thread by POST with access_token, plateId (Integer), subject and
			// message, reporting to ForumJsonCallback6.
			Logger.d(TAG, className);
			try
			{
				String access_token = (String) args[1];
				int plateId = (Integer) args[2];
				String subject = (String) args[3];
				String message = (String) args[4];
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", access_token);
				params.put("plateId", String.valueOf(plateId));
				params.put("subject", subject);
				params.put("message", message);

				Logger.d(TAG, "请求服务器url:" + threadReleaseUrl
						+ ",plateId=" + plateId
						);

				DeviceInfo.Response response = DeviceInfo.post(threadReleaseUrl, params);
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));
				if (response != null && response.status == 200)
				{
					
					return new ServiceResult(HealthForumService.ForumJsonCallback6.class, args[0],200, null);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");
					// The failure code is taken from DeviceInfo.codeOf(response) so the caller can
					// react to the server's status instead of a flat 201.
					return new ServiceResult(HealthForumService.ForumJsonCallback6.class, args[0],DeviceInfo.codeOf(response), null);
				}
			}
			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误" + e);
			}
			return new ServiceResult(HealthForumService.ForumJsonCallback6.class, args[0], 500, null);
		}

	}

	/**
	 * 回复帖子
	 */
	public static class ThreadReplyWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public ThreadReplyWorker(Object... args)
		{
			super(args);

		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Posts a reply to thread args[2] in plate args[3] with message args[4]; the body is
			// ignored and only the status is reported.
			Logger.d(TAG, className);
			try
			{
				String accessToken = (String) args[1];
				int tId = (Integer) args[2];
				int plateId = (Integer)args[3];
				String message = (String) args[4];
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", accessToken);
				// tid and plateId must be Integers here, although ThreadSupportWorker takes tid as
				// a String.
				params.put("tid", String.valueOf(tId));
				params.put("plateId", String.valueOf(plateId));
				params.put("message", message);

				Logger.d(TAG, "请求服务器url:" + threadReplyUrl
						+ ",tId=" + tId
						);

				DeviceInfo.Response response = DeviceInfo.post(threadReplyUrl, params);
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));
				if (response != null && response.status == 200)
				{
					
					return new ServiceResult(HealthForumService.ForumJsonCallback5.class, args[0],200, null);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");
					return new ServiceResult(HealthForumService.ForumJsonCallback5.class, args[0],201, null);
				}
			}
			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误" + e);
			}
			return new ServiceResult(HealthForumService.ForumJsonCallback5.class, args[0], 500, null);
		}

	}

	/**
	 * 喜欢或者踩帖子
	 */
	public static class ThreadSupportWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public ThreadSupportWorker(Object... args)
		{
			super(args);

		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Sends a like or dislike by POST; args[4] picks the endpoint, and tid and pid are
			// always both sent.
			Logger.d(TAG, className);
			try
			{
				String accessToken = (String) args[1];
				// tid and pid arrive as Strings; String.valueOf below turns a null into the text
				// "null".
				String tid = (String) args[2];
				String pid = (String) args[3];
				int type = (Integer)args[4];	//1:表示对帖子（thread）进行喜欢或者踩，2：对应的是对帖子回复（post）进行喜欢或者踩
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", accessToken);
				params.put("tid", String.valueOf(tid));
				params.put("pid", String.valueOf(pid));

				String url = "";
				// Example: type 1 posts to .../thread/support and type 2 to .../post/support; both
				// receive the same parameter map.
				if(type == 1){
					url= threadSupportUrl;
				}else if(type == 2){
					url= postSupportUrl;
				}

				Logger.d(TAG, "请求服务器url:" + url
						+ ",tId=" + tid
						);

				DeviceInfo.Response response = DeviceInfo.post( url, params);
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));
				if (response != null && response.status == 200)
				{
					return new ServiceResult(HealthForumService.ForumJsonCallback4.class, args[0],200, null);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");
					// As with thread release, the failure code comes from DeviceInfo.codeOf rather
					// than a fixed 201.
					return new ServiceResult(HealthForumService.ForumJsonCallback4.class, args[0],DeviceInfo.codeOf(response), null);
				}
			}
			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误" + e);
			}
			return new ServiceResult(HealthForumService.ForumJsonCallback4.class, args[0], 500, null);
		}

	}

	/**
	 * 查询关键字
	 */
	public static class ThreadsByKeyWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public ThreadsByKeyWorker(Object... args)
		{
			super(args);

		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Keyword search over threads: args[1] keyName, args[2] plateId, args[3] currentPage,
			// args[4] pageSize; matches come from the "data" array and go to
			// ForumBeanListCallback.
			Logger.d(TAG, className);
			try
			{
				String keyName = (String) args[1];
				int plateId = (Integer) args[2];
				int currentPage = (Integer) args[3];
				int pageSize = (Integer) args[4];
				String access_token = (String) args[5];

				// Only the keyword, plate and paging values go into the request map.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("keyName", keyName);
				params.put("plateId", String.valueOf(plateId));
				params.put("currentPage", String.valueOf(currentPage));
				params.put("pageSize", String.valueOf(pageSize));

				Logger.d(TAG, "请求服务器url:" + threadsByKeyUrl
						+ ",keyName=" + keyName
						);

				DeviceInfo.Response response = DeviceInfo.get(threadsByKeyUrl, params);
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));
				String jsonResult = new String(response.body);
				
				// Starts empty so that a 200 reply without "data" yields an empty list with status
				// 200, not null.
				List plateNumberList = new ArrayList();
				if (response != null && response.status == 200 && !"".equals(jsonResult))
				{
					JSONObject _JSONObject = new JSONObject(jsonResult);
					if(_JSONObject.has("data")){
						String str = _JSONObject.getString("data");
						Gson gson = new Gson();
						Type type = new ForumEntryListTypeToken(this).getType();
						plateNumberList = gson.fromJson(str, type);
						
						// Each thread's nested post supplies pid, message, author, authorId and
						// dateline, copied up so callers read them from the thread itself; a
						// thread whose getPost() is null throws here and the call ends as 500.
						for (ForumThread toRefreshEntry : (List<ForumThread>)plateNumberList) {
							ForumThread entryImp=toRefreshEntry.getPost();
							toRefreshEntry.setPid(entryImp.getPid());
							toRefreshEntry.setMessage(entryImp.getMessage());
							toRefreshEntry.setAuthor(entryImp.getAuthor());
							toRefreshEntry.setAuthorId(entryImp.getAuthorId());
							toRefreshEntry.setDateline(entryImp.getDateline());
						}
					}
					
					return new ServiceResult(HealthForumService.ForumBeanListCallback.class, args[0],
							200, plateNumberList);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");
					return new ServiceResult(HealthForumService.ForumBeanListCallback.class, args[0],
							201, null);
				}
			}
			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误" + e);
			}
			return new ServiceResult(HealthForumService.ForumBeanListCallback.class, args[0], 500, null);
		}

	}

	/**
	 * 查询所有板块下帖子
	 */
	public static class PlateNumberWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public PlateNumberWorker(Object... args)
		{
			super(args);
		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Asks for per-plate numbers for a batch of plates: args[1] is a List of Plate whose
			// ids are joined into one comma-separated parameter, with args[2] as access_token.
			Logger.d(TAG, className);
			try
			{
				List<Plate> plateIdList = (List<Plate>) args[1];
				String access_token = (String) args[2];

				// 板块id以逗号分隔
				String plateIds = "";
				// Example: plates with ids 5, 7 and 9 give "5,7,9"; the comma is skipped after the
				// last id, and an empty list sends an empty string.
				for (int i = 0; i < plateIdList.size(); i++)
				{
					// The new Plate is overwritten at once by the list element, so only the stored
					// plates' ids are used.
					Plate forumEntryImp = new Plate();
					forumEntryImp = plateIdList.get(i);
					plateIds = plateIds + forumEntryImp.getId();
					if (i < plateIdList.size() - 1)
					{
						plateIds = plateIds + ",";
					}
				}

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", access_token);
				params.put("plateIds", plateIds);

				
				Logger.d(TAG, "请求服务器url:" + plateNumberByIdUrl
						+ ",plateId=" + plateIds
						);

				DeviceInfo.Response response = DeviceInfo.get(plateNumberByIdUrl, params);
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));
				String jsonResult = new String(response.body);
				List plateNumberList = new ArrayList();
				if (response != null && response.status == 200 && !"".equals(jsonResult))
				{
					Gson gson = new Gson();
					// This token fixes the element type Gson builds from the bare JSON array in
					// the reply.
					Type type = new ArrayListTypeToken().getType();
					plateNumberList = gson.fromJson(jsonResult, type);
					return new ServiceResult(HealthForumService.ForumCategoryListCallback.class, args[0], 200, plateNumberList);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");
					return new ServiceResult(HealthForumService.ForumCategoryListCallback.class, args[0],
							201, null);
				}
			}
			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误" + e);
			}
			return new ServiceResult(HealthForumService.ForumCategoryListCallback.class, args[0], 500, null);
		}

	}

	/**
	 * 通过查询论坛帖子
	 */
	public static class ThreadListByTypeWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public ThreadListByTypeWorker(Object... args)
		{
			super(args);
		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Lists threads of a plate in one of four orders: args[1] plateId (String), args[2]
			// type 1 to 4 choosing the endpoint, args[3] currentPage, args[4] pageSize, args[5]
			// access_token; results go to ForumBeanListCallback2.
			Logger.d(TAG, className);
			JSONObject jsonObject = null;
			try
			{
				// plateId must arrive as a String here, unlike the Integer plateId of most other
				// workers.
				String plateId = (String) args[1];
				int type = (Integer) args[2];
				int currentPage = (Integer) args[3];
				int pageSize = (Integer) args[4];
				String access_token = (String) args[5];

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", access_token);
				params.put("plateId", String.valueOf(plateId));
				params.put("currentPage", String.valueOf(currentPage));
				params.put("pageSize", String.valueOf(pageSize));

				String url = "";
				// Only the URL changes between types; the parameter map is the same for all four.
				switch (type)
				{
					case 1:// 查询某板块下帖子列表
						url = threadByPlateUrl;
						break;
					case 2:// 查询某板块下精华帖子列表
						url = postDigestUrl;
						break;
					case 3:// 查询某板块下最新回复的帖子列表
						url = postLastReplyUrl;
						break;
					case 4:// 置顶帖
						url = topThreadUrl;
						break;
				}

				Logger.d(TAG, "请求服务器url:" + url
						+ ",plateId=" + plateId
						);

				DeviceInfo.Response response = DeviceInfo.get(url, params);
				List<ForumThread> ThreadList = new ArrayList<ForumThread>();
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));

				String jsonResult = new String(response.body);
				if (response != null && response.status == 200 && !"".equals(jsonResult))
				{
					// The top-thread endpoint replies with a bare JSON array, while the other
					// three wrap the list in an object's "data" field.
					if (type == 4)
					{
						Gson gson = new Gson();
						Type pageType = new ForumBeanArrayTypeToken(this).getType();
						ThreadList = gson.fromJson(jsonResult, pageType);
						// Top threads get every field of their nested post copied up, as in the
						// keyword search.
						for (ForumThread toRefreshEntry : ThreadList) {
							
							ForumThread entryImp=toRefreshEntry.getPost();
							toRefreshEntry.setPid(entryImp.getPid());
							toRefreshEntry.setMessage(entryImp.getMessage());
							toRefreshEntry.setAuthor(entryImp.getAuthor());
							toRefreshEntry.setAuthorId(entryImp.getAuthorId());
							toRefreshEntry.setDateline(entryImp.getDateline());

						}
					}

					else
					{
						jsonObject = new JSONObject(new String(response.body));
						// If "data" is missing, ThreadList stays the empty list created above and
						// 200 is returned with it.
						if (jsonObject.has("data"))
						{
							String str = jsonObject.getString("data");
							Gson gson = new Gson();
							Type pageType = new ForumBeanArrayTypeToken(this).getType();
							ThreadList = gson.fromJson(str, pageType);

							for (ForumThread toRefreshEntry : ThreadList) {
								ForumThread entryImp = toRefreshEntry.getPost();
								toRefreshEntry.setPid(entryImp.getPid());
								toRefreshEntry.setMessage(entryImp.getMessage());
								// Only the last-reply list (type 3) takes author, authorId and
								// dateline from the nested post; types 1 and 2 keep the thread's
								// own values and copy just pid and message.
								if (type == 3)
								{
									toRefreshEntry.setAuthor(entryImp.getAuthor());
									toRefreshEntry.setAuthorId(entryImp.getAuthorId());
									toRefreshEntry.setDateline(entryImp.getDateline());
								}
							}
						}
					}
					return new ServiceResult(HealthForumService.ForumBeanListCallback2.class, args[0], 200,
							ThreadList);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");
					// Cleared so this branch always passes a null payload, even though jsonObject
					// is normally still null here.
					jsonObject = null;
					return new ServiceResult(HealthForumService.ForumBeanListCallback2.class, args[0],
							201, jsonObject);
				}
			}
			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误" + e);
			}
			// jsonObject may hold the parsed outer object when the exception came after it was
			// built, so this payload is not always null.
			return new ServiceResult(HealthForumService.ForumBeanListCallback2.class, args[0], 500,
					jsonObject);
		}

	}


	/**
	 * 判断帖子是否已经收藏
	 */
	public static class FavoriteStatusWorker extends ServiceWorker
	{
		private String className = getClass().getName();

		public FavoriteStatusWorker(Object... args)
		{
			super(args);

		}

		/*
		 * (non-Javadoc)
		 * @see com.ralsadex.mhs.android.service.ServiceWorker#doWork(java.lang.Object[])
		 */
		@Override
		public Runnable doWork(Object[] args)
		{
			// Checks whether an item is favorited: args[2] is the id (Long) and args[3] picks the
			// kind, which sets both the endpoint and the parameter name; the status number goes to
			// ForumCountCallback.
			Logger.d(TAG, className);
			try
			{
				String accessToken = (String) args[1];
				// id must be a Long even for threads; an Integer fails this cast and ends as 500.
				long id = (Long)args[2];
				int type = (Integer)args[3];

				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", accessToken);
				String url = "";
				// Example: type 3 with id 42 sends zoneCureId=42 to the zone_cure status URL; only
				// type 1 also sends idtype, fixed to "tid".
				switch (type){
				case 1:
					url = threadAlreadyFavoriteInfoUrl;
					params.put("id", String.valueOf(id));
					params.put("idtype", "tid");
					break;
				case 2:
					url = doctorFavoritesStatusUrl;
					params.put("doctorId", String.valueOf(id));
					break;
				case 3:
					url = zoneCureFavoritesStatusUrl;
					params.put("zoneCureId", String.valueOf(id));
					break;
				case 4:
					url = newsFavoritesStatusUrl;
					params.put("newsId", String.valueOf(id));
					break;
				case 5:
					// The drug status URL is the only endpoint built from apiBaseUrl rather than
					// held in a field.
					url = apiBaseUrl + "/drugs/favorites/status";
					params.put("drugId", String.valueOf(id));
					break;
				}

				Logger.d(TAG, "请求服务器url:" + url
						+ ",id=" + id
						);

				DeviceInfo.Response response = DeviceInfo.get(url, params);
				Logger.d(TAG, "服务器返回数据:" + new String(response.body));
				String jsonResult = new String(response.body);
				if (response != null && response.status == 200 && !"".equals(jsonResult))
				{
					JSONObject jsonObject = new JSONObject(jsonResult);

					// Example: {"favid":12} gives status 12, {"favid":12,"status":1} gives 1, and
					// a reply with neither key gives 0.
					int favid = 0;
					if (jsonObject.has("favid"))
					{
						favid=jsonObject.getInt("favid");
					}
					// 没有status时返回favid
					int status = favid;
					if (jsonObject.has("status"))
					{
						status=jsonObject.getInt("status");
					}
					// The integer is the only payload, so callers read favorite state from its
					// value.
					return new ServiceResult(HealthForumService.ForumCountCallback.class, args[0],200, status);
				}
				else
				{
					Logger.d(TAG, "服务器返回数据为空");
					// -1 marks failure in the payload as well as the code, because 0 is a real
					// answer when neither key is present.
					return new ServiceResult(HealthForumService.ForumCountCallback.class, args[0],201, -1);
				}
			}
			catch (Exception e)
			{
				Logger.e(TAG, "服务器错误" + e);
			}
			// Same -1 marker after an exception, so a caller can treat 201 and 500 alike by
			// checking the payload.
			return new ServiceResult(HealthForumService.ForumCountCallback.class, args[0], 500, -1);
		}

	}
}
