/*
 * Starts requests that load and delete the user's news, doctor, drug and zone-cure favorites. Each
 * public method logs a method name from the stack trace, wraps the listener and its arguments in
 * the matching FavoriteWorkers worker, and hands the worker to BaseService.submit. The workers
 * read the listener at args[0], the access token at args[1] and any ids at args[2], so the
 * constructor argument order is the contract between the two classes. Results come back through
 * the nested listener interfaces with an HTTP-style code.
 */
package com.ralsadex.mhs.phone.http;

import android.content.Context;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.service.BaseService;
import com.ralsadex.mhs.phone.db.bean.CompanyBean;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneCure;
import com.ralsadex.mhs.phone.http.bean.common.DoctorProfile;
import com.ralsadex.mhs.phone.http.bean.news.NewsFavoritesBean;

import java.util.List;

import org.json.JSONObject;

public class FavoriteService extends BaseService {
    /**
     * Index into the current thread's stack trace whose method name each call logs.
     * FeedbackService2 uses 2 here, so the two services log different frames for the same call
     * shape.
     */
    private static int stackDepth = 3;
    private String serviceTag = "FavoriteService";
    private Context context;

    public FavoriteService(Context context) {
        this.context = context;
    }

    /**
     * 资讯收藏列表
     *
     * @param accessToken
     * @param favoritesListener
     */
    public void getNewsFavorites(String accessToken, NewsFavoritesListener favoritesListener) {
        // The listener goes first and the token second, because NewsFavoritesWorker reads the
        // listener from args[0] and the token from args[1].
        Logger.debug(serviceTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FavoriteWorkers.NewsFavoritesWorker worker = new FavoriteWorkers.NewsFavoritesWorker(favoritesListener, accessToken);
        submit(worker);
    }

    /**
     * 资讯收藏列表删除
     *
     * @param accessToken
     * @param ids         收藏列表id
     * @param deleteListener
     */
    public void deleteNewsFavorites(String accessToken, String ids, NewsDeleteListener deleteListener) {
        // The ids string is sent unchanged as the single ids form value. The worker neither splits
        // nor checks it.
        Logger.debug(serviceTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FavoriteWorkers.NewsDeleteWorker worker = new FavoriteWorkers.NewsDeleteWorker(deleteListener, accessToken, ids);
        submit(worker);
    }

    /**
     * 医生收藏列表调用接口
     *
     * @param access_token
     * @param favoritesListener
     */
    public void getDoctorFavorites(String access_token, DoctorFavoritesListener favoritesListener) {
        // Same listener-then-token order as getNewsFavorites. The worker parses the reply into a
        // List<DoctorProfile>.
        Logger.debug(serviceTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FavoriteWorkers.DoctorFavoritesWorker favoritesWorker = new FavoriteWorkers.DoctorFavoritesWorker(favoritesListener, access_token);
        submit(favoritesWorker);
    }

    /**
     * 删除医生收藏列表
     *
     * @param access_token
     * @param doctorIds
     * @param deleteListener
     */
    public void deleteDoctorFavorites(String access_token, long[] doctorIds, DoctorDeleteListener deleteListener) {
        // Each id becomes its own doctorShares[i].id form field. An empty array posts only the
        // token, and a null array makes the worker throw and report 500.
        Logger.debug(serviceTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FavoriteWorkers.DoctorDeleteWorker deleteWorker = new FavoriteWorkers.DoctorDeleteWorker(deleteListener, access_token, doctorIds);
        submit(deleteWorker);
    }

    /**
     * 药品收藏列表
     *
     * @param access_token
     * @param favoritesListener
     */
    public void getDrugFavorites(String access_token, DrugFavoritesListener favoritesListener) {
        // The parsed reply reaches DrugFavoritesListener as CompanyBean objects from the db.bean
        // package rather than an http bean type.
        Logger.debug(serviceTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FavoriteWorkers.DrugFavoritesWorker favoritesWorker = new FavoriteWorkers.DrugFavoritesWorker(favoritesListener, access_token);
        submit(favoritesWorker);
    }

    /**
     * 删除药品收藏
     *
     * @param access_token
     * @param drugId
     * @param deleteListener
     */
    public void deleteDrugFavorite(String access_token, long drugId, DrugDeleteListener deleteListener) {
        // The primitive drugId is boxed to Long by the varargs call, and Long is exactly the type
        // DrugDeleteWorker casts args[2] to.
        Logger.debug(serviceTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FavoriteWorkers.DrugDeleteWorker deleteWorker = new FavoriteWorkers.DrugDeleteWorker(deleteListener, access_token, drugId);
        submit(deleteWorker);
    }

    /**
     * 专区疗法收藏列表
     *
     * @param access_token
     * @param listener
     */
    public void getZoneCureFavorites(String access_token, ZoneCureFavoritesListener listener) {
        Logger.debug(serviceTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FavoriteWorkers.ZoneCureFavoritesWorker zoneCureFavoritesWorker = new FavoriteWorkers.ZoneCureFavoritesWorker(listener, access_token);
        submit(zoneCureFavoritesWorker);
    }

    /**
     * 删除专区疗法收藏列表
     *
     * @param access_token
     * @param zoneCureIds
     * @param zoneCureDeleteListener
     */
    public void deleteZoneCureFavorites(String access_token, long[] zoneCureIds, ZoneCureDeleteListener zoneCureDeleteListener) {
        // Ids are posted as indexed zoneCureFamousVos[i].id fields, in array order.
        Logger.debug(serviceTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FavoriteWorkers.ZoneCureDeleteWorker zoneCureDeleteWorker = new FavoriteWorkers.ZoneCureDeleteWorker(zoneCureDeleteListener, access_token, zoneCureIds);
        submit(zoneCureDeleteWorker);
    }

    /**
     * A resultCode of 200 carries the parsed list. A code of 201 means a non-200 status or an
     * empty body and comes with a null list. A code of 500 follows a caught exception, with the
     * list usually null.
     */
    public interface NewsFavoritesListener {
        // 资讯 收藏列表
        void onResult(Integer resultCode, List<NewsFavoritesBean> newsFavoritesList);
    }

    /**
     * On 200, jsonObject is the reply body parsed as a JSON object. On 201 it is null. A body that
     * is not a JSON object ends as 500.
     */
    public interface NewsDeleteListener {
        // 资讯 收藏列表 删除
        void onResult(Integer resultCode, JSONObject jsonObject);
    }

    /**
     * The codes mean the same as in NewsFavoritesListener. The list holds DoctorProfile entries.
     */
    public interface DoctorFavoritesListener {
        // 医生 收藏列表
        void onResult(Integer resultCode, List<DoctorProfile> newsFavoritesList);
    }

    public interface DoctorDeleteListener {
        // 医生收藏列表 删除
        void onResult(Integer resultCode, JSONObject jsonObject);
    }

    public interface DrugFavoritesListener {
        // 药品收藏
        void onResult(Integer resultCode, List<CompanyBean> companyBeans);
    }

    /**
     * Only a code is reported. It is 200 whenever the POST returned status 200, even with an empty
     * body, 201 for any other status, and 500 after an exception.
     */
    public interface DrugDeleteListener {
        // 药品收藏 删除
        void onResult(Integer resultCode);
    }

    /**
     * The codes mean the same as in NewsFavoritesListener. The list holds ZoneCure entries parsed
     * from a JSON array.
     */
    public interface ZoneCureFavoritesListener {
        // 专区疗法收藏列表
        void onResult(Integer resultCode, List<ZoneCure> list);
    }

    /**
     * The codes mean the same as in NewsDeleteListener. On 200 the listener gets the whole reply
     * object.
     */
    public interface ZoneCureDeleteListener {
        // 删除专区疗法收藏列表
        void onResult(Integer resultCode, JSONObject jsonObject);
    }
}
