/*
 * Background jobs behind FavoriteService. Each nested ServiceWorker reads the listener, the access
 * token and optional ids from its args array, sends a GET or form POST through DeviceInfo to one
 * of the fixed endpoints below, and returns a ServiceWorker.ServiceResult. That result is built
 * from the listener interface, the listener, a status code and any parsed data. List replies are
 * decoded with Gson through the matching TypeToken subclass, and delete replies with org.json's
 * JSONObject. Every worker maps outcomes the same way: 200 for a parsable status-200 reply, 201
 * for a non-200 status or empty body, and 500 for any caught exception.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.Gson;

import com.ralsadex.mhs.android.logging.DeviceInfo;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.phone.db.bean.CompanyBean;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneCure;
import com.ralsadex.mhs.phone.http.bean.common.DoctorProfile;
import com.ralsadex.mhs.phone.http.bean.news.NewsFavoritesBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

public class FavoriteWorkers {
    /**
     * Shared log tag for all workers. Each doWork logs its own class name under it first, so log
     * lines can be told apart by worker.
     */
    private static final String TAG = "FavoriteServiceWorker";
    /**
     * One fixed endpoint per worker. List URLs are fetched with DeviceInfo.get and delete URLs
     * with DeviceInfo.post, each given the parameter map.
     */
    private static String newsFavoritesUrl = "http://api.health.example:80/1/news/favorites";
    private static String newsBatchDeleteUrl = "http://api.health.example:80/1/news/batch_delete";
    private static String doctorFavoritesUrl = "http://api.health.example:80/1/doctor/favorites";
    private static String doctorBatchDeleteUrl = "http://api.health.example:80/1/doctor/batch_delete";
    private static String drugFavoritesUrl = "http://api.health.example:80/1/drugs/favorites";
    private static String drugDeleteUrl = "http://api.health.example:80/1/drugs/favorite/delete";
    private static String zoneCureFavoritesUrl = "http://api.health.example:80/1/forum/zone_cure/favorites";
    private static String zoneCureBatchDeleteUrl = "http://api.health.example:80/1/forum/zone_cure/batch_delete";

    /**
     * 资讯收藏列表
     */
    public static class NewsFavoritesWorker extends ServiceWorker {
        /**
         * Fully qualified class name, logged once at the start of every doWork run.
         */
        private String className = getClass().getName();

        /**
         * Expects the listener at args[0] and the access token at args[1], the order in which
         * FavoriteService.getNewsFavorites passes them.
         */
        public NewsFavoritesWorker(Object... args) {
            super(args);
        }

        /**
         * Returns the ServiceResult itself as the Runnable, so ServiceResult is a Runnable. Every
         * branch assigns result, so null is never returned.
         */
        @Override
        public Runnable doWork(Object[] args) {
            Logger.debug(TAG, className);
            // Declared outside the try so the catch block can pass on whatever was parsed into the
            // 500 result.
            List<NewsFavoritesBean> newsFavoritesList = null;
            ServiceWorker.ServiceResult result;
            try {
                // A non-String at args[1] throws ClassCastException, which the catch turns into a
                // 500 result.
                String accessToken = (String) args[1];
                HashMap<String, String> nameValuePairs = new HashMap<>();
                nameValuePairs.put("access_token", accessToken);
                // The Response carries the HTTP status and the raw body bytes. new String(byte[])
                // decodes those bytes with the platform default charset.
                DeviceInfo.Response response = DeviceInfo.get(newsFavoritesUrl, nameValuePairs);
                Logger.debug(TAG, "服务器返回数据:" + new String(response.body));
                // Any status other than 200, or an empty body, is reported as 201 with no data.
                // Callers must tell this code apart from the 200 success code.
                if (response == null
                        || response.status != 200
                        || "".equals(new String(response.body))) {
                    Logger.debug(TAG, "服务器返回数据为空");
                    result = new ServiceWorker.ServiceResult(FavoriteService.NewsFavoritesListener.class,
                            args[0], HttpStatus.SC_CREATED, null);
                    return result;
                }
                Gson gson = new Gson();
                // The TypeToken subclass keeps the List<NewsFavoritesBean> element type, so Gson
                // builds beans instead of generic maps. The body must be a top-level JSON array,
                // or fromJson throws and the catch reports 500.
                Type type = new NewsFavoritesType(this).getType();// 返回了List类型。。
                newsFavoritesList = gson.fromJson(new String(response.body), type);
                // A body of [] gives an empty list, logs a size of 0 and still reports 200.
                Logger.debug(TAG, "服务器返回成功:" + newsFavoritesList.size());
                result = new ServiceWorker.ServiceResult(FavoriteService.NewsFavoritesListener.class,
                        args[0], HttpStatus.SC_OK, newsFavoritesList);
            } catch (Exception e) {
                // Parse errors, bad casts and runtime failures all land here. The list is passed
                // as it stands, which is null when fromJson had not returned.
                Logger.error(TAG, "服务器错误" + e);
                result = new ServiceWorker.ServiceResult(FavoriteService.NewsFavoritesListener.class,
                        args[0], HttpStatus.SC_INTERNAL_SERVER_ERROR, newsFavoritesList);
                return result;
            }
            return result;
        }
    }

    /**
     * 资讯收藏列表 删除
     */
    public static class NewsDeleteWorker extends ServiceWorker {
        private String className = getClass().getName();

        /**
         * Expects args [0] NewsDeleteListener, [1] access token and [2] ids as a String.
         */
        public NewsDeleteWorker(Object... args) {
            super(args);
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.debug(TAG, className);
            JSONObject jsonObject = null;
            ServiceWorker.ServiceResult result = null;
            try {
                String access_token = (String) args[1];
                String ids = (String) args[2]; // 收藏列表id
                HashMap<String, String> nameValuePairs = new HashMap<>();
                nameValuePairs.put("access_token", access_token);
                // ids is sent as one form value, without splitting or validation.
                nameValuePairs.put("ids", ids);
                Logger.debug(TAG, "请求服务器url:" + newsBatchDeleteUrl
                        + ",ids=" + ids);
                DeviceInfo.Response response = DeviceInfo.post(newsBatchDeleteUrl, nameValuePairs);
                Logger.debug(TAG, "服务器返回数据:" + new String(response.body));
                // Compares against HttpStatus.SC_OK, which is the same value 200 that the list
                // workers write literally.
                if (response == null || response.status != HttpStatus.SC_OK
                        || "".equals(new String(response.body))) {
                    Logger.debug(TAG, "服务器返回数据为空");
                    result = new ServiceWorker.ServiceResult(FavoriteService.NewsDeleteListener.class,
                            args[0], HttpStatus.SC_CREATED, null);
                    return result;
                }
                // A body that is not a JSON object, such as a bare array, throws JSONException
                // here and yields 500 instead of 200.
                jsonObject = new JSONObject(new String(response.body));
                result = new ServiceWorker.ServiceResult(FavoriteService.NewsDeleteListener.class,
                        args[0], HttpStatus.SC_OK, jsonObject);
            } catch (Exception e) {
                Logger.error(TAG, "服务器错误" + e);
                result = new ServiceWorker.ServiceResult(FavoriteService.NewsDeleteListener.class,
                        args[0], HttpStatus.SC_INTERNAL_SERVER_ERROR, jsonObject);
                return result;
            }
            return result;
        }
    }

    /**
     * 医生收藏列表调用接口
     */
    public static class DoctorFavoritesWorker extends ServiceWorker {
        private String className = getClass().getName();

        /**
         * Expects args [0] DoctorFavoritesListener and [1] access token.
         */
        public DoctorFavoritesWorker(Object... args) {
            super(args);
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.debug(TAG, className);
            List<DoctorProfile> doctoFavoritesList = null;
            ServiceWorker.ServiceResult result;
            try {
                String accessToken = (String) args[1];
                HashMap<String, String> nameValuePairs = new HashMap<>();
                nameValuePairs.put("access_token", accessToken);
                DeviceInfo.Response response = DeviceInfo.get(doctorFavoritesUrl, nameValuePairs);
                Logger.debug(TAG, "服务器返回数据:" + new String(response.body));
                if (response == null
                        || response.status != 200
                        || "".equals(new String(response.body))) {
                    Logger.debug(TAG, "服务器返回数据为空");
                    result = new ServiceWorker.ServiceResult(FavoriteService.DoctorFavoritesListener.class,
                            args[0], HttpStatus.SC_CREATED, null);
                    return result;
                }
                Gson gson = new Gson();
                Type type = new DoctorFavoritesType(this).getType();
                // Gson turns a top-level JSON array into List<DoctorProfile>. Anything else throws
                // and is reported as 500 by the catch.
                doctoFavoritesList = gson.fromJson(new String(response.body), type);
                result = new ServiceWorker.ServiceResult(FavoriteService.DoctorFavoritesListener.class,
                        args[0], HttpStatus.SC_OK, doctoFavoritesList);
            } catch (Exception e) {
                Logger.error(TAG, "服务器错误:" + e);
                result = new ServiceWorker.ServiceResult(FavoriteService.DoctorFavoritesListener.class,
                        args[0], HttpStatus.SC_INTERNAL_SERVER_ERROR, doctoFavoritesList);
                return result;
            }
            return result;
        }
    }

    /**
     * 医生收藏列表 删除
     */
    public static class DoctorDeleteWorker extends ServiceWorker {
        private String className = getClass().getName();

        public DoctorDeleteWorker(Object... args) {
            super(args);
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.debug(TAG, className);
            JSONObject jsonObject = null;
            ServiceWorker.ServiceResult result = null;
            try {
                String access_token = (String) args[1];
                // The cast works only when args[2] is a long[]. A Long[] or a single boxed long
                // throws ClassCastException and is reported as 500.
                long[] doctorIds = (long[]) args[2]; // 收藏列表id
                HashMap<String, String> nameValuePairs = new HashMap<>();
                nameValuePairs.put("access_token", access_token);
                // Each id becomes an indexed form key: ids {12, 30} give doctorShares[0].id=12 and
                // doctorShares[1].id=30. An empty array adds no keys, so only access_token is
                // posted.
                int length = doctorIds.length;
                for (int i = 0; i < length; i++) {
                    nameValuePairs.put("doctorShares[" + i + "].id", doctorIds[i] + "");
                }
                DeviceInfo.Response response = DeviceInfo.post(doctorBatchDeleteUrl, nameValuePairs);
                Logger.debug(TAG, "服务器返回数据:" + new String(response.body));
                if (response == null || response.status != HttpStatus.SC_OK
                        || "".equals(new String(response.body))) {
                    Logger.debug(TAG, "服务器返回数据为空");
                    result = new ServiceWorker.ServiceResult(FavoriteService.DoctorDeleteListener.class,
                            args[0], HttpStatus.SC_CREATED, null);
                    return result;
                }
                jsonObject = new JSONObject(new String(response.body));
                result = new ServiceWorker.ServiceResult(FavoriteService.DoctorDeleteListener.class,
                        args[0], HttpStatus.SC_OK, jsonObject);
            } catch (Exception e) {
                Logger.error(TAG, "服务器错误" + e);
                result = new ServiceWorker.ServiceResult(FavoriteService.DoctorDeleteListener.class,
                        args[0], HttpStatus.SC_INTERNAL_SERVER_ERROR, jsonObject);
                return result;
            }
            return result;
        }
    }

    /**
     * 药品收藏列表
     */
    public static class DrugFavoritesWorker extends ServiceWorker {
        private String className = getClass().getName();

        /**
         * Expects args [0] DrugFavoritesListener and [1] access token.
         */
        public DrugFavoritesWorker(Object... args) {
            super(args);
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.debug(TAG, className);
            List<CompanyBean> companyBeans = null;
            ServiceWorker.ServiceResult result;
            try {
                String accessToken = (String) args[1];
                HashMap<String, String> nameValuePairs = new HashMap<>();
                nameValuePairs.put("access_token", accessToken);
                Logger.debug(TAG, "请求服务器url:" + drugFavoritesUrl);
                DeviceInfo.Response response = DeviceInfo.get(drugFavoritesUrl, nameValuePairs);
                Logger.debug(TAG, "服务器返回数据:" + new String(response.body));
                if (response == null
                        || response.status != 200
                        || "".equals(new String(response.body))) {
                    Logger.debug(TAG, "服务器返回数据为空");
                    result = new ServiceWorker.ServiceResult(FavoriteService.DrugFavoritesListener.class, args[0], HttpStatus.SC_CREATED, null);
                    return result;
                }
                Gson gson = new Gson();
                Type type = new DrugFavoritesType(this).getType();
                // Gson fills CompanyBean fields by matching JSON names to field names, so entries
                // with other keys leave those fields unset rather than failing.
                companyBeans = gson.fromJson(new String(response.body), type);
                result = new ServiceWorker.ServiceResult(FavoriteService.DrugFavoritesListener.class,
                        args[0], HttpStatus.SC_OK, companyBeans);
            } catch (Exception e) {
                Logger.error(TAG, "服务器错误:" + e);
                result = new ServiceWorker.ServiceResult(FavoriteService.DrugFavoritesListener.class,
                        args[0], HttpStatus.SC_INTERNAL_SERVER_ERROR, companyBeans);
                return result;
            }
            return result;
        }
    }

    /**
     * 药品收藏 删除
     */
    public static class DrugDeleteWorker extends ServiceWorker {
        private String className = getClass().getName();

        public DrugDeleteWorker(Object... args) {
            super(args);
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.debug(TAG, className);
            // No data object is carried. Every ServiceResult here uses the three-argument form,
            // matching DrugDeleteListener.onResult(Integer).
            ServiceWorker.ServiceResult result;
            try {
                String access_token = (String) args[1];
                // Unboxing cast: args[2] must be a Long, which deleteDrugFavorite supplies by
                // autoboxing its long. An Integer here would throw ClassCastException and produce
                // 500.
                long drugId = (Long) args[2];
                HashMap<String, String> nameValuePairs = new HashMap<>();
                nameValuePairs.put("access_token", access_token);
                // The id is sent as decimal text, so drugId 42 becomes the form value drugId=42.
                nameValuePairs.put("drugId", drugId + "");
                Logger.debug(TAG, "请求服务器url:" + drugDeleteUrl
                        + ",drugId=" + drugId);
                DeviceInfo.Response response = DeviceInfo.post(drugDeleteUrl, nameValuePairs);
                Logger.debug(TAG, "服务器返回数据:" + new String(response.body));
                // Only the status is checked, not the body, so a 200 reply with an empty body
                // still counts as success.
                if (response == null || response.status != HttpStatus.SC_OK) {
                    Logger.debug(TAG, "服务器返回数据为空");
                    result = new ServiceWorker.ServiceResult(FavoriteService.DrugDeleteListener.class,
                            args[0], HttpStatus.SC_CREATED);
                    return result;
                }
                result = new ServiceWorker.ServiceResult(FavoriteService.DrugDeleteListener.class,
                        args[0], HttpStatus.SC_OK);
            } catch (Exception e) {
                Logger.error(TAG, "服务器错误" + e);
                result = new ServiceWorker.ServiceResult(FavoriteService.DrugDeleteListener.class,
                        args[0], HttpStatus.SC_INTERNAL_SERVER_ERROR);
                return result;
            }
            return result;
        }
    }

    /**
     * 专区疗法收藏列表
     */
    public static class ZoneCureFavoritesWorker extends ServiceWorker {
        private String className = getClass().getName();

        /**
         * Expects args [0] ZoneCureFavoritesListener and [1] access token.
         */
        public ZoneCureFavoritesWorker(Object... args) {
            super(args);
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.debug(TAG, className);
            List<ZoneCure> list = null;
            ServiceWorker.ServiceResult result;
            try {
                String accessToken = (String) args[1];
                HashMap<String, String> nameValuePairs = new HashMap<>();
                nameValuePairs.put("access_token", accessToken);
                Logger.debug(TAG, "请求服务器url:"
                        + zoneCureFavoritesUrl);
                DeviceInfo.Response response = DeviceInfo
                        .get(zoneCureFavoritesUrl, nameValuePairs);
                // Also logs the status code, which separates a 201 caused by the status from a 201
                // caused by an empty body.
                Logger.debug(TAG, "服务器返回数据:" + new String(response.body) + ",code=" + response.status);
                if (response == null || response.status != 200
                        || "".equals(new String(response.body))) {
                    Logger.debug(TAG, "服务器返回数据为空");
                    result = new ServiceWorker.ServiceResult(
                            FavoriteService.ZoneCureFavoritesListener.class, args[0],
                            HttpStatus.SC_CREATED, null);
                    return result;
                }
                Gson gson = new Gson();
                Type type = new ZoneCureFavoritesType(this).getType();
                // Expects a top-level JSON array. Each element becomes a ZoneCure through
                // ZoneCureFavoritesType.
                list = gson.fromJson(new String(response.body), type);
                result = new ServiceWorker.ServiceResult(
                        FavoriteService.ZoneCureFavoritesListener.class, args[0],
                        HttpStatus.SC_OK, list);
            } catch (Exception e) {
                Logger.error(TAG, "服务器错误:" + e);
                result = new ServiceWorker.ServiceResult(
                        FavoriteService.ZoneCureFavoritesListener.class, args[0],
                        HttpStatus.SC_INTERNAL_SERVER_ERROR, list);
                return result;
            }
            return result;
        }
    }

    /**
     * 删除专区疗法收藏列表
     */
    public static class ZoneCureDeleteWorker extends ServiceWorker {
        private String className = getClass().getName();

        /**
         * Expects args [0] ZoneCureDeleteListener, [1] access token and [2] ids as a long[].
         */
        public ZoneCureDeleteWorker(Object... args) {
            super(args);
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.debug(TAG, className);
            JSONObject jsonObject = null;
            ServiceWorker.ServiceResult result = null;
            try {
                String access_token = (String) args[1];
                long[] zoneCureIds = (long[]) args[2];
                HashMap<String, String> nameValuePairs = new HashMap<>();
                nameValuePairs.put("access_token", access_token);
                // Same indexed-key scheme as DoctorDeleteWorker under zoneCureFamousVos: ids {4,
                // 8} give zoneCureFamousVos[0].id=4 and zoneCureFamousVos[1].id=8.
                int length = zoneCureIds.length;
                for (int i = 0; i < length; i++) {
                    nameValuePairs.put("zoneCureFamousVos[" + i + "].id", zoneCureIds[i] + "");
                }
                DeviceInfo.Response response = DeviceInfo.post(zoneCureBatchDeleteUrl, nameValuePairs);
                Logger.debug(TAG, "服务器返回数据:" + new String(response.body));
                if (response == null
                        || response.status != HttpStatus.SC_OK
                        || "".equals(new String(response.body))) {
                    Logger.debug(TAG, "服务器返回数据为空");
                    result = new ServiceWorker.ServiceResult(
                            FavoriteService.ZoneCureDeleteListener.class, args[0],
                            HttpStatus.SC_CREATED, null);
                    return result;
                }
                // The body must be a JSON object. The parsed object is handed to the listener
                // whole, without reading any field.
                jsonObject = new JSONObject(new String(response.body));
                result = new ServiceWorker.ServiceResult(
                        FavoriteService.ZoneCureDeleteListener.class, args[0],
                        HttpStatus.SC_OK, jsonObject);
            } catch (Exception e) {
                Logger.error(TAG, "服务器错误" + e);
                result = new ServiceWorker.ServiceResult(
                        FavoriteService.ZoneCureDeleteListener.class, args[0],
                        HttpStatus.SC_INTERNAL_SERVER_ERROR, jsonObject);
                return result;
            }
            return result;
        }
    }
}
