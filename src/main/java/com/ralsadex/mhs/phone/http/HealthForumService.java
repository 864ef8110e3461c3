/*
 * Starts the forum, zone, doctor and drug requests without blocking. Every public method follows
 * the same three steps: it logs one method name from the current stack, wraps the caller's
 * callback and arguments in a ForumApi worker, and hands that worker to submit from BaseService.
 * No method returns data. Each nested callback interface only fixes the onResult shape that its
 * matching request reports through, always starting with an Integer result code. The service keeps
 * no state per request, so calls are independent and can be made in any order and repeated. The
 * only shared values are the log tag and the static stack index.
 */
package com.ralsadex.mhs.phone.http;

import android.content.Context;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.android.service.BaseService;
import com.ralsadex.mhs.phone.db.bean.CompanyBean;
import com.ralsadex.mhs.phone.http.bean.common.DoctorProfile;
import com.ralsadex.mhs.phone.http.bean.forum.FavoriteThread;
import com.ralsadex.mhs.phone.http.bean.forum.ForumPost;
import com.ralsadex.mhs.phone.http.bean.forum.ForumThread;
import com.ralsadex.mhs.phone.http.bean.forum.Plate;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneCure;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneCureEvaluation;

import java.util.List;

import org.json.JSONObject;

public class HealthForumService extends BaseService {
	/**
	 * Tag passed with each debug line. As an instance field it is copied into every service
	 * object, unlike the static final tag in HealthToolsService.
	 */
	private String LOG_TAG = "HealthForumService";
	private Context context;
	
	/** 返回堆栈中调用的方法. **/
	private static int stackIndex = 4;

	public HealthForumService(Context context) {
		// Only stores the context. Constructing the service sends nothing; work starts with the
		// first fetch or post call.
		this.context = context;
	}

	/* ----- interface ----- */
	
	/* ----- 通过板块ID获得推荐或置顶的分区内容 ----- */
	/**通过板块ID获得推荐或置顶的分区内容接口回调. **/
	public interface ForumItemListCallback2 {
		/**
		 * 结果返回
		 * @param code
		 * 				结果码，
		 * @param items
		 * 				分区内容
		 */
		public void onResult(Integer code, List<ZoneCure> items);
	}
	
	/**
	 * 通过板块ID获得推荐或置顶的分区内容. <br/>
	 * @param plateId
	 *            当前分区板块ID
	 * @param pageNum
	 *            pageNum
	 * @param pageSize
	 *            pageSize
	 * @param callback
	 *            回调
	 */
	public void fetchZoneCuresByPlate(int plateId, int pageNum, int pageSize, final ForumItemListCallback2 callback){
		// Reads the stack trace at position stackIndex, which is 4. The lowest positions hold the
		// stack-walking frames themselves, so position 4 names a frame above this method in the
		// call chain, not this method. A trace with fewer than five frames would throw here,
		// before any worker is created.
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// The callback goes first, then plateId, pageNum and pageSize in that order. Because all
		// three are ints, swapping two of them still compiles but asks for the wrong plate or
		// page.
		Runnable runnable = new ForumApi.ZoneCureListByPlateWorker(callback, plateId, pageNum, pageSize);
		// Returns right away. The List<ZoneCure> reaches the caller only through
		// ForumItemListCallback2, never as a return value.
		submit(runnable);
	}
	
	/* ----- 通过分区ID和分区内容ID获取咨询内容 ----- */
	/**通过分区ID和分区内容ID获取咨询内容接口回调. **/
	public interface ForumItemCallback {
		/**
		 * 结果返回
		 * @param code，
		 * 				结果码，
		 * 
		 * @param item
		 * 				分区内容
		 */
		public void onResult(Integer code,ZoneCure item);
	}
	
	/**
	 * 通过分区ID和分区内容ID获取咨询内容. <br/>
	 * @param zoneId
	 *            分区ID
	 * @param zoneCureId
	 *            分区咨询ID
	 * @param option
	 *            点击次数(0遍历浏览1显示大图)
	 * @param callback
	 *            回调
	 */
	public void fetchZoneCureById(int zoneId, long zoneCureId, int option,ForumItemCallback callback){
		// Uses the same static stackIndex as every other method, so changing it changes the logged
		// name for all of them at once.
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// zoneCureId is a long, while zoneId and option are ints. option is passed on unchecked,
		// so values other than 0 and 1 still reach the worker.
		Runnable runnable = new ForumApi.ZoneCureByIdWorker(callback, zoneId, zoneCureId, option);
		// The single ZoneCure comes back later through ForumItemCallback.
		submit(runnable);
	}
	
	/* ----- 通过分区ID和分区关键字进行查询 ----- */
	/**通过分区ID和分区关键字进行查询接口回调. **/
	public interface ForumItemListCallback3 {
		/**
		 * 结果返回 
		 * @param code，结果码
		 * 				
		 * @param items
		 * 				分区内容
		 */
		public void onResult(Integer code, List<ZoneCure> items);
	}
	
	/**
	 * 分区 通过分区ID和分区关键字进行查询. <br/>
	 * @param plateId 版块ID
	 * @param keys 查询关键字
	 * @param pageNum 第几页
	 * @param pageSize 每页大小
	 * @param callback 回调
	 */
	public void fetchZoneCuresByName(int plateId, String keys, int pageNum, int pageSize, final ForumItemListCallback3 callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// keys is passed on exactly as given; null or empty search text is not rejected at this
		// level.
		Runnable runnable = new ForumApi.ZoneCureByNameWorker(callback, plateId, keys, pageNum, pageSize);
		// Results come back through ForumItemListCallback3, whose onResult has the same shape as
		// ForumItemListCallback2.
		submit(runnable);
	}
	
	/* ----- 收藏了的分区内容 ----- */
	/**收藏了的分区内容接口回调. **/
	public interface ForumJsonCallback {
		/**
		 * 结果返回
		 * @param code，
		 * 				结果码，
		 * @param json
		 * 				json
		 */
		public void onResult(Integer code,JSONObject json);
	}
	
	/**
	 *  收藏了的分区内容. <br/>
	 * @param token 十六进制数字,用来验证身份
	 * @param pageNum 第几页
	 * @param pageSize 每页大小
	 * @param userId 用户ID,可以为空字符串，token和用户必须匹配
	 * @param callback 回调
	 */
	public void fetchZoneCureFavorites(String token,
			int pageNum, long pageSize, long userId, final ForumJsonCallback callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// Unlike the other paging methods, pageSize and userId are longs here. The order token,
		// pageNum, pageSize, userId must match the positions the worker reads.
		Runnable runnable = new ForumApi.ZoneCureFavoritesWorker(callback, token, pageNum, pageSize, userId);
		// The reply is handed back as a raw JSONObject through ForumJsonCallback, not as typed
		// beans.
		submit(runnable);
	}
	
	/* ----- 获取所有分区内容信息 ----- */
	/**获取所有分区内容信息接口回调. **/
	public interface ForumItemListCallback {
		/**
		 * 结果返回 ，
		 * @param code，
		 * 				结果码，
		 * @param itemList
		 * 				分区内容信息
		 */
		public void onResult(Integer code,List<ZoneCureEvaluation> itemList);
	}
	
	/**
	 * 获取分区内容信息. <br/>
	 * @param id
	 * 				分区内容ID
	 * @param pageNum
	 * 				第几页
	 * @param pageSize
	 * 				每页大小
	 * @param callback
	 * 					回调
	 */
	public void fetchZoneCureEvaluationInfo(long id,int pageNum,int pageSize,final ForumItemListCallback callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// id is the long zone-cure item id. It is followed by pageNum and pageSize, and their
		// order is the only thing that tells them apart.
		Runnable runnable = new ForumApi.ZoneCureEvaluationInfoWorker(callback, id, pageNum, pageSize);
		// Evaluations arrive as List<ZoneCureEvaluation> through ForumItemListCallback.
		submit(runnable);
	}
	
	/* ----- 提交分区内容或评论 ----- */
	/**提交分区内容或评论接口回调. **/
	public interface ForumJsonCallback7 {
		/**
		 * 结果返回 
		 * @param code
		 * 				结果码，
		 * @param json
		 * 				json
		 */
		public void onResult(Integer code,JSONObject json);
	}
	
	/**
	 * 提交分区内容或评论. <br/>
	 * @param token
	 *            十六进制数字,用来验证身份
	 * @param type
	 *            2表示提交评论,1表示提交分区内容
	 * @param userId
	 *            用户ID,可以为空字符串，token和用户必须匹配
	 * @param typeId
	 *            分区TabsId，分区内容ZoneCureId（此项如果为0，则表示分区内容ID不受限制，否则属于某个分区内容下的提交评论）
	 * @param quotes
	 *            被评论ID
	 * @param content
	 * 				提交内容
	 * @param callback
	 *            回调
	 */
	public void evaluateZoneCure(String token,int type,long userId,long typeId,int quotes,String content,final ForumJsonCallback7 callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// Worked example: a comment under zone-cure item 42 that quotes evaluation 7 is sent as
		// type 2, typeId 42, quotes 7. None of these values is validated here.
		Runnable runnable = new ForumApi.ZoneCureEvaluateWorker(callback, token, type, userId, typeId, quotes, content);
		// The outcome comes back as JSON through ForumJsonCallback7. Queuing the same submission
		// twice sends it twice, because nothing here removes duplicates.
		submit(runnable);
	}
	
	
	/* ----- 点赞接口(点赞/踩) ----- */
	/**点赞接口(点赞/踩). **/
	public interface ForumJsonCallback4 {
		/**
		 * 结果返回
		 * @param json
		 * 				json
		 */
		public void onResult(Integer code,JSONObject json);
	}
	
	
	/**
	 * 点赞接口(点赞/踩). <br/>
	 * @param token 十六进制数字,用来验证身份
	 * @param threadsId 贴子ID
	 * @param commentId 回复ID
	 * @param best best = 1： 赞，best = -1： 踩。
	 * @param callback 回调
	 */
	public void supportThread(String token,String threadsId,String commentId,int best, final ForumJsonCallback4 callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// threadsId and commentId are Strings here, while favoriteThread and replyThread take int
		// ids. best is forwarded unchecked, so 0 or 2 reaches the worker just like 1 or -1.
		Runnable runnable = new ForumApi.ThreadSupportWorker(callback, token, threadsId, commentId, best);
		// ForumJsonCallback4 receives the code and the raw JSON reply.
		submit(runnable);
	}
	/* ----- 通过板块ID获取论坛贴子 ----- */
	/**通过板块ID获取论坛贴子接口回调. **/
	public interface ForumBeanListCallback2 {
		/**
		 * 论坛贴子回调 
		 * @param code
		 * 				结果码，
		 * @param data
		 * 				返回的贴子结果List数据
		 */
		public void onResult(Integer code,List<ForumThread> data);
	}
	
	/**
	 * 分区内容加载 通过板块ID获取论坛贴子. <br/>
	 * @param token
	 *            十六进制数字,用来验证身份
	 * @param page
	 * 				加载第几页
	 * @param orderby
	 * 			    0标题，1作者，2时间，3查看，4最后评论，5评论
	 * @param plateId
	 *            板块ID
	 * @param types
	 *            板块分类
	 * @param callback
	 *            回调
	 */
	public void fetchThreadListByType(String token,
			int page, int orderby, int plateId, String types, final ForumBeanListCallback2 callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// orderby travels as its numeric code, 0 to 5. An out-of-range value is not caught at this
		// level, and types goes along as free text.
		Runnable runnable = new ForumApi.ThreadListByTypeWorker(callback, token, page, orderby, plateId, types);
		// Threads arrive as List<ForumThread> through ForumBeanListCallback2.
		submit(runnable);
	}

	/* ----- 通过板块ID获得推荐或置顶的专家内容 ----- */
	/**分区专家内容接口回调. **/
	public interface ForumTopicListCallback2 {
		/**
		 * 结果返回 
		 * @param code
		 * 				结果码，
		 * @param topicList
		 * 				专家内容
		 */
		public void onResult(Integer code, List<DoctorProfile> topicList);
	}
	
	/**
	 * 分区内容中的专家内容. <br/>
	 * @param parentId
	 *            当前分区板块ID
	 * @param pageNum
	 *            pageIndex
	 * @param pageSize
	 *            pageSize
	 * @param callback
	 *            回调
	 */
	public void fetchZoneDoctorsById(int parentId, int pageNum, int pageSize,final ForumTopicListCallback2 callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// parentId is the plate or zone whose doctors are listed. It is followed by the same
		// pageNum and pageSize pair used by the other paged calls.
		Runnable runnable = new ForumApi.ZoneDoctorByIdWorker(callback, parentId, pageNum, pageSize);
		// DoctorProfile results come back through ForumTopicListCallback2.
		submit(runnable);
	}
	
	/* ----- 专家的分区内容中的关键字查询 ----- */ 
	/**分区专家内容接口回调. **/
	public interface ForumTopicListCallback {
		/**
		 * 结果返回 
		 * @param code
		 * 				结果码，
		 * @param topicList
		 * 				专家内容
		 */
		public void onResult(Integer code,List<DoctorProfile> topicList);
	}
	/**
	 * 分区内容中的专家内容关键字查询. <br/>
	 * @param parentId
	 *            在父分区id(就是每个分区ID:比如分区530里有个ID为112的专家,此处就是530)父ID
	 * @param keys 分区内容中关键字查询
	 * @param pageNum
	 * 				第几页
	 * @param pageSize
	 * 				每页大小
	 * @param callback
	 * 					回调
	 * 
	 */
	public void fetchZoneDoctorsByName(int parentId, String keys,int pageNum,int pageSize,final ForumTopicListCallback callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// Worked example: to search the doctors inside zone 530, pass parentId 530 with the search
		// text, not the id of a single doctor.
		Runnable runnable = new ForumApi.ZoneDoctorByNameWorker(callback, parentId, keys, pageNum, pageSize);
		// Matches come back as List<DoctorProfile> through ForumTopicListCallback, which has the
		// same shape as ForumTopicListCallback2.
		submit(runnable);
	}

	/* ----- 获取板块常用药品 ----- */
	/**获取板块常用药品接口回调. **/
	public interface ForumDbListCallback2 {
		/**
		 * 结果返回 
		 * @param code
		 * 				结果码，
		 * @param brandBeanList
		 * 				药品 list
		 */
		public void onResult(Integer code,List<CompanyBean> brandBeanList);
	}
	
	/**
	 * 获取板块常用药品. <br/>
	 * @param plateId
	 *            板块ID
	 * @param pageNum
	 *            pageIndex
	 * @param pageSize
	 *            pageSize
	 * @param callback
	 *            回调
	 * 
	 */
	public void fetchPlateDrugs(int plateId, int pageNum, int pageSize,final ForumDbListCallback2 callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// Common drugs for the plate are reported as List<CompanyBean> through
		// ForumDbListCallback2.
		Runnable runnable = new ForumApi.PlateDrugsWorker(callback, plateId, pageNum, pageSize);
		submit(runnable);
	}
	
	/* ----- 模糊搜索板块常用药品 -----  */
	/**模糊搜索板块常用药品接口回调. **/
	public interface ForumDbListCallback {
		/**
		 * 结果返回 
		 * @param code
		 * 				结果码，
		 * @param brandBeanList
		 * 				模糊搜索板块常用药品 ，药品list
		 * 
		 */
		public void onResult(Integer code, List<CompanyBean> brandBeanList);
	}
	
	/**
	 * 模糊搜索板块常用药品. <br/>
	 * @param plateId
	 *            版块ID(为0时不作为查询条件)
	 * @param keys
	 * 				搜索关键字
	 * @param pageNum
	 * 				第几页
	 * @param pageSize
	 * 				每页大小
	 * @param callback
	 * 					回调
	 */
	public void fetchPlateDrugsByName(int plateId, String keys, int pageNum, int pageSize,final ForumDbListCallback callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// plateId 0 is still passed on as a normal int; turning it into "no plate filter" is left
		// to the request itself.
		Runnable runnable = new ForumApi.PlateDrugsByNameWorker(callback, plateId, keys, pageNum, pageSize);
		// Drug matches come back through ForumDbListCallback.
		submit(runnable);
	}
	
	/* ----- 获取板块贴子数量 ----- */ 
	/**获取板块贴子数量接口回调. **/
	public interface ForumCategoryListCallback {
		/**
		 * 结果返回 ，
		 * @param code，
		 * 				结果码，
		 * @param result
		 * 				结果
		 */
		public void onResult(Integer code,List<Plate> result);
	}
	
	/**
	 * 获取板块贴子数量. <br/>
	 * @param result 板块list
	 * @param token
	 * 				token,如果登陆了就传,否则传空即可
	 * @param callback
	 * 				回调
	 */
	public void fetchPlateNumbers(List<Plate> result,String token,final ForumCategoryListCallback callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// The caller's own List<Plate> object is handed to the worker, not a copy. The caller
		// should leave it unchanged until ForumCategoryListCallback fires.
		Runnable runnable = new ForumApi.PlateNumberWorker(callback, result, token);
		// token may be empty when the user is not logged in, and it is forwarded either way.
		submit(runnable);
	}

	
	/* ----- 模糊查询板块贴子 ----- */ 
	/**模糊查询板块贴子接口回调. **/
	public interface ForumBeanListCallback {
		/**
		 * 结果返回 
		 * @param code
		 * 				 结果码，
		 * @param forumBeanList
		 * 				 模糊搜索板块贴子 ，所得到的想要的贴子list
		 */
		public void onResult(Integer code,List<ForumThread> forumBeanList);
	}
	
	/**
	 * 模糊查询板块贴子. <br/>
	 * @param token
	 * 				十六进制数字,用来验证身份
	 * @param pageSize
	 *            pageSize
	 * @param pageIndex
	 *            pageIndex
	 * @param type
	 *            板块ID
	 * @param keys
	 *            搜索关键字
	 * @param callback
	 * 
	 */
	public void searchThreads(String token, int pageSize, int pageIndex, int type, String keys, final ForumBeanListCallback callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// The order here is pageSize before pageIndex, the reverse of the pageNum-then-pageSize
		// order used by the zone methods. Callers must follow this method's own parameter order.
		Runnable runnable = new ForumApi.ThreadsByKeyWorker(callback, token, pageSize, pageIndex, type, keys);
		// Matching threads come back as List<ForumThread> through ForumBeanListCallback.
		submit(runnable);
	}
	
	/* ----- 通过板块ID和板块贴子ID获取论贴子内部贴子详细内容 ----- */	
	/**通过板块ID和板块贴子ID获取贴子详细,楼主,回复,全部都在里面接口回调. **/
	public interface ForumNestedListCallback {
		/**
		 *  结果返回 
		 * @param code
		 * 				结果码，
		 * @param postList
		 * 				回复的贴子
		 * @param bean
		 * 				贴子
		 */
		public void onResult(Integer code,List<ForumPost> postList, ForumThread bean);
	}
	
	/**
	 * 通过板块ID和板块贴子ID获取论贴子内部贴子详细内容. <br/>
	 * @param theardId
	 * 				贴子当前所在的版块ID
	 * 
	 * @param id
	 * 				贴子ID 
	 * @param pageSize
	 *            pageSize
	 * @param pageIndex
	 *            pageIndex
	 * @param token
	 * 				token 贴子信息是否收藏过，上锁等做判断用的。 非必填
	 * @param callback
	 * 					回调
	 */
	public void fetchThreadInfo(int theardId, int id, final int pageSize, int pageIndex, String token,
			final ForumNestedListCallback callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// theardId is the plate holding the thread and id is the thread itself. token is optional
		// and is forwarded as given, including null.
		Runnable runnable = new ForumApi.ThreadInfoWorker(callback, theardId,
				id, pageSize, pageIndex, token);
		// ForumNestedListCallback is the only callback here that returns two payloads: the reply
		// posts and the thread bean.
		submit(runnable);
	}
	
	/* ----- 获取所有我收藏过得论坛贴子 ----- */ 
	/**获取所有我收藏过得论坛贴子接口回调. **/
	public interface ForumEntryListCallback {
		/**
		 * 结果返回 
		 * @param code
		 * 				结果码，
		 * @param dataList
		 * 				所有收藏过得数据
		 */
		public void onResult(Integer code,List<FavoriteThread> dataList);
	}
	
	/**
	 * 获取所有我收藏过得论坛贴子. <br/>
	 * @param token
	 * 				token token,验证身份
	 * @param callback 回调
	 */
	public void fetchMyFavoriteThreads(String token, final ForumEntryListCallback callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// Only the token identifies the user. There are no paging arguments, so one call asks for
		// the whole favorites list.
		Runnable runnable = new ForumApi.MyFavoriteThreadsWorker(callback, token);
		// Favorites come back as List<FavoriteThread> through ForumEntryListCallback.
		submit(runnable);
	}

	/* ----- 贴子收藏,当在贴子内部时 ----- */
	/** 贴子收藏,当在贴子内部时接口回调. **/
	public interface ForumJsonCallback3 {
		/**
		 * 结果返回 
		 * @param code 结果码，
		 * @param json  正确信息
		 * 		errno: 出错代码（0：没错误，1：传入参数类型错误，2：失败，3：没有权限，4没有登录，5没有找到相关条目 ）
		 */
		public void onResult(Integer code,JSONObject json);
	}
	
	/**
	 * 贴子收藏,当在贴子内部时 .<br/>
	 * @param token token
	 * 				token token,验证身份
	 * @param threadsId threadsId,贴子id
	 * 				threadsId
	 * @param classId classId,分区内容,可以为null
	 * 				分区内容,可以为null
	 * @param showComment showComment
	 * 				是否把回复追加到收藏章节
	 * @param callback 回调
	 */
	public void favoriteThread(String token,int threadsId,String classId,String showComment,final ForumJsonCallback3 callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// classId may be null and showComment is a String flag. Both are forwarded without checks,
		// in the order token, threadsId, classId, showComment.
		Runnable runnable = new ForumApi.ThreadFavoriteWorker(callback, token, threadsId, classId, showComment);
		// The errno value that the callback documents comes back inside the JSONObject, separate
		// from the Integer code.
		submit(runnable);
	}
	
	/* ----- 删除贴子收藏 ----- */
	/**删除贴子收藏接口回调. **/
	public interface ForumJsonCallback2 {
		/**
		 * 结果返回 
		 * @param code
		 * 				结果码，
		 * @param json
		 * 				返回删除结果
		 */
		public void onResult(Integer code,JSONObject json);
	}
	
	/**
	 * 删除贴子收藏.<br/>
	 * @param token
	 * 				token token,验证身份
	 * @param fids 收藏贴子所在的块,多个用逗号隔开,不加参数的话就是删除全部
	 * @param callback 回调
	 */
	public void deleteFavorites(String token,String fids,final ForumJsonCallback2 callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// fids is forwarded as is, including null or empty. Per this method's contract that can
		// mean deleting every favorite, so a partial delete needs at least one id.
		Runnable runnable = new ForumApi.FavoriteDeleteWorker(callback, token, fids);
		// The delete outcome arrives as JSON through ForumJsonCallback2.
		submit(runnable);
	}

	
	/* ----- 板块回复,当在贴子内部时 ----- */
	/** 板块回复,当在贴子内部时. **/
	public interface ForumJsonCallback5 {
		/**
		 * 结果返回 
		 * @param code 结果码，
		 * @param json  正确信息
		 * 		
		 */
		public void onResult(Integer code,JSONObject json);
	}
	
	/**
	 *  板块回复,当在贴子内部时 .<br/>
	 * @param token
	 * 				token token,验证身份
	 * @param tId
	 * 				贴子所在的ID
	 * @param id
	 * 				贴子所在的回复ID
	 * @param content
	 * 				回复内容
	 * @param callback 回调
	 */
	public void replyThread(String token,int tId,int id,String content,final ForumJsonCallback5 callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// tId names the thread and id the reply being answered. Both are ints and easy to swap by
		// mistake, since neither is checked here.
		Runnable runnable = new ForumApi.ThreadReplyWorker(callback, token, tId, id, content);
		// ForumJsonCallback5 receives the server's JSON reply.
		submit(runnable);
	}
	
	/* ----- 论坛发表新贴 ----- */
	/**论坛发表新贴接口回调. **/
	public interface ForumJsonCallback6 {
		/**
		 * 结果返回 
		 * @param code
		 * 				结果码，
		 * @param json
		 * 				
		 */
		public void onResult(Integer code,JSONObject json);
	}
	
	/**
	 *  板块发表新贴子.<br/>
	 * @param token
	 *            token,验证身份
	 * @param plateId
	 *            板块ID
	 * @param title
	 * 				贴子标题
	 * @param description
	 * 				贴子内容
	 * @param callback 回调
	 */
	public void releaseThread(String token, int plateId, String title, String description,final ForumJsonCallback6 callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// title and description are sent unchanged. Submitting twice posts two threads, because
		// there is no de-duplication here.
		Runnable runnable = new ForumApi.ThreadReleaseWorker(callback, token, plateId, title, description);
		// The new-thread outcome comes back as JSON through ForumJsonCallback6.
		submit(runnable);
	}
	
	/* ----- 检查贴子是否收藏过 ----- */
	/**检查贴子是否收藏过接口回调. **/
	public interface ForumCountCallback {
		/**
		 * 结果返回
		 * @param code
		 * 				结果码，
		 * @param count
		 * 				返回结果数字count
		 */
		public void onResult(Integer code,int count);
	}
	
	/**
	 * 检查贴子是否收藏过 .<br/>
	 * @param fids fids,收藏恬所在的板块，用【,】分割.
	 * @param userId userId,用户ID，需要和token对应.
	 * @param threadsId threadsId,贴子id
	 * @param callback callback,回调
	 */
	public void fetchFavoriteStatus(String fids,long userId,int threadsId, final ForumCountCallback callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// This is the one favorites call that takes a userId instead of a token. fids lists plates
		// separated by commas.
		Runnable runnable = new ForumApi.FavoriteStatusWorker(callback, fids, userId, threadsId);
		// ForumCountCallback reports a plain int count rather than JSON.
		submit(runnable);
	}
	
	/* ----- 页面PV提交 ----- */
	/**页面PV提交接口回调. **/
	public interface ForumVoidCallback {
		/**
		 * 结果返回
		 * @param code
		 * 				结果码，
		 */
		public void onResult(Integer code);
	}
	
	/**
	 * 页面PV提交.<br/>
	 * @param  plateId plateId,版块ID
	 * @param callback callback,回调.
	 */
	public void fetchPlatePageViews(int plateId, final ForumVoidCallback callback){
		Logger.debug(LOG_TAG, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
		// Only the plate id is sent with this request.
		Runnable runnable = new ForumApi.PlatePageViewsWorker(callback, plateId);
		// ForumVoidCallback carries just the result code, with no payload.
		submit(runnable);
	}
}
