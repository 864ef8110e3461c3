/*
 * Groups the background request workers for drugstore search, hospitals, departments, doctors,
 * doctor evaluations and favorites, and phone registrations. Each one is a ServiceWorker subclass
 * whose doWork builds parameters from the positional params array, calls DeviceInfo.get or
 * DeviceInfo.post against one of the static endpoint fields at the bottom, and turns the body into
 * beans with Gson or org.json. Every task passes params[0] unchanged into the ServiceResult it
 * returns and tags that result with a DoctorService callback class, so callers must put that value
 * first and the rest in the order each doWork casts them. The result codes follow one scheme: 200
 * for an HTTP 200 reply that was handled, 201 for any other reply (and, in the read tasks, for an
 * empty body), and 500 when anything inside the try block throws. ServiceResult is returned where
 * doWork declares Runnable, so it must be a Runnable.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.logging.DeviceInfo;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.logging.StringUtils;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.android.service.ServiceWorker.ServiceResult;
import com.ralsadex.mhs.phone.http.bean.common.DeptGroup;
import com.ralsadex.mhs.phone.http.bean.common.DoctorProfile;
import com.ralsadex.mhs.phone.http.bean.common.HospitalInfo;
import com.ralsadex.mhs.phone.http.bean.common.NearDrugstoreRequest;
import com.ralsadex.mhs.phone.http.bean.common.NearbySearchRequest;
import com.ralsadex.mhs.phone.http.bean.common.ResponseStatus;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医生、医院与挂号相关的网络请求任务
 */
public class DoctorServiceTasks {
	/**
	 * One log tag is shared by every nested task, so all their request URLs, bodies and errors
	 * land under the same tag; the className line logged first tells the tasks apart.
	 */
	private static final String	logTag	= "DoctorServiceWorker";

	/**
	 * 附近药店搜索
	 */
	public static class SearchDrugstoresTask extends ServiceWorker {
		/**
		 * Holds the binary name of the runtime class, for example
		 * com.ralsadex.mhs.phone.http.DoctorServiceTasks$SearchDrugstoresTask, and is logged once
		 * at the start of doWork; each task declares its own copy of this field.
		 */
		private String	className	= getClass().getName();

		/**
		 * The varargs go to the ServiceWorker constructor. doWork expects params[0] to be the
		 * value relayed into the result and params[1] to be a NearDrugstoreRequest.
		 */
		public SearchDrugstoresTask(Object... params) {
			super(params);
		}

		@Override
		public Runnable doWork(Object[] params) {
			Logger.info(logTag, className);

			ServiceResult result;
			List list = null;
			int total = 0;
			try {
				NearDrugstoreRequest req = (NearDrugstoreRequest) params[1];

				HashMap<String , String> paramList = new HashMap<String , String>();
				// currentLocation is sent only when it is non-empty. keyWords is always put, even
				// when null, because HashMap accepts null values.
				if (StringUtils.isNotEmpty(req.currentLocation)) {
					paramList.put("currentLocation", req.currentLocation);
				}
				paramList.put("keyWords", req.keyWords);
				// Numeric fields become strings by concatenation; for example, radius 3000 and
				// pageNum 2 are sent as "3000" and "2".
				paramList.put("radius", req.radius + "");
				paramList.put("pageNum", req.pageNum + "");
				paramList.put("pageSize", req.pageSize + "");

				Logger.info(logTag, "请求服务器url:" + drugstoreSearchUrl + "当前加载第"
				        + req.pageNum + "页");
				DeviceInfo.Response resp = DeviceInfo.post(drugstoreSearchUrl,
				        paramList);
				Logger.info(logTag,
				        "服务器返回数据:" + new String(resp.body));

				// The only path to a parsed result is an HTTP 200 with a body that decodes to a
				// non-empty string; new String(byte[]) decodes with the platform default charset.
				if ((resp != null) && (resp.status == 200)
				        && !"".equals(new String(resp.body))) {
					Gson gson = new Gson();
					String json = new String(resp.body);
					// The body is read twice: first into ResponseStatus for the server's own
					// status and total, then as a JSONObject to pull out the results array.
					ResponseStatus status = gson.fromJson(json,
					        ResponseStatus.class);
					// A server status other than 0 still produces result code 200, but with a null
					// list and total 0, so callers must check the list as well as the code.
					if ((status != null) && (status.status == 0)) {
						total = status.total;
						JSONObject content = new JSONObject(json);
						// The Type from MapPoiListType carries the element type to Gson. optString
						// returns an empty string when results is absent, and Gson turns that into
						// a null list.
						Type ListType = new MapPoiListType(this).getType();
						list = gson.fromJson(content.optString("results"),
						        ListType);
					}
					// Unlike the other tasks, this result carries a fifth value, the total count
					// from the server, next to the current page's list.
					result = new ServiceResult(
					        DoctorService.DoctorSearchCallback.class,
					        params[0], 200, list, total);
				} else {
					Logger.info(logTag, "服务器返回数据为空");
					result = new ServiceResult(
					        DoctorService.DoctorSearchCallback.class,
					        params[0], 201, null, 0);
				}
			} catch (Exception e) {

				Logger.error(logTag, "服务器错误:" + e);
				e.printStackTrace();
				// list and total keep whatever was assigned before the exception. If total was set
				// and parsing results then threw, the 500 result carries that total with a null
				// list.
				result = new ServiceResult(
				        DoctorService.DoctorSearchCallback.class, params[0],
				        500, list, total);
			}
			return result;
		}

	}

	// 取附近医院信息
	// 找医院
	public static class FetchHospitalListTask extends ServiceWorker {
		/**
		 * These are the values expected in params[2]. Only TYPE_BY_CITY picks the city query;
		 * every other integer falls through to the coordinate query.
		 */
		public final static int TYPE_NEARBY = 0;
		public final static int TYPE_BY_CITY = 1;
		private String	className	= getClass().getName();

		public FetchHospitalListTask(Object... params) {
			super(params);
		}

		@Override
		public Runnable doWork(Object[] params) {
			Logger.info(logTag, className);
			ServiceResult result;
			List list = null;
			try {
				// params[2] is unboxed to int, so a null or non-Integer argument throws here and
				// ends in the 500 branch.
				int type = (Integer) params[2];
				NearbySearchRequest req = (NearbySearchRequest) params[1];

				StringBuffer buff = new StringBuffer();
				// With TYPE_BY_CITY, cityId 12, pageNum 1 and pageSize 20, the URL is
				// belongsHospitalsUrl followed by ?cityId=12&pageNum=1&pageSize=20. The lat, lon
				// and raidus fields are not read in that case.
				if (type == TYPE_BY_CITY) {
					buff.append(belongsHospitalsUrl).append("?");
					buff.append("cityId=").append(req.cityId);
					buff.append("&pageNum=").append(req.pageNum);
					buff.append("&pageSize=").append(req.pageSize);
				} else {
					buff.append(nearbyHospitalUrl).append("?");
					buff.append("lat=").append(req.lat);
					buff.append("&lon=").append(req.lon);
					// The query key and the request field are both named raidus; changing one
					// without the other changes what the server receives.
					buff.append("&raidus=").append(req.raidus);
					buff.append("&pageNum=").append(req.pageNum);
					buff.append("&pageSize=").append(req.pageSize);
				}

				Logger.info(logTag, "请求服务器url:" + buff.toString());
				// All parameters are already in the URL string, so no map is passed to get.
				DeviceInfo.Response resp = DeviceInfo.get(buff.toString(), null);
				Logger.info(logTag,
				        "服务器返回数据:" + new String(resp.body));

				if ((resp != null) && (resp.status == 200)
				        && !"".equals(new String(resp.body))) {
					// The whole body is expected to be a bare JSON array of hospitals. No status
					// envelope is read, unlike in the drugstore search.
					Type ListType = new HospitalInfoListType(this).getType();
					list = new Gson().fromJson(new String(resp.body), ListType);

					result = new ServiceResult(
					        DoctorService.DoctorPageCallback.class, params[0],
					        200, list);
				} else {
					Logger.info(logTag, "服务器返回数据为空");
					result = new ServiceResult(
					        DoctorService.DoctorPageCallback.class, params[0],
					        201, null);
				}
			} catch (Exception e) {

				Logger.error(logTag, "服务器错误:" + e);
				result = new ServiceResult(
				        DoctorService.DoctorPageCallback.class, params[0],
				        500, list);
			}
			return result;
		}
	}

	// 取医院详细信息
	public static class FetchHospitalInfoTask extends ServiceWorker {
		private String	className	= getClass().getName();

		public FetchHospitalInfoTask(Object... params) {
			super(params);
		}

		@Override
		public Runnable doWork(Object[] params) {
			Logger.info(logTag, className);
			ServiceResult result;
			HospitalInfo hosInfo = null;
			try {
				// params[1] must be a Long; an Integer argument fails this cast and yields a 500
				// result.
				long hId = (Long) params[1];

				StringBuffer buff = new StringBuffer(hospitalInfoUrl);
				buff.append("?").append("id=").append(hId);

				Logger.info(logTag, "请求服务器url:" + buff.toString());
				DeviceInfo.Response resp = DeviceInfo.get(buff.toString(), null);
				Logger.info(logTag,
				        "服务器返回数据:" + new String(resp.body));

				if ((resp != null) && (resp.status == 200)
				        && !"".equals(new String(resp.body))) {
					Gson gson = new Gson();
					String json = new String(resp.body);
					// HospitalInfo is bound from the whole body first. Its cousults field is then
					// overwritten from the hospitalConsults array using an explicit list Type,
					// which replaces whatever the first pass put there.
					hosInfo = gson.fromJson(json, HospitalInfo.class);

					JSONObject content;

					content = new JSONObject(json);

					Type consultListType = new ConsultInfoListType(this).getType();
					// When hospitalConsults is missing, optString gives an empty string and Gson
					// returns null, so cousults ends up null rather than an empty list.
					hosInfo.cousults = gson.fromJson(
					        content.optString("hospitalConsults"),
					        consultListType);

					result = new ServiceResult(
					        DoctorService.DoctorInfoCallback.class, params[0],
					        200, hosInfo);
				} else {
					Logger.info(logTag, "服务器返回数据为空");
					result = new ServiceResult(
					        DoctorService.DoctorInfoCallback.class, params[0],
					        201, null);
				}
			} catch (Exception e) {

				Logger.error(logTag, "服务器错误:" + e);
				result = new ServiceResult(
				        DoctorService.DoctorInfoCallback.class, params[0],
				        500, hosInfo);
			}
			return result;
		}

	}

	// 找到科室类
	public static class FetchDeptCategoriesTask extends ServiceWorker {
		private String	className	= getClass().getName();

		public FetchDeptCategoriesTask(Object... params) {
			super(params);
		}

		@Override
		public Runnable doWork(Object[] params) {
			Logger.info(logTag, className);
			ServiceResult result;
			List list = null;
			try {
				// params[1] must be a Long, as in the hospital info task; it is sent as
				// hospitalId.
				long hosId = (Long) params[1];

				StringBuffer buff = new StringBuffer(deptCategoryUrl);
				buff.append("?").append("hospitalId=").append(hosId);

				Logger.info(logTag, "请求服务器url:" + buff.toString());
				DeviceInfo.Response resp = DeviceInfo.get(buff.toString(), null);
				Logger.info(logTag,
				        "服务器返回数据:" + new String(resp.body));

				if ((resp != null) && (resp.status == 200)
				        && !"".equals(new String(resp.body))) {

					// The body must be a bare JSON array; DeptGroupListType supplies its element
					// type to Gson.
					Type listType = new DeptGroupListType(this).getType();
					list = new Gson().fromJson(new String(resp.body), listType);

					result = new ServiceResult(
					        DoctorService.DoctorRatingPageCallback.class,
					        params[0], 200, list);
				} else {
					Logger.info(logTag, "服务器返回数据为空");
					result = new ServiceResult(
					        DoctorService.DoctorRatingPageCallback.class,
					        params[0], 201, null);
				}
			} catch (Exception e) {

				Logger.error(logTag, "服务器错误:" + e);
				result = new ServiceResult(
				        DoctorService.DoctorRatingPageCallback.class, params[0],
				        500, list);
			}
			return result;
		}

	}

	// 科室
	public static class FetchCategoryDeptsTask extends ServiceWorker {
		private String	className	= getClass().getName();

		public FetchCategoryDeptsTask(Object... params) {
			super(params);
		}

		@Override
		public Runnable doWork(Object[] params) {
			Logger.info(logTag, className);
			ServiceResult result;
			List<DeptGroup> list = null;
			try {
				long hosId = (Long) params[1];

				StringBuffer buff = new StringBuffer(categoryDeptUrl);
				buff.append("?").append("hospitalId=").append(hosId);

				Logger.info(logTag, "请求服务器url:" + buff.toString());
				// Unlike the other GET tasks, this one does not log the response body.
				DeviceInfo.Response resp = DeviceInfo.get(buff.toString(), null);
				if ((resp != null) && (resp.status == 200)
				        && !"".equals(new String(resp.body))) {

					Gson gson = new Gson();
					String json = new String(resp.body);
					// The body must be a top-level JSON array. JSONArray throws on anything else,
					// which lands in the 500 branch.
					JSONArray array = new JSONArray(json);
					if (array != null) {
						list = new ArrayList<DeptGroup>();
						int count = array.length();
						Type eListType = new DepartmentListType(this).getType();

						JSONObject obj;
						for (int i = 0; i < count; i++) {
							// optJSONObject returns null for an element that is not an object.
							// obj.toString() then throws, and the whole request ends in the 500
							// branch instead of skipping that element.
							obj = array.optJSONObject(i);
							DeptGroup ele = new DeptGroup();
							// Each element is first bound as a whole DeptGroup. Its depts array is
							// then bound again with the explicit DepartmentListType so the nested
							// entries get a concrete element type.
							ele = gson.fromJson(obj.toString(), DeptGroup.class);

							// When the depts key is missing or empty, optString is empty and the
							// element keeps whatever the first Gson pass set.
							if (StringUtils.isNotEmpty(obj.optString("depts"))) {
								ele.depts = gson.fromJson(obj.optString("depts"),
								        eListType);
							}

							// Elements are added in array order. An empty array gives code 200
							// with an empty, non-null list.
							list.add(ele);
						}
					}
					result = new ServiceResult(
					        DoctorService.DoctorRatingListCallback.class,
					        params[0], 200, list);
				} else {
					Logger.info(logTag, "服务器返回数据为空");
					result = new ServiceResult(
					        DoctorService.DoctorRatingListCallback.class,
					        params[0], 201, null);
				}
			} catch (Exception e) {

				Logger.error(logTag, "服务器错误:" + e);
				result = new ServiceResult(
				        DoctorService.DoctorRatingListCallback.class, params[0],
				        500, list);
			}
			return result;
		}

	}

	// 找到医生列表
	public static class FetchDoctorListTask extends ServiceWorker {
		private String	className	= getClass().getName();

		public FetchDoctorListTask(Object... params) {
			super(params);
		}

		@Override
		public Runnable doWork(Object[] params) {
			Logger.info(logTag, className);
			ServiceResult result;
			List list = null;
			try {
				StringBuffer buff = new StringBuffer();

				// params[5] decides the endpoint. A non-empty search key goes to
				// recommendDoctorUrl and leaves params[1] and params[2] unused; a null or empty
				// key uses the hospital and dept ids instead.
				String key = (String) params[5];
				if (StringUtils.isNotEmpty(key)) {
					buff.append(recommendDoctorUrl);

					// Only the key is URL-encoded, as UTF-8; for example, "a b" becomes keys=a+b.
					// The other parameters are appended as their String.valueOf text, so a null
					// argument appears as "null".
					buff.append("?").append("keys=").append(URLEncoder.encode(key, "UTF-8"));
					buff.append("&pageNum=").append(params[3]);
					buff.append("&pageSize=").append(params[4]);

				} else {
					buff.append(doctorByDeptUrl);

					buff.append("?").append("hospitalId=").append(params[1]);
					buff.append("&deptId=").append(params[2]);
					buff.append("&pageNum=").append(params[3]);
					buff.append("&pageSize=").append(params[4]);
				}

				Logger.info(logTag, "请求服务器url:" + buff.toString());
				DeviceInfo.Response resp = DeviceInfo.get(buff.toString(), null);
				Logger.info(logTag,
				        "服务器返回数据:" + new String(resp.body));

				if ((resp != null) && (resp.status == 200)
				        && !"".equals(new String(resp.body))) {
					// Both endpoints are read with the same list Type, so their replies must share
					// one array shape.
					Type flistType = new DoctorOfficeListTypeToken(this).getType();
					list = new Gson().fromJson(new String(resp.body), flistType);

					result = new ServiceResult(
					        DoctorService.DoctorOfficeListCallback.class,
					        params[0], 200, list);
				} else {
					Logger.info(logTag, "服务器返回数据为空");
					result = new ServiceResult(
					        DoctorService.DoctorOfficeListCallback.class,
					        params[0], 201, null);
				}
			} catch (Exception e) {

				Logger.error(logTag, "服务器错误:" + e);
				result = new ServiceResult(
				        DoctorService.DoctorOfficeListCallback.class, params[0],
				        500, list);
			}
			return result;
		}

	}

	// 取医生个人信息
	public static class FetchDoctorInfoTask extends ServiceWorker {
		private String	className	= getClass().getName();

		public FetchDoctorInfoTask(Object... params) {
			super(params);
		}

		@Override
		public Runnable doWork(Object[] params) {
			Logger.info(logTag, className);
			ServiceResult result;
			DoctorProfile doc = null;
			try {
				// params[1] is the doctor id and must be a Long.
				long aId = (Long) params[1];

				StringBuffer buff = new StringBuffer(doctorInfoUrl);

				buff.append("?").append("doctorId=").append(aId);

				Logger.info(logTag, "请求服务器url:" + buff.toString());
				DeviceInfo.Response resp = DeviceInfo.get(buff.toString(), null);
				Logger.info(logTag,
				        "服务器返回数据:" + new String(resp.body));

				if ((resp != null) && (resp.status == 200)
				        && !"".equals(new String(resp.body))) {

					// The body is bound straight to DoctorProfile with no envelope. A body holding
					// JSON null would give a null doc with code 200.
					doc = new Gson().fromJson(new String(resp.body),
					        DoctorProfile.class);
					result = new ServiceResult(
					        DoctorService.DoctorOfficeCallback.class,
					        params[0], 200, doc);
				} else {
					Logger.info(logTag, "服务器返回数据为空");
					result = new ServiceResult(
					        DoctorService.DoctorOfficeCallback.class,
					        params[0], 201, null);
				}
			} catch (Exception e) {

				Logger.error(logTag, "服务器错误:" + e);
				result = new ServiceResult(
				        DoctorService.DoctorOfficeCallback.class, params[0],
				        500, doc);
			}
			return result;
		}

	}

	// 取医生的点评
	public static class FetchDoctorEvaluationsTask extends ServiceWorker {
		private String	className	= getClass().getName();

		public FetchDoctorEvaluationsTask(Object... params) {
			super(params);
		}

		@Override
		public Runnable doWork(Object[] params) {
			Logger.info(logTag, className);
			ServiceResult result;
			List list = null;
			try {
				StringBuffer buff = new StringBuffer();

				buff.append(doctorEvaluateInfosUrl).append("?");

				// params[1] to params[3] are the doctor id, page number and page size. They are
				// appended as their toString values without encoding.
				buff.append("doctorId=").append(params[1]);
				buff.append("&pageNum=").append(params[2]);
				buff.append("&pageSize=").append(params[3]);

				Logger.info(logTag, "请求服务器url:" + buff.toString());
				DeviceInfo.Response resp = DeviceInfo.get(buff.toString(), null);
				Logger.info(logTag,
				        "服务器返回数据:" + new String(resp.body));

				if ((resp != null) && (resp.status == 200)
				        && !"".equals(new String(resp.body))) {

					// Evaluations are read with the Type from DoctorPlanListTypeToken and returned
					// as the page list.
					Type flistType = new DoctorPlanListTypeToken(this).getType();
					list = new Gson().fromJson(new String(resp.body), flistType);
					result = new ServiceResult(
					        DoctorService.DoctorPlanListCallback.class,
					        params[0], 200, list);
				} else {
					Logger.info(logTag, "服务器返回数据为空");
					result = new ServiceResult(
					        DoctorService.DoctorPlanListCallback.class,
					        params[0], 201, null);
				}
			} catch (Exception e) {

				Logger.error(logTag, "服务器错误" + e);
				result = new ServiceResult(
				        DoctorService.DoctorPlanListCallback.class, params[0],
				        500, list);
			}
			return result;
		}

	}

	// 收藏医生
	public static class FetchFavoriteDoctorTask extends ServiceWorker {
		private String	className	= getClass().getName();

		public FetchFavoriteDoctorTask(Object... params) {
			super(params);
		}

		@Override
		public Runnable doWork(Object[] params) {
			Logger.info(logTag, className);
			ServiceResult result;
			JSONObject jobj = null;
			try {
				// params[1] is the access token and params[2] the doctor id as a Long. Both go in
				// the POST form rather than the URL, and only the id is logged.
				String token = (String) params[1];
				long doctorId = (Long) params[2];

				HashMap<String , String> paramList = new HashMap<String , String>();
				paramList.put("access_token", token);
				paramList.put("doctorId", doctorId + "");

				Logger.info(logTag, "请求服务器url:" + doctorFavoritesUrl
				        + ",doctorId=" + doctorId);
				DeviceInfo.Response resp = DeviceInfo.post(doctorFavoritesUrl,
				        paramList);
				Logger.info(logTag,
				        "服务器返回数据:" + new String(resp.body));

				if ((resp != null) && (resp.status == 200)
				        && !"".equals(new String(resp.body))) {

					// The reply is passed on as an unparsed JSONObject, so the callback reads its
					// fields itself. A body that is not a JSON object throws here and gives 500.
					jobj = new JSONObject(new String(resp.body));
					result = new ServiceResult(
					        DoctorService.DoctorJsonCallback.class, params[0],
					        200, jobj);
				} else {
					Logger.info(logTag, "服务器返回数据为空");
					result = new ServiceResult(
					        DoctorService.DoctorJsonCallback.class, params[0],
					        201, null);
				}
			} catch (Exception e) {

				Logger.error(logTag, "服务器错误" + e);
				result = new ServiceResult(
				        DoctorService.DoctorJsonCallback.class, params[0],
				        500, jobj);
			}
			return result;
		}

	}

	// 点评医生
	public static class SubmitDoctorEvaluationTask extends ServiceWorker {
		private String	className	= getClass().getName();

		public SubmitDoctorEvaluationTask(Object... params) {
			super(params);
		}

		@Override
		public Runnable doWork(Object[] params) {
			Logger.info(logTag, className);
			// These casts run before the try, so a wrong argument type throws out of doWork
			// instead of producing a 500 result. params[1] is the token, params[2] the profile,
			// params[3] to params[5] Integers and params[6] a String.
			String token = (String) params[1];
			DoctorProfile doc = (DoctorProfile) params[2];

			Integer item4 = (Integer) params[3];
			Integer item5 = (Integer) params[4];
			Integer item6 = (Integer) params[5];

			String item7 = (String) params[6];
			ServiceResult result;

			try {
				HashMap<String , String> paramList = new HashMap<String , String>();

				paramList.put("access_token", token);

				// starParam runs after access_token is put and fills the rest of the form from the
				// doctor profile and the four item values.
				starParam(paramList, doc, item4, item5, item6, item7);

				Logger.info(logTag, "请求服务器url:"
				        + doctorEvaluateUrl + ",doctorId=" + doc.id + ",dName="
				        + doc.name);
				DeviceInfo.Response resp = DeviceInfo.post(doctorEvaluateUrl,
				        paramList);
				Logger.info(logTag,
				        "服务器返回数据:" + new String(resp.body) + ",resp="
				                + resp);

				// Success needs only HTTP 200. The body, empty or not, is passed raw to the
				// callback as a String.
				if ((resp != null) && (resp.status == 200)) {
					result = new ServiceResult(
					        DoctorService.AppointmentCallback.class, params[0],
					        200, new String(resp.body));
				} else {
					// Non-200 replies are logged at error level with their status code before 201
					// is reported.
					Logger.error(logTag, className
					        + " [" + resp.status + "] "
					        + new String(resp.body));
					result = new ServiceResult(
					        DoctorService.AppointmentCallback.class, params[0],
					        201, null);
				}
			} catch (Exception e) {

				Logger.error(logTag, "服务器错误" + e);
				result = new ServiceResult(DoctorService.AppointmentCallback.class,
				        params[0], 500, null);
			}
			return result;
		}

		/**
		 * Copies the hospital, dept and doctor ids and names from doc into the form, along with
		 * the four items. doc must be non-null because its fields are read directly.
		 */
		private void starParam(HashMap<String , String> paramList,
		        DoctorProfile doc, Integer item4, Integer item5, Integer item6,
		        String item7) {
			int cityId = 0;
			String cityName = doc.city;

			// cityId is always sent as "0"; only the city name comes from the profile.
			paramList.put("cityId", "" + cityId);
			paramList.put("cityName", cityName);

			paramList.put("hospitalId", "" + doc.hospitalId);

			paramList.put("hospitalName", doc.hospitalName);

			paramList.put("deptId", "" + doc.deptId);
			paramList.put("deptName", doc.deptName);

			paramList.put("doctorId", "" + doc.id);
			paramList.put("doctorName", doc.name);
			// The Integers are concatenated into strings, so item4 of 5 is sent as "5" and a null
			// item as the text "null". item7 is put as it is.
			paramList.put("item4", "" + item4);
			paramList.put("item5", "" + item5);
			paramList.put("item6", "" + item6);
			paramList.put("item7", item7);
		}

	}

	// 手机挂号取得返回值
	public static class ReserveRegistrationTask extends ServiceWorker {
		private String	className	= getClass().getName();

		public ReserveRegistrationTask(Object... params) {
			super(params);
		}

		@Override
		public Runnable doWork(Object[] params) {
			Logger.info(logTag, className);
			// params[1] to params[4] are the real name, id card, phone and account. They are cast
			// before the try, as in the evaluation task.
			String realName = (String) params[1];
			String idCard = (String) params[2];
			String cellphone = (String) params[3];
			String user_account = (String) params[4];
			ServiceResult result;

			try {
				HashMap<String , String> paramList = new HashMap<String , String>();
				// The server keys differ from the local names: realName is sent as name and idCard
				// as idcard.
				paramList.put("idcard", idCard);
				paramList.put("name", realName);
				paramList.put("cellphone", cellphone);// 格式以字符串传到服务器
				paramList.put("user_account", user_account);

				Logger.info(logTag, "请求服务器url:"
				        + registrationReserveUrl);
				DeviceInfo.Response resp = DeviceInfo.post(registrationReserveUrl,
				        paramList);

				Logger.info(logTag,
				        "服务器返回数据:" + new String(resp.body) + ",resp="
				                + resp);

				if ((resp != null) && (resp.status == 200)) {
					// A 200 body must be a JSON object, or JSONException leads to 500. Its url
					// field is the only value passed on, and the empty string stands in when the
					// field is absent.
					JSONObject jobj = new JSONObject(new String(resp.body));
					String url = "";
					if (jobj.has("url")) {
						url = jobj.getString("url");
					}
					result = new ServiceResult(
					        DoctorService.DoctorSubmitCallback.class,
					        params[0], 200, url);
				} else {
					Logger.error(logTag, className
					        + " [" + resp.status + "] "
					        + new String(resp.body));
					result = new ServiceResult(
					        DoctorService.DoctorSubmitCallback.class,
					        params[0], 201, null);
				}
			} catch (Exception e) {
				Logger.error(logTag, "服务器错误" + e);
				result = new ServiceResult(
				        DoctorService.DoctorSubmitCallback.class, params[0],
				        500, null);
			}
			return result;
		}

	}

	// 获取手机挂号列表
	public static class FetchRegistrationsTask extends ServiceWorker {
		private String	className	= getClass().getName();

		public FetchRegistrationsTask(Object... params) {
			super(params);
		}

		@Override
		public Runnable doWork(Object[] params) {
			Logger.info(logTag, className);
			// params[1] and params[2] are Integers for the page number and size, and params[3] is
			// the account. They are put in the map handed to get as page_num, page_size and
			// user_account instead of being appended to the URL string.
			Integer pageNum = (Integer) params[1];
			Integer pageSize = (Integer) params[2];
			String user_account = (String) params[3];
			ServiceResult result;
			List regList = null;
			try {
				HashMap<String , String> paramList = new HashMap<String , String>();
				paramList.put("page_num", pageNum + "");
				paramList.put("page_size", pageSize + "");
				paramList.put("user_account", user_account);

				Logger.info(logTag, "请求服务器url:"
				        + registrationInfosUrl + ",pageNum=" + pageNum
				        + ",pageSize=" + pageSize + "user_account=" + user_account);
				DeviceInfo.Response resp = DeviceInfo.get(registrationInfosUrl,
				        paramList);

				Logger.info(logTag,
				        "服务器返回数据:" + new String(resp.body) + ",resp="

				                + resp);

				if ((resp != null) && (resp.status == 200)) {

					JSONObject jobj = new JSONObject(new String(resp.body));

					// The list arrives inside the msg field as a JSON string. When msg is absent,
					// content stays empty and Gson yields a null list, still with code 200.
					String content = "";
					if ((jobj != null) && jobj.has("msg")) {
						content = jobj.getString("msg");
					}
					Type ListType = new SubscriberInfoListType(this).getType();
					regList = new Gson().fromJson(content, ListType);
					result = new ServiceResult(
					        DoctorService.DoctorCommentListCallback.class,
					        params[0], 200, regList);
				} else {
					Logger.error(logTag, className
					        + " [" + resp.status + "] "
					        + new String(resp.body));
					result = new ServiceResult(
					        DoctorService.DoctorCommentListCallback.class,
					        params[0], 201, null);
				}
			} catch (Exception e) {
				Logger.error(logTag, "服务器错误" + e);
				result = new ServiceResult(
				        DoctorService.DoctorCommentListCallback.class, params[0],
				        500, null);
			}
			return result;
		}

	}

	/**
	 * Adds, deletes or updates a stored registration identity by posting form fields to the
	 * endpoint that params[2] selects.
	 */
	public static class ManageRegistrationTask extends ServiceWorker {
		private String	className	= getClass().getName();

		public ManageRegistrationTask(Object... params) {
			super(params);
		}

		@Override
		public Runnable doWork(Object[] params) {
			Logger.info(logTag, className);
			// params[1] is the registration id as a Long. Only the delete and update branches read
			// it, so the add case can pass null.
			Long id = (Long) params[1];
			// 1 新增，2 删除，3 更新
			int type = (Integer) params[2];
			String realName = (String) params[3];
			String idCard = (String) params[4];
			String cellphone = (String) params[5];
			String user_account = (String) params[6];
			ServiceResult result;

			try {
				HashMap<String , String> paramList = new HashMap<String , String>();

				String url = "";
				// For example, type 2 with id 7 posts only id=7 to registrationDeleteUrl. Type 1
				// posts the four person fields to registrationInfosUrl, the same field
				// FetchRegistrationsTask reads with GET.
				if (type == 1) {
					paramList.put("idcard", idCard);
					paramList.put("name", realName);
					paramList.put("cellphone", cellphone);// 格式以字符串传到服务器
					paramList.put("user_account", user_account);

					url = registrationInfosUrl;
				} else if (type == 2) {
					paramList.put("id", "" + id);
					url = registrationDeleteUrl;
				} else if (type == 3) {
					paramList.put("id", "" + id);
					paramList.put("idcard", idCard);
					paramList.put("name", realName);
					paramList.put("cellphone", cellphone);// 格式以字符串传到服务器
					paramList.put("user_account", user_account);

					url = registrationUpdateUrl;
				}

				// A type other than 1, 2 or 3 leaves both url and the map empty, and the post is
				// still made with them.
				Logger.info(logTag, "请求服务器url:"
				        + url + ",id=" + id);
				DeviceInfo.Response resp = DeviceInfo.post(url, paramList);

				Logger.info(logTag,
				        "服务器返回数据:" + new String(resp.body) + ",resp="
				                + resp);

				// As in the other write tasks, HTTP 200 alone counts as success and the raw body
				// is the payload.
				if ((resp != null) && (resp.status == 200)) {
					result = new ServiceResult(
					        DoctorService.DoctorCallback.class, params[0],
					        200, new String(resp.body));
				} else {
					Logger.error(logTag, className
					        + " [" + resp.status + "] "
					        + new String(resp.body));
					result = new ServiceResult(
					        DoctorService.DoctorCallback.class, params[0],
					        201, null);
				}
			} catch (Exception e) {
				Logger.error(logTag, "服务器错误" + e);
				result = new ServiceResult(DoctorService.DoctorCallback.class,
				        params[0], 500, null);
			}
			return result;
		}

	}

	// 取城市下的医院
	public static class FetchCityHospitalsTask extends ServiceWorker {
		private String	className	= getClass().getName();

		public FetchCityHospitalsTask(Object... params) {
			super(params);
		}

		@Override
		public Runnable doWork(Object[] params) {
			Logger.info(logTag, className);
			ServiceResult result;
			List list = null;
			try {
				// params[1] is the city id. Unlike FetchHospitalListTask with TYPE_BY_CITY, this
				// task sends no pageNum or pageSize.
				StringBuffer buff = new StringBuffer(belongsHospitalsUrl);
				buff.append("?").append("cityId=").append(params[1]);

				Logger.info(logTag, "请求服务器url:" + buff.toString());
				DeviceInfo.Response resp = DeviceInfo.get(buff.toString(), null);
				Logger.info(logTag,
				        "服务器返回数据:" + new String(resp.body));

				if ((resp != null) && (resp.status == 200)
				        && !"".equals(new String(resp.body))) {
					Gson gson = new Gson();
					String json = new String(resp.body);
					// The body must be a bare JSON array; it is parsed with the Type from
					// DoctorListTypeToken.
					Type listType = new DoctorListTypeToken(this).getType();
					list = gson.fromJson(json, listType);

					result = new ServiceResult(
					        DoctorService.DoctorListCallback.class, params[0],
					        200, list);
				} else {
					Logger.info(logTag, "服务器返回数据为空");
					result = new ServiceResult(
					        DoctorService.DoctorListCallback.class, params[0],
					        201, null);
				}

			} catch (Exception e) {
				Logger.error(logTag, "服务器错误:" + e);
				result = new ServiceResult(
				        DoctorService.DoctorListCallback.class, params[0],
				        500, list);
			}
			return result;

		}
	}

	/**
	 * These endpoint addresses are shared by all the tasks. They are private static but not final,
	 * so code in this class can repoint them, and every later request reads the current value.
	 */
	private static String	drugstoreSearchUrl	= "http://api.health-service.example:80/1/drugstores/by_coordinate";
	private static String	nearbyHospitalUrl	= "http://api.health-service.example:80/1/hospital/nearby";
	private static String	hospitalInfoUrl		= "http://api.health-service.example:80/1/hospital/info";
	private static String	deptCategoryUrl		= "http://api.health-service.example:80/1/dept/category";
	private static String	categoryDeptUrl		= "http://api.health-service.example:80/1/dept/category_dept";
	private static String	deptInfoUrl			= "http://api.health-service.example:80/1/dept/info";
	private static String	doctorByDeptUrl		= "http://api.health-service.example:80/1/doctor/by_dept_id";
	private static String	recommendDoctorUrl	= "http://api.health-service.example:80/1/doctor/recommend_doctor";
	private static String	doctorInfoUrl		= "http://api.health-service.example:80/1/doctor/info";
	private static String	doctorFavoritesUrl	= "http://api.health-service.example:80/1/doctor/favorites";
	private static String	doctorEvaluateInfosUrl	= "http://api.health-service.example:80/1/doctor/evaluate_infos";
	/**
	 * doctorEvaluateUrl holds the same address as doctorEvaluateInfosUrl. Evaluations are read
	 * with GET and submitted with POST on that one path.
	 */
	private static String	doctorEvaluateUrl	= "http://api.health-service.example:80/1/doctor/evaluate_infos";
	private static String	belongsHospitalsUrl	= "http://api.health-service.example:80/1/doctor/belongs_hospitals";

	private static String	registrationReserveUrl	= "http://api.health-service.example:80/1/registration/reserve";
	/**
	 * registrationInfosUrl serves both the registration list GET and the add POST in
	 * ManageRegistrationTask.
	 */
	private static String	registrationInfosUrl	= "http://api.health-service.example:80/1/registration/infos";
	private static String	registrationListUrl		= "http://api.health-service.example:80/1/registration/infos";
	private static String	registrationDeleteUrl	= "http://api.health-service.example:80/1/registration/infos/delete";
	private static String	registrationUpdateUrl	= "http://api.health-service.example:80/1/registration/infos/update";
}
