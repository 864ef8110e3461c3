/*
 * Wraps each REST call in its own ServiceWorker subclass. Its doWork reads typed inputs from fixed
 * slots of an args array, builds a string parameter map, sends it through DeviceInfo.get or
 * DeviceInfo.post to one of the static endpoint strings, and turns the JSON reply into beans with
 * Gson. Every path ends in a ServiceResult that names a MainHttpService callback class, echoes
 * args[0] unchanged and carries a status. The typed workers use 200 with the parsed payload on
 * success, 201 when no usable reply came back, and 404 when an exception was thrown. The detail
 * workers flatten their reply into a field-name-to-text map through collectStringFields.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.android.logging.DeviceInfo;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.db.bean.CategoryBean;
import com.ralsadex.mhs.phone.db.bean.CompanyBean;
import com.ralsadex.mhs.phone.db.bean.DeviceRecord;
import com.ralsadex.mhs.phone.http.bean.SearchBeans;
import com.ralsadex.mhs.phone.http.bean.common.RegisterPlace;
import com.ralsadex.mhs.phone.http.bean.diagnosis.SelfDiagnosis;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * rest接口调用任务及返回数据结构
 * 
 * 在http数据接口中调用，以获得GSON转化后的javabean数据
 */
public class MainServiceWorkers {
    /** Log tag */
    private static final String LOG_TAG = "MainServiceWorker";

    // =============== Drug APIs =============== //

    private static String drugInfoUrl = "http://api.health.example:80/1/drugs/info";
    /**
     * Queried by GetDrugByApprovalWorker with one approvalCode parameter; the reply is read as a
     * JSON array of CompanyBean, of which only the first element is used.
     */
    private static String drugsByApprovalUrl = "http://api.health.example:80/1/drugs/by_approval";
    /**
     * Shared by SearchDrugsPagedWorker and SuggestDrugsWorker. They differ only in whether pageNum
     * and pageSize are sent and in the bean type the reply array is parsed into.
     */
    private static String drugsByNameUrl = "http://api.health.example:80/1/drugs/by_name";

    // =============== Disease APIs =============== //

    private static String diseaseByIdUrl = "http://api.health.example:80/1/diseases/by_id";
    /**
     * Shared by the unpaged and paged disease searches. Both parse a SearchBeans.DiseaseItem array
     * and build the same DeviceRecord list from it.
     */
    private static String diseasesByNameUrl = "http://api.health.example:80/1/diseases/by_name";

    // =============== Health APIs =============== //

    private static String possibleDiseasesUrl = "http://api.health.example:80/1/self_diagnostic/possible_diseases";

    // =============== Doctor APIs =============== //

    private static String selfCheckUrl = "http://api.health.example:80/1/self_diagnostic/self_check";
    /**
     * Holds the same text as drugEvaluatesUrl. SubmitDrugEvaluationWorker POSTs to this one, while
     * GetDrugEvaluationsWorker issues a GET to the other.
     */
    private static String drugEvaluateSubmitUrl = "http://api.health.example:80/1/drugs/evaluates";
    private static String drugEvaluatesUrl = "http://api.health.example:80/1/drugs/evaluates";
    /**
     * Target of the POST in SubmitDoctorEvaluationWorker, whose reply body is never read.
     */
    private static String doctorEvaluateInfosUrl = "http://api.health.example:80/1/doctor/evaluate_infos";
    /**
     * GetDrugDetailWorker posts a token and a drug id here; only the HTTP status of the reply
     * decides its result.
     */
    private static String drugFavoritesUrl = "http://api.health.example:80/1/drugs/favorites";
    /**
     * GetDoctorDropDownWorker sends level and parentId here and parses a Department array.
     */
    private static String doctorDropDownUrl = "http://api.health.example:80/1/doctor/list/drop_down";
    /**
     * GetDepartmentsWorker sends level, parentId and a name filter here and parses the same
     * Department array shape as the drop-down call.
     */
    private static String doctorSimilarItemUrl = "http://api.health.example:80/1/doctor/similar_item";

    // =============== Push APIs =============== //

    private static String pushUserBindUrl = "http://api.health.example:80/1/push/user/bind";

    // =============== Drug APIs =============== //

    /**
     * 药品详细信息接口返回数据结构
     */
    private class DrugInfo implements Serializable {
        /**
         * 编号
         */
        public Long id;
        /**
         * 名称
         */
        public String name;
        /**
         * collectStringFields picks up this field and every other String field by type, with or
         * without a note. It is keyed by its field name, so a maintainer renaming a field also
         * renames the map key seen by the callback.
         */
        public String aliasName;
        /**
         * 类别
         */
        public String type;
        /**
         * 生产商
         */
        public String companyName;
        public String specification;
        /**
         * 药品成分
         */
        public String ingredients;
        /**
         * 作用和治疗
         */
        public String healthInstance;
        /**
         * 药理作用
         */
        public String pharmacology;
        /**
         * 适应症
         */
        public String indications;
        public String formulation;
        /**
         * 用法用量
         */
        public String usage;
        /**
         * 副作用
         */
        public String adverseReaction;
        /**
         * OTC标识
         */
        public String otc;
        /**
         * 批准文号
         */
        public String approvalCode;
        /**
         * 禁忌症
         */
        public String contraindication;
        /**
         * 儿童用药
         */
        public String childrenDrug;
        /**
         * 老年人用药
         */
        public String elderDrug;
        /**
         * 孕妇用药
         */
        public String pregnantDrug;
        /**
         * 药物相互作用
         */
        public String interaction;
        /**
         * 注意事项
         */
        public String attention;
        /**
         * 药品英文名称
         */
        public String englishName;
    }

    /**
     * Sends a POST with the token from args[1] and the drug id from args[2]. The reply body is
     * never parsed, so StatusCallback learns only whether the server answered 200.
     */
    public static class GetDrugDetailWorker extends ServiceWorker {
        /**
         * Runtime binary name of the worker, e.g.
         * com.ralsadex.mhs.phone.http.MainServiceWorkers$GetDrugDetailWorker. It is logged when
         * doWork starts and prefixed to every error log line.
         */
        private String className;

        /**
         * All arguments, including the args[0] slot that every result echoes, are forwarded
         * unchanged to ServiceWorker.
         */
        public GetDrugDetailWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.info(LOG_TAG, className);

            // These casts run before the try block. A wrong type in args[1] or args[2] therefore
            // throws ClassCastException out of doWork instead of producing the 404 result.
            String access_token = (String) args[1];
            Long drugId = (Long) args[2];

            try {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("access_token", access_token);
                // Concatenation turns the Long into text, e.g. 42 becomes "42". A null id becomes
                // the four letters "null" rather than being left out of the map.
                param.put("drugId", "" + drugId);

                DeviceInfo.Response response = DeviceInfo.post(drugFavoritesUrl, param);
                // A null response skips both branches and falls through to the 201 result at the
                // end.
                if (response != null) {
                    if (response.status == 200) {
                        return new ServiceResult(MainHttpService.StatusCallback.class, args[0], 200);
                    } else {
                        // Non-200 replies are only logged with status and body, e.g.
                        // "...GetDrugDetailWorker [500] <body>", and control then reaches the 201
                        // return. A null body here makes new String throw NullPointerException,
                        // which the catch turns into 404.
                        Logger.error(LOG_TAG, className + " [" + response.status + "] " + new String(response.body));
                    }
                }
            } catch (Exception e) {
                // Any exception while building, sending or reading maps to 404 with a null
                // payload.
                return new ServiceResult(MainHttpService.StatusCallback.class, args[0], 404, null);
            }
            // Reached for a null response or any non-200 status.
            return new ServiceResult(MainHttpService.StatusCallback.class, args[0], 201, null);
        }
    }

    /**
     * rest获取药品信息接口
     */
    public static class GetDrugInfoWorker extends ServiceWorker {
        private String className;

        public GetDrugInfoWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.info(LOG_TAG, className);
            // Only args[1] is read, and it is sent under the key "id".
            Long id = (Long) args[1];

            try {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("id", "" + id);

                DeviceInfo.Response response = DeviceInfo.get(drugInfoUrl, param);
                if (response != null) {
                    if (response.status == 200) {
                        Gson gson = new Gson();
                        // Gson fills a DrugInfo, and collectStringFields then keeps its non-empty
                        // String fields. The Long id is skipped because it is not a String, so the
                        // map never has an "id" key. If Gson yields null for an empty body, the
                        // reflective read throws NullPointerException and this worker reports 404.
                        Map<String, String> ret = collectStringFields(DrugInfo.class,
                                gson.fromJson(new String(response.body), DrugInfo.class));

                        // ProfileMapCallback receives a Map<String,String> such as {name=...,
                        // otc=...}; absent, empty and "NULL" fields are simply missing from it.
                        return new ServiceResult(MainHttpService.ProfileMapCallback.class, args[0], 200, ret);

                    } else {
                        Logger.error(LOG_TAG, className + " [" + response.status + "] " + new String(response.body));
                    }
                }
            } catch (Exception e) {
                return new ServiceResult(MainHttpService.ProfileMapCallback.class, args[0], 404, null);
            }
            return new ServiceResult(MainHttpService.ProfileMapCallback.class, args[0], 201, null);
        }
    }

    public static class GetDrugByApprovalWorker extends ServiceWorker {
        private String className;

        public GetDrugByApprovalWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.info(LOG_TAG, className);

            // The code is sent exactly as given, and a null value is stored in the HashMap as a
            // null entry.
            String approvalCode = (String) args[1];

            try {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("approvalCode", approvalCode);

                DeviceInfo.Response response = DeviceInfo.get(drugsByApprovalUrl, param);
                if (response != null) {
                    if (response.status == 200) {
                        Gson gson = new Gson();
                        CompanyBean[] drug = gson.fromJson(new String(response.body), CompanyBean[].class);

                        // Only the first match is returned. An empty or null array falls through
                        // to 201, so "no match" and a non-200 reply reach ItemCallback with the
                        // same status and a null payload.
                        if (drug != null && drug.length > 0) {
                            return new ServiceResult(MainHttpService.ItemCallback.class, args[0], 200, drug[0]);
                        }
                    } else {
                        Logger.error(LOG_TAG, className + " [" + response.status + "] " + new String(response.body));
                    }
                }
            } catch (Exception e) {
                return new ServiceResult(MainHttpService.ItemCallback.class, args[0], 404, null);
            }
            return new ServiceResult(MainHttpService.ItemCallback.class, args[0], 201, null);
        }
    }

    public static class GetDrugEvaluationsWorker extends ServiceWorker {
        private String className;

        public GetDrugEvaluationsWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.info(LOG_TAG, className);

            Long drugId = (Long) args[1];

            try {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("drugId", "" + drugId);

                // A GET on the evaluates address; submitting an evaluation uses POST on the same
                // text.
                DeviceInfo.Response response = DeviceInfo.get(drugEvaluatesUrl, param);
                if (response != null) {
                    if (response.status == 200) {
                        Gson gson = new Gson();
                        // The parsed array is handed on as-is with no null check. If Gson yields
                        // null for an empty body, DrugRecordArrayCallback still gets status 200
                        // with a null payload.
                        MainHttpService.DrugUsageRecord[] drugs = gson.fromJson(new String(response.body),
                                MainHttpService.DrugUsageRecord[].class);

                        return new ServiceResult(MainHttpService.DrugRecordArrayCallback.class, args[0], 200, drugs);
                    } else {
                        Logger.error(LOG_TAG, className + " [" + response.status + "] " + new String(response.body));
                    }
                }
            } catch (Exception e) {
                return new ServiceResult(MainHttpService.DrugRecordArrayCallback.class, args[0], 404, null);
            }
            return new ServiceResult(MainHttpService.DrugRecordArrayCallback.class, args[0], 201, null);
        }
    }

    public static class SearchDrugsPagedWorker extends ServiceWorker {
        private String className;

        public SearchDrugsPagedWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.info(LOG_TAG, className);

            String name = (String) args[1];
            // pageNum and pageSize arrive as Long and are not range-checked, so 0, negative or
            // null values are sent as their text, e.g. "0" or "null".
            Long pageNum = (Long) args[2];
            Long pageSize = (Long) args[3];

            try {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("name", name);
                param.put("pageNum", "" + pageNum);
                param.put("pageSize", "" + pageSize);

                DeviceInfo.Response response = DeviceInfo.get(drugsByNameUrl, param);
                if (response != null) {
                    if (response.status == 200) {
                        Gson gson = new Gson();
                        CategoryBean[] datas = gson.fromJson(new String(response.body), CategoryBean[].class);
                        // The array is copied into a list so TagListCallback always gets a
                        // non-null List on status 200. A null array gives an empty list.
                        List<CategoryBean> list = new ArrayList<CategoryBean>();

                        if (datas != null) {
                            for (int i = 0; i < datas.length; i++) {
                                list.add(datas[i]);
                            }
                        }

                        return new ServiceResult(MainHttpService.TagListCallback.class, args[0], 200, list);
                    } else {
                        Logger.error(LOG_TAG, className + " [" + response.status + "] " + new String(response.body));
                    }
                }
            } catch (Exception e) {
                return new ServiceResult(MainHttpService.TagListCallback.class, args[0], 404, null);
            }
            return new ServiceResult(MainHttpService.TagListCallback.class, args[0], 201, null);
        }
    }

    public static class SuggestDrugsWorker extends ServiceWorker {
        private String className;

        public SuggestDrugsWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.info(LOG_TAG, className);

            // Only the name is sent. Unlike SearchDrugsPagedWorker, no pageNum or pageSize goes to
            // the shared by-name endpoint.
            String name = (String) args[1];

            try {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("name", name);

                DeviceInfo.Response response = DeviceInfo.get(drugsByNameUrl, param);
                if (response != null) {
                    if (response.status == 200) {
                        Gson gson = new Gson();
                        SearchBeans.DrugItem[] datas = gson.fromJson(new String(response.body),
                                SearchBeans.DrugItem[].class);
                        // Each DrugItem is reduced to a fresh CompanyBean carrying only id and
                        // name; e.g. an item with id 7 and name "X" becomes a CompanyBean with id
                        // 7 and name "X". A null array yields an empty list rather than null.
                        List<CompanyBean> tags = new ArrayList<CompanyBean>();

                        if (datas != null) {
                            for (int i = 0; i < datas.length; i++) {
                                CompanyBean tag = new CompanyBean();
                                tag.id = datas[i].id;
                                tag.name = datas[i].name;
                                tags.add(tag);
                            }
                        }

                        return new ServiceResult(MainHttpService.SuggestCallback.class, args[0], 200, tags);
                    } else {
                        Logger.error(LOG_TAG, className + " [" + response.status + "] " + new String(response.body));
                    }
                }
            } catch (Exception e) {
                return new ServiceResult(MainHttpService.SuggestCallback.class, args[0], 404, null);
            }
            return new ServiceResult(MainHttpService.SuggestCallback.class, args[0], 201, null);
        }
    }

    // =============== Disease APIs =============== //

    /**
     * 疾病详情信息接口返回数据结构
     */
    private static class DiseaseInfo implements Serializable {
        /**
         * 编号
         */
        public Long diseaseId;
        /**
         * 名称
         */
        public String name;
        /**
         * 疾病别名
         */
        public String aliasName;
        /**
         * 疾病概述
         */
        public String brief;
        /**
         * 病因
         */
        public String etiology;
        /**
         * 症状
         */
        public String symptom;
        /**
         * 并发症
         */
        public String complication;
        /**
         * 诊断方法
         */
        public String diagnose;
        /**
         * 药物治疗
         */
        public String cure;
        /**
         * nurse and untowardEffect have no notes but are still collected, because
         * collectStringFields selects by declared type only.
         */
        public String nurse;
        public String untowardEffect;
        /**
         * 健康防护
         */
        public String healthCare;
    }

    public static class SearchDiseasesByNameWorker extends ServiceWorker {
        private String className;

        public SearchDiseasesByNameWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.info(LOG_TAG, className);

            // The name from args[1] is the only parameter, so the server chooses how many matches
            // come back.
            String name = (String) args[1];

            try {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("name", name);

                DeviceInfo.Response response = DeviceInfo.get(diseasesByNameUrl, param);
                if (response != null) {
                    if (response.status == 200) {
                        Gson gson = new Gson();
                        SearchBeans.DiseaseItem[] datas = gson.fromJson(new String(response.body),
                                SearchBeans.DiseaseItem[].class);
                        // Each DiseaseItem becomes a DeviceRecord, with id copied to did, name to
                        // name and brief to detail. A null array gives an empty list.
                        List<DeviceRecord> devices = new ArrayList<DeviceRecord>();

                        if (datas != null) {
                            for (int i = 0; i < datas.length; i++) {
                                DeviceRecord device = new DeviceRecord();
                                device.did = datas[i].id;
                                device.name = datas[i].name;
                                device.detail = datas[i].brief;
                                devices.add(device);
                            }
                        }

                        // Reports through ItemListCallback. The paged variant below builds the
                        // identical list but reports through PageListCallback, so the callback
                        // class is what tells the two apart.
                        return new ServiceResult(MainHttpService.ItemListCallback.class, args[0], 200, devices);
                    } else {
                        Logger.error(LOG_TAG, className + " [" + response.status + "] " + new String(response.body));
                    }
                }
            } catch (Exception e) {
                return new ServiceResult(MainHttpService.ItemListCallback.class, args[0], 404, null);
            }
            return new ServiceResult(MainHttpService.ItemListCallback.class, args[0], 201, null);
        }
    }

    public static class SearchDiseasesPagedWorker extends ServiceWorker {
        private String className;

        public SearchDiseasesPagedWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.info(LOG_TAG, className);

            // Same inputs as the paged drug search: a name, then Long page number and page size
            // stringified by concatenation.
            String name = (String) args[1];
            Long pageNum = (Long) args[2];
            Long pageSize = (Long) args[3];

            try {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("name", name);
                param.put("pageNum", "" + pageNum);
                param.put("pageSize", "" + pageSize);

                DeviceInfo.Response response = DeviceInfo.get(diseasesByNameUrl, param);
                if (response != null) {
                    if (response.status == 200) {
                        Gson gson = new Gson();
                        SearchBeans.DiseaseItem[] datas = gson.fromJson(new String(response.body),
                                SearchBeans.DiseaseItem[].class);
                        List<DeviceRecord> devices = new ArrayList<DeviceRecord>();

                        if (datas != null) {
                            for (int i = 0; i < datas.length; i++) {
                                DeviceRecord device = new DeviceRecord();
                                device.did = datas[i].id;
                                device.name = datas[i].name;
                                device.detail = datas[i].brief;
                                devices.add(device);
                            }
                        }

                        // PageListCallback receives the DeviceRecord list, which is empty rather
                        // than null when the reply held no array.
                        return new ServiceResult(MainHttpService.PageListCallback.class, args[0], 200, devices);
                    } else {
                        Logger.error(LOG_TAG, className + " [" + response.status + "] " + new String(response.body));
                    }
                }
            } catch (Exception e) {
                return new ServiceResult(MainHttpService.PageListCallback.class, args[0], 404, null);
            }
            return new ServiceResult(MainHttpService.PageListCallback.class, args[0], 201, null);
        }
    }

    public static class GetDiseaseDetailWorker extends ServiceWorker {
        private String className;

        public GetDiseaseDetailWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.info(LOG_TAG, className);

            Long diseaseId = (Long) args[1];

            try {
                HashMap<String, String> param = new HashMap<String, String>();
                // The id from args[1] is sent under the key "id", not "diseaseId".
                param.put("id", "" + diseaseId);

                DeviceInfo.Response response = DeviceInfo.get(diseaseByIdUrl, param);
                if (response != null) {
                    if (response.status == 200) {
                        Gson gson = new Gson();
                        // DiseaseInfo is a static nested class. Its diseaseId is a Long and is
                        // never placed in the map, so the callback sees only text fields such as
                        // name, brief or symptom.
                        Map<String, String> ret = collectStringFields(DiseaseInfo.class,
                                gson.fromJson(new String(response.body), DiseaseInfo.class));

                        // MapCallback receives the filtered map; fields that were null, empty or
                        // "NULL" are missing from it.
                        return new ServiceResult(MainHttpService.MapCallback.class, args[0], 200, ret);
                    } else {
                        Logger.error(LOG_TAG, className + " [" + response.status + "] " + new String(response.body));
                    }
                }
            } catch (Exception e) {
                return new ServiceResult(MainHttpService.MapCallback.class, args[0], 404, null);
            }
            return new ServiceResult(MainHttpService.MapCallback.class, args[0], 201, null);
        }
    }

    // =============== Health APIs =============== //

    public static class SelfDiagnosisWorker extends ServiceWorker {
        private String className;

        public SelfDiagnosisWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.info(LOG_TAG, className);

            // All six inputs, including the paging values, are Strings here and go into the map
            // without conversion. A non-String in any slot throws ClassCastException before the
            // try block is entered.
            String access_token = (String) args[1];
            String sex = (String) args[2];
            String age = (String) args[3];
            String symptoms = (String) args[4];
            String currentPage = (String) args[5];
            String pageSize = (String) args[6];

            try {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("access_token", access_token);
                param.put("sex", sex);
                param.put("age", age);
                param.put("symptoms", symptoms);
                param.put("currentPage", currentPage);
                param.put("pageSize", pageSize);

                // Sent as a POST because it carries the access token along with the symptom query.
                DeviceInfo.Response response = DeviceInfo.post(possibleDiseasesUrl, param);
                if (response != null) {
                    if (response.status == 200) {
                        Gson gson = new Gson();
                        SelfDiagnosis result = gson.fromJson(new String(response.body),
                                SelfDiagnosis.class);

                        // DetailCallback gets the SelfDiagnosis bean exactly as Gson built it;
                        // fields missing from the JSON keep their Java defaults.
                        return new ServiceResult(MainHttpService.DetailCallback.class, args[0], 200, result);
                    } else {
                        Logger.error(LOG_TAG, className + " [" + response.status + "] " + new String(response.body));
                    }
                }
            } catch (Exception e) {
                return new ServiceResult(MainHttpService.DetailCallback.class, args[0], 404, null);
            }
            return new ServiceResult(MainHttpService.DetailCallback.class, args[0], 201, null);
        }
    }

    // =============== Doctor APIs =============== //

    /**
     * 科室数据结构
     */
    public static class Department implements Serializable {
        /**
         * 科室编号
         */
        public Long id;
        /**
         * 科室名称
         */
        public String name;
        /**
         * 子科室列表
         */
        public SubDepartment[] subDepts;

        /**
         * 子科室
         */
        public static class SubDepartment implements Serializable {
            /**
             * SubDepartment carries only id and name. When the JSON has no subDepts key, Gson
             * leaves the parent's subDepts array null, so readers must check it before iterating.
             */
            public Long id;
            public String name;
        }
    }

    public static class EvaluateDoctorWorker extends ServiceWorker {
        private String className;

        public EvaluateDoctorWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.info(LOG_TAG, className);

            // Five String inputs in args[1] to args[5] are sent under matching lower-case keys:
            // actiontype, bodypart, sex, age and symptoms.
            String actiontype = (String) args[1];
            String bodypart = (String) args[2];
            String sex = (String) args[3];
            String age = (String) args[4];
            String symptoms = (String) args[5];

            try {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("actiontype", actiontype);
                param.put("bodypart", bodypart);
                param.put("sex", sex);
                param.put("age", age);
                param.put("symptoms", symptoms);

                // Posts to the self-check endpoint and parses into SelfDiagnosisResult, not into
                // the SelfDiagnosis bean used by SelfDiagnosisWorker.
                DeviceInfo.Response response = DeviceInfo.post(selfCheckUrl, param);
                if (response != null) {
                    if (response.status == 200) {
                        Gson gson = new Gson();
                        SelfDiagnosisResult result = gson.fromJson(new String(response.body), SelfDiagnosisResult.class);

                        // SummaryCallback gets the parsed result, whose two arrays may be null
                        // when the JSON omits them.
                        return new ServiceResult(MainHttpService.SummaryCallback.class, args[0], 200, result);
                    } else {
                        Logger.error(LOG_TAG, className + " [" + response.status + "] " + new String(response.body));
                    }
                }
            } catch (Exception e) {
                return new ServiceResult(MainHttpService.SummaryCallback.class, args[0], 404, null);
            }
            return new ServiceResult(MainHttpService.SummaryCallback.class, args[0], 201, null);
        }
    }

    /**
     * 自诊接口返回数据结构
     */
    public static class SelfDiagnosisResult implements Serializable {
        public RelatedSymptom[] relatedSymptoms;
        public PossibleDisease[] possibleDiseases;

        public static class PossibleDisease implements Serializable {
            public Long id;
            public String name;
            /**
             * Boxed Double, so it stays null when the reply has no probability value instead of
             * defaulting to 0.0.
             */
            public Double probability;
            public String desc;
        }

        public static class RelatedSymptom implements Serializable {
            public Long id;
            public String name;
        }
    }

    public static class SubmitDoctorEvaluationWorker extends ServiceWorker {
        private String className;

        public SubmitDoctorEvaluationWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.info(LOG_TAG, className);

            String access_token = (String) args[1];
            // place supplies the city, hospital, department and doctor pairs. A null place makes
            // the first field access inside the try throw NullPointerException, which yields 404.
            RegisterPlace place = (RegisterPlace) args[2];
            Integer item4 = (Integer) args[3];
            Integer item5 = (Integer) args[4];
            Integer item6 = (Integer) args[5];
            String item7 = (String) args[6];

            try {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("access_token", access_token);
                // Each numeric id is sent only when non-null, while its matching name is always
                // put, possibly as a null value; e.g. a cityId of null and a city of "X" send only
                // cityName="X".
                if (place.cityId != null) {
                    param.put("cityId", "" + place.cityId);
                }
                param.put("cityName", place.city);
                if (place.hospitalId != null) {
                    param.put("hospitalId", "" + place.hospitalId);
                }
                param.put("hospitalName", place.hospital);
                if (place.roomId != null) {
                    // The room pair of RegisterPlace is sent under the keys deptId and deptName.
                    param.put("deptId", "" + place.roomId);
                }
                param.put("deptName", place.room);
                if (place.doctorId != null) {
                    param.put("doctorId", "" + place.doctorId);
                }
                param.put("doctorName", place.doctor);
                // item4 to item6 are Integers stringified by concatenation, so a null becomes
                // "null". item7 is a String and is passed through unchanged.
                param.put("item4", "" + item4);
                param.put("item5", "" + item5);
                param.put("item6", "" + item6);
                param.put("item7", item7);

                DeviceInfo.Response response = DeviceInfo.post(doctorEvaluateInfosUrl, param);
                if (response != null) {
                    if (response.status == 200) {
                        // No body is read, and the three-argument ServiceResult carries only the
                        // status to SubmitCallback on every path.
                        return new ServiceResult(MainHttpService.SubmitCallback.class, args[0], 200);
                    } else {
                        Logger.error(LOG_TAG, className + " [" + response.status + "] " + new String(response.body));
                    }
                }
            } catch (Exception e) {
                return new ServiceResult(MainHttpService.SubmitCallback.class, args[0], 404);
            }
            return new ServiceResult(MainHttpService.SubmitCallback.class, args[0], 201);
        }
    }

    public static class SubmitDrugEvaluationWorker extends ServiceWorker {
        private String className;

        public SubmitDrugEvaluationWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.info(LOG_TAG, className);

            // The token, drug id and three item values come from args[1] to args[5]. The two
            // Integer items are stringified, and item3 is sent as given.
            String access_token = (String) args[1];
            Long drugId = (Long) args[2];
            Integer item1 = (Integer) args[3];
            Integer item2 = (Integer) args[4];
            String item3 = (String) args[5];

            try {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("access_token", access_token);
                param.put("drugId", "" + drugId);
                param.put("item1", "" + item1);
                param.put("item2", "" + item2);
                param.put("item3", item3);

                DeviceInfo.Response response = DeviceInfo.post(drugEvaluateSubmitUrl, param);
                if (response != null) {
                    if (response.status == 200) {
                        // EntryResultCallback gets status only: 200 on success, 201 on a null or
                        // non-200 reply, 404 on an exception.
                        return new ServiceResult(MainHttpService.EntryResultCallback.class, args[0], 200);
                    } else {
                        Logger.error(LOG_TAG, className + " [" + response.status + "] " + new String(response.body));
                    }
                }
            } catch (Exception e) {
                return new ServiceResult(MainHttpService.EntryResultCallback.class, args[0], 404);
            }
            return new ServiceResult(MainHttpService.EntryResultCallback.class, args[0], 201);
        }
    }

    public static class GetDoctorDropDownWorker extends ServiceWorker {
        private String className;

        public GetDoctorDropDownWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.info(LOG_TAG, className);

            // level is an Integer and parentId a Long, both turned into text, e.g. level 2 and
            // parentId 15 give "2" and "15". A null parentId is sent as "null".
            Integer level = (Integer) args[1];
            Long parentId = (Long) args[2];

            try {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("level", "" + level);
                param.put("parentId", "" + parentId);

                DeviceInfo.Response response = DeviceInfo.get(doctorDropDownUrl, param);
                if (response != null) {
                    if (response.status == 200) {
                        Gson gson = new Gson();
                        Department[] departments = gson.fromJson(new String(response.body), Department[].class);

                        // The Department array goes to EntryArrayCallbackSecond unchanged, which
                        // may be null if Gson found no array.
                        return new ServiceResult(MainHttpService.EntryArrayCallbackSecond.class, args[0], 200,
                                departments);
                    } else {
                        Logger.error(LOG_TAG, className + " [" + response.status + "] " + new String(response.body));
                    }
                }
            } catch (Exception e) {
                return new ServiceResult(MainHttpService.EntryArrayCallbackSecond.class, args[0], 404, null);
            }
            return new ServiceResult(MainHttpService.EntryArrayCallbackSecond.class, args[0], 201, null);
        }
    }

    public static class GetDepartmentsWorker extends ServiceWorker {
        private String className;

        public GetDepartmentsWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.info(LOG_TAG, className);

            Integer level = (Integer) args[1];
            Long parentId = (Long) args[2];
            String name = (String) args[3];

            try {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("level", "" + level);
                param.put("parentId", "" + parentId);
                // Adds a name filter to the level and parentId pair used by the drop-down call; a
                // null name is stored as a null map value.
                param.put("name", name);

                DeviceInfo.Response response = DeviceInfo.get(doctorSimilarItemUrl, param);
                if (response != null) {
                    if (response.status == 200) {
                        Gson gson = new Gson();
                        Department[] departments = gson.fromJson(new String(response.body), Department[].class);

                        // Reports through EntryArrayCallback, so callers can tell this lookup
                        // apart from the drop-down one, which has the same payload type.
                        return new ServiceResult(MainHttpService.EntryArrayCallback.class, args[0], 200,
                                departments);
                    } else {
                        Logger.error(LOG_TAG, className + " [" + response.status + "] " + new String(response.body));
                    }
                }
            } catch (Exception e) {
                return new ServiceResult(MainHttpService.EntryArrayCallback.class, args[0], 404, null);
            }
            return new ServiceResult(MainHttpService.EntryArrayCallback.class, args[0], 201, null);
        }
    }

    // =============== Push APIs =============== //

    public static class BindPushUserWorker extends ServiceWorker {
        private String className;

        public BindPushUserWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.info(LOG_TAG, className);

            try {
                // Here the casts sit inside the try, so a wrong argument type yields the 404
                // result rather than escaping doWork as in the other workers.
                String device_user_id = (String) args[1];
                String channel_id = (String) args[2];
                String user_account = (String) args[3];

                HashMap<String, String> param = new HashMap<String, String>();
                param.put("device_user_id", device_user_id);
                param.put("channel_id", channel_id);
                param.put("user_account", user_account);

                DeviceInfo.Response response = DeviceInfo.post(pushUserBindUrl, param);

                if (response != null) {
                    if (response.status == 200) {
                        // The body is decoded only to be logged at debug level. The callback gets
                        // an empty string payload on every path, so only the status differs
                        // between outcomes.
                        String respStr = new String(response.body);
                        Logger.debug("BindPushUserWorker", "respStr=" + respStr);
                        return new ServiceResult(MainHttpService.CodeMessageCallback.class, args[0], 200, "");
                    } else {
                        // Status and body are logged on separate lines under a fixed tag instead
                        // of LOG_TAG, and the method then returns 201.
                        Logger.error("BindPushUserWorker", "mCode=" + response.status);
                        Logger.error("BindPushUserWorker", "mData=" + new String(response.body));
                    }
                }
            } catch (Exception e) {
                return new ServiceResult(MainHttpService.CodeMessageCallback.class, args[0], 404, "");
            }
            return new ServiceResult(MainHttpService.CodeMessageCallback.class, args[0], 201, "");
        }
    }

    // =============== Common APIs =============== //

    public static class GenericGetWorker extends ServiceWorker {
        private String className;

        public GenericGetWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.info(LOG_TAG, className);

            // args[1] is the full URL and args[2] the parameter map. The map cast is unchecked, so
            // wrong entry types surface only where DeviceInfo reads them.
            String url = (String) args[1];
            Map<String, String> params = (Map<String, String>) args[2];

            try {
                DeviceInfo.Response response = DeviceInfo.get(url, params);
                if (response != null) {

                    // A null body gives null content, so new String is never reached with null and
                    // cannot throw there.
                    String content = (response.body != null) ? new String(response.body) : null;

                    // Unlike the typed workers, any status is passed through, e.g. a 500 reply
                    // reaches MessageCallback as 500 with its body text.
                    return new ServiceResult(MainHttpService.MessageCallback.class, args[0], response.status, content);
                }
            } catch (Exception e) {
                return new ServiceResult(MainHttpService.MessageCallback.class, args[0], 404, null);
            }
            // A null response is reported as 404, the same code as an exception. The typed workers
            // use 201 for this case instead.
            return new ServiceResult(MainHttpService.MessageCallback.class, args[0], 404, null);
        }
    }

    public static class GenericPostWorker extends ServiceWorker {
        private String className;

        public GenericPostWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable doWork(Object[] args) {
            Logger.info(LOG_TAG, className);

            String url = (String) args[1];
            Map<String, String> params = (Map<String, String>) args[2];

            try {
                // Same flow as GenericGetWorker but sent through DeviceInfo.post, so status and
                // body text are again passed through unchanged.
                DeviceInfo.Response response = DeviceInfo.post(url, params);
                if (response != null) {

                    String content = (response.body != null) ? new String(response.body) : null;

                    return new ServiceResult(MainHttpService.MessageCallback.class, args[0], response.status, content);
                }
            } catch (Exception e) {
                return new ServiceResult(MainHttpService.MessageCallback.class, args[0], 404, null);
            }
            return new ServiceResult(MainHttpService.MessageCallback.class, args[0], 404, null);
        }
    }

    /**
     * 收集对象中非空且不为"NULL"的String字段，以字段名为key
     */
    private static Map<String, String> collectStringFields(Class<?> klass, Object entry) {
        // This map is always returned, even when reflection fails part way, so callers get a
        // possibly partial map and never null.
        Map<String, String> data = new HashMap<String, String>();

        try {
            // getDeclaredFields lists only fields declared on klass itself, not inherited ones, in
            // no fixed order. The result is a HashMap, so order never matters here.
            Field[] fields = klass.getDeclaredFields();

            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                Class<?> type = field.getType();

                // The type test is an exact match on String, so Long, Double, array and any other
                // field types are skipped.
                if (type != String.class) {
                    continue;
                }

                String key = field.getName();
                // entry must be an instance of klass. A null entry makes field.get throw
                // NullPointerException, which is not caught here and reaches the calling worker's
                // catch, turning into 404.
                String value = (String) field.get(entry);
                // Case-sensitive filter: "Aspirin" is kept, while null, "" and "NULL" are dropped,
                // and lower-case "null" is kept.
                if (value != null && !value.isEmpty() && !value.equals("NULL")) {
                    data.put(key, value);

                }
            }

        } catch (IllegalAccessException e1) {
            // Both catches only print a stack trace. Fields gathered before the failure stay in
            // the map, and the rest are lost.
            e1.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return data;
    }
}
