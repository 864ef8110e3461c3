package com.ralsadex.mhs.phone.http;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.logging.DeviceInfo;
import com.ralsadex.mhs.android.logging.DeviceInfo.Response;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.phone.http.RequestSender.DetailCallback;
import com.ralsadex.mhs.phone.http.RequestSender.PostListCallback;
import com.ralsadex.mhs.phone.http.RequestSender.PostStatsCallback;
import com.ralsadex.mhs.phone.http.RequestSender.ThreadCallback;
import com.ralsadex.mhs.phone.http.RequestSender.UserInfoCallback;
import com.ralsadex.mhs.phone.http.bean.doctor.DoctorEvaluateBriefsResp;
import com.ralsadex.mhs.phone.http.bean.doctor.DoctorInfo;
import com.ralsadex.mhs.phone.http.bean.doctor.SearchDoctorResp;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The DoctorApi implements the doctor related API functions.
 */
public class DoctorApi {
    /* 医生信息 */
    private static final String DOCTOR_INFO_URL = "http://api.medical-portal.example:80/1/doctor/info";
    
    /* 查询排班信息 */
    private static final String SCHEDULE_BY_DAY_URL = "http://api.medical-portal.example:80/1/doctor/schedule/by_day";
    
    /* 按科室标准科室Id分页查询医生 */
    private static final String STD_DEPT_SEARCH_URL = "http://api.medical-portal.example:80/1/doctor/search/std_dept"; 
    
    /* 按疾病名分页查询医生 */
    private static final String DISEASE_SEARCH_URL = "http://api.medical-portal.example:80/1/doctor/search/disease"; 
    
    /* 按医生姓名分页查询医生信息 */
    private static final String DOCTOR_NAME_SEARCH_URL = "http://api.medical-portal.example:80/1/doctor/search/doctor_name"; 
    
    /* 分页查询医生评价 */
    private static final String EVALUATES_URL = "http://api.medical-portal.example:80/1/consult/evaluates"; 
    
    /* 提交医生评价 */
    private static final String EVALUATE_URL = "http://api.medical-portal.example:80/1/consult/evaluate"; 
    
    /**
     * The DoctorScheduleTask implements SUB-THREAD for query the doctor info by doctor id from server, the parsed
     * result is handed to the callback for update UI.
     */
    public static class DoctorScheduleTask extends ServiceWorker {
        /**
         * Positional arguments: params[0] is handed back unchanged in every result as the callback
         * target, and params[1] must be a Long doctor id; a different type makes the cast throw
         * before the request is sent.
         */
        public DoctorScheduleTask(Object... params) {
            super(params);
        }
        
        @SuppressWarnings("rawtypes")
        @Override
        public Runnable doWork(Object[] params) {
            /* basic info */
            long doctorId = (Long) params[1];
            
            /* Prepare the http request parameters */
            try {
                StringBuffer sb = new StringBuffer(DOCTOR_INFO_URL);
                sb.append("?doctor_id=").append(doctorId);
                
                /* send the http GET request to the server */
                Response response = DeviceInfo.get(sb.toString(), null);
                // A null response, any status other than 200, or an empty body all fall through to
                // the 201 result, so a caller never receives a 200 with a null payload from this
                // path.
                if (response != null && response.status == 200 &&
                        !"".equals(new String(response.body))) {
                    /* convert result */
                    DoctorInfo result = (DoctorInfo)new Gson().fromJson(new String(response.body),
                            DoctorInfo.class);
                    // The body is parsed as DoctorInfo and delivered through UserInfoCallback, not
                    // a schedule list type, so a receiver must expect a DoctorInfo here.
                    return new ServiceResult(UserInfoCallback.class, params[0], 200, result);
                }
            } catch(Exception e) { 
                /* here means something wrong about network or ilegal response data */
            }
            // Reached on network failure, parse failure or a non-200 reply; 201 with a null
            // payload is the single failure signal of this task.
            return new ServiceResult(UserInfoCallback.class, params[0], 201, null);
        }
    }
    
    /**
     * The DoctorScheduleOnDayTask implements SUB-THREAD for query the doctor schedules on a given day. 
     */
    public static class DoctorScheduleOnDayTask extends ServiceWorker {
        /**
         * Expects params[0] as the callback target, params[1] as the Long doctor id and params[2]
         * as the Long day; both numbers are copied into the query string as plain decimal values.
         */
        public DoctorScheduleOnDayTask(Object... params) {
            super(params);
        }
        
        @SuppressWarnings("rawtypes")
        @Override
        public Runnable doWork(Object[] params) {
            /* basic info */
            long doctorId = (Long) params[1];
            long day = (Long) params[2];
            
            /* Prepare the http request parameters */
            try {
                StringBuffer sb = new StringBuffer(SCHEDULE_BY_DAY_URL);
                // Example: doctor 12 and day 3 give "...by_day?doctor_id=12&day=3".
                sb.append("?doctor_id=").append(doctorId).append("&day=").append(day);
                
                /* send the http GET request to the server */
                Response response = DeviceInfo.get(sb.toString(), null);
                if (response != null && response.status == 200 &&
                        !"".equals(new String(response.body))) {
                    /* convert result */
                    List result = (List)new Gson().fromJson(new String(response.body),
                            new RecordListTypeToken(this).getType());
                    // The body is parsed as a raw List through RecordListTypeToken, so the element
                    // type the callback sees is whatever that token declares.
                    return new ServiceResult(PostListCallback.class, params[0], 200, result);
                }
            } catch(Exception e) { 
                /* here means something wrong about network or ilegal response data */
            }
            return new ServiceResult(PostListCallback.class, params[0], 201, null);
        }
    }
        
    /**
     * The SubmitEvaluateTask implements SUB-THREAD for submit evaluate information to server. After get the response
     * from the server the callback function will be called for update UI.
     */
    public static class SubmitEvaluateTask extends ServiceWorker {
        /**
         * Expects seven arguments: the callback target, a Long consult id, a Long doctor id, three
         * Integer ratings and a String text, in that order.
         */
        public SubmitEvaluateTask(Object... params) {
            super(params);
        }
        
        @SuppressWarnings("rawtypes")
        @Override
        public Runnable doWork(Object[] params) {
            /* basic info */
            long consultId = (Long) params[1];
            long doctorId = (Long) params[2];
            Integer item4 = (Integer) params[3];
            Integer item5 = (Integer) params[4];
            Integer item6 = (Integer) params[5];
            String item7 = (String) params[6];
            
            /* Prepare the http request parameters */
            try {
                // Every value is turned into a string by concatenation, so a null rating or text
                // is sent as the four characters "null" rather than being left out.
                Map<String, String> object = new HashMap<String, String>();
                object.put("consultId",  "" + consultId);
                object.put("doctorId",  "" + doctorId);
                object.put("item4",  "" + item4);
                object.put("item5",  "" + item5);
                object.put("item6",  "" + item6);
                object.put("item7",  "" + item7);
                
                /* send the http POST request to the server */
                Response response = DeviceInfo.post(EVALUATE_URL, object);
                if (response != null && response.status == 200 &&
                        !"".equals(new String(response.body))) {
                    /* get result */
                    EvaluateResult result = new Gson().fromJson(new String(response.body), EvaluateResult.class);
                    
                    /* return the evaluate result */
                    return new ServiceResult(PostStatsCallback.class, params[0], 200, result.result);
                } else {
                    // Unlike the two schedule tasks, a reply that is not a usable 200 is reported
                    // with the code that DeviceInfo.codeOf derives from the response, which may be
                    // null here.
                    return new ServiceResult(PostStatsCallback.class, params[0], DeviceInfo.codeOf(response), null);
                }
            } catch(Exception e) { 
                /* here means something wrong about network or ilegal response data */
            }
            // Reached only when an exception is thrown, since both branches above return.
            return new ServiceResult(PostStatsCallback.class, params[0], 201, null);
        }

        /**
         * Gson target for the evaluate reply; it needs the field name "result" to match the JSON
         * key.
         */
        class EvaluateResult implements Serializable {
            private static final long serialVersionUID = 1L; 
            int result;
        }
    }

    /**
     * The ConsultEvaluateListTask implements SUB-THREAD for query consult evaluate information from server. After get
     * the response from the server the callback function will be called for update UI.
     */
    public static class ConsultEvaluateListTask extends ServiceWorker {
        public ConsultEvaluateListTask(Object... params) {
            super(params);
        }
        
        @SuppressWarnings("rawtypes")
        @Override
        public Runnable doWork(Object[] params) {
            /* basic info */
            long doctorId = (Long) params[1];
            // currentPage and pageSize must be passed as Long objects; an Integer makes these
            // casts throw before the request is built.
            long currentPage = (Long) params[2];
            long pageSize = (Long) params[3];
            
            /* Prepare the http request parameters */
            try {
                StringBuffer sb = new StringBuffer(EVALUATES_URL);
                // Example: doctor 5, page 1, size 20 gives
                // "...evaluates?doctor_id=5&currentPage=1&pageSize=20".
                sb.append("?doctor_id=").append(doctorId).append("&currentPage=").append(currentPage).
                		append("&pageSize=").append(pageSize);
                
                /* send the http GET request to the server */
                Response response = DeviceInfo.get(sb.toString(), null);
                if (response != null && response.status == 200 &&
                        !"".equals(new String(response.body))) {
                    /* parse the evaluate list */
                	DoctorEvaluateBriefsResp result = (DoctorEvaluateBriefsResp)new Gson().fromJson(
                            new String(response.body), DoctorEvaluateBriefsResp.class);
                	
                    /* return the result to the UI callback */
                    return new ServiceResult(DetailCallback.class, params[0], 200, result);
                } else {
                    /* means server error */
                    return new ServiceResult(DetailCallback.class, params[0], DeviceInfo.codeOf(response), null);
                }
            } catch(Exception e) {
                /* here means something wrong about network or illegal response data */
            }
            return new ServiceResult(DetailCallback.class, params[0], 201, null);
        }
    }
    
    /**
     * The SearchByDiseaseTask implements SUB-THREAD for searching doctors by disease name page by page. After get the
     * response from the server the callback function will be called for update UI.
     */
    public static class SearchByDiseaseTask extends ServiceWorker {
        public SearchByDiseaseTask(Object... params) {
            super(params);
        }
        
        @SuppressWarnings("rawtypes")
        @Override
        public Runnable doWork(Object[] params) {
        	String disease = (String) params[1];
            long currentPage = (Long) params[2];
            long pageSize = (Long) params[3];
            
            /* Prepare the http request parameters */
            try {
                /* build request url */
                StringBuffer sb = new StringBuffer(DISEASE_SEARCH_URL);
                // The disease name is URL encoded as UTF-8, so spaces, '&' or non-ASCII
                // characters stay within the disease value.
                sb.append("?disease=").append(URLEncoder.encode(disease, "UTF-8")).append("&currentPage=").append(currentPage).
                		append("&pageSize=").append(pageSize);
                
                /* send the http GET request to the server */
                Response response = DeviceInfo.get(sb.toString(), null);
                if (response != null && response.status == 200 &&
                        !"".equals(new String(response.body))) {
                    /* parse the search result */
                	SearchDoctorResp result = (SearchDoctorResp)new Gson().fromJson(
                            new String(response.body), SearchDoctorResp.class);
                	
                    /* return the result to the UI callback */
                    return new ServiceResult(ThreadCallback.class, params[0], 200, result);
                } else {
                    /* means server error */
                    return new ServiceResult(ThreadCallback.class, params[0], DeviceInfo.codeOf(response), null);
                }
            } catch(Exception e) {
                /* here means something wrong about network or illegal response data */
            }
            return new ServiceResult(ThreadCallback.class, params[0], 201, null);
        }
    }
    
    /**
     * The SearchByDoctorNameTask implements SUB-THREAD for searching doctors by doctor name page by page. After get
     * the response from the server the callback function will be called for update UI.
     */
    public static class SearchByDoctorNameTask extends ServiceWorker {
        public SearchByDoctorNameTask(Object... params) {
            super(params);
        }
        
        @SuppressWarnings("rawtypes")
        @Override
        public Runnable doWork(Object[] params) {
        	String doctorName = (String) params[1];
            long currentPage = (Long) params[2];
            long pageSize = (Long) params[3];
            
            /* Prepare the http request parameters */
            try {
                /* build request url */
                StringBuffer sb = new StringBuffer(DOCTOR_NAME_SEARCH_URL);
                // The doctor name is URL encoded as UTF-8, just as the disease text is in
                // the disease search.
                sb.append("?doctorName=").append(URLEncoder.encode(doctorName, "UTF-8")).append("&currentPage=").append(currentPage).
                		append("&pageSize=").append(pageSize);
                
                /* send the http GET request to the server */
                Response response = DeviceInfo.get(sb.toString(), null);
                if (response != null && response.status == 200 &&
                        !"".equals(new String(response.body))) {
                    /* parse the search result */
                	SearchDoctorResp result = (SearchDoctorResp)new Gson().fromJson(
                            new String(response.body), SearchDoctorResp.class);
                	
                    /* return the result to the UI callback */
                    return new ServiceResult(ThreadCallback.class, params[0], 200, result);
                } else {
                    /* means server error */
                    return new ServiceResult(ThreadCallback.class, params[0], DeviceInfo.codeOf(response), null);
                }
            } catch(Exception e) {
                /* here means something wrong about network or illegal response data */
            }
            return new ServiceResult(ThreadCallback.class, params[0], 201, null);
        }
    }
    
    /**
     * The SearchByStdDeptTask implements SUB-THREAD for searching doctors by standard department id page by page.
     * After get the response from the server the callback function will be called for update UI.
     */
    public static class SearchByStdDeptTask extends ServiceWorker {
        public SearchByStdDeptTask(Object... params) {
            super(params);
        }
        
        @SuppressWarnings("rawtypes")
        @Override
        public Runnable doWork(Object[] params) {
        	long stdDeptId = (Long) params[1];
            long currentPage = (Long) params[2];
            long pageSize = (Long) params[3];
            
            /* Prepare the http request parameters */
            try {
                /* build request url */
                StringBuffer sb = new StringBuffer(STD_DEPT_SEARCH_URL);
                // The query key is "std_deptId" and the paging keys are camel case; the server
                // reads these exact names.
                sb.append("?std_deptId=").append(stdDeptId).append("&currentPage=").append(currentPage).
                		append("&pageSize=").append(pageSize);
                
                /* send the http GET request to the server */
                Response response = DeviceInfo.get(sb.toString(), null);
                if (response != null && response.status == 200 &&
                        !"".equals(new String(response.body))) {
                    /* parse the search result */
                	SearchDoctorResp result = (SearchDoctorResp)new Gson().fromJson(
                            new String(response.body), SearchDoctorResp.class);
                	
                    /* return the result to the UI callback */
                    return new ServiceResult(ThreadCallback.class, params[0], 200, result);
                } else {
                    /* means server error */
                    return new ServiceResult(ThreadCallback.class, params[0], DeviceInfo.codeOf(response), null);
                }
            } catch(Exception e) {
                /* here means something wrong about network or illegal response data */
            }
            // All three search tasks report through ThreadCallback with a SearchDoctorResp on
            // success and 201 with null when an exception is thrown.
            return new ServiceResult(ThreadCallback.class, params[0], 201, null);
        }
    }
    
}
