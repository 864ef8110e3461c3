/*
 * Plain string constants, one per page or settings screen. They cover blood sugar, estimates,
 * sport, blood pressure evaluation, glucose evaluation, medicine, medicine reminders and the
 * health page.
 */
package com.ralsadex.mhs.phone.analytics.pages;

/**
 * Page ids under which the pages report their statistics.
 */
public class DiabetesIds {
    public static final String BLOOD_SUGAR = "blood_sugar";
    public static final String BLOOD_SUGAR_HISTORY_PAGE = "blood_sugar_history";
    public static final String SUGAR_SETTINGS = "sugar_settings";
    public static final String MODIFY_SUGAR_TARGET_PAGE = "modify_sugar_target";
    public static final String ESTIMATE_PAGE = "estimate";
    public static final String ESTIMATE_CHART_PAGE = "estimate_chart";
    public static final String ESTIMATE_DETAIL_PAGE = "estimate_detail";
    public static final String SPORT_PAGE = "sport";
    public static final String ADD_SPORT_ITEM_PAGE = "add_sport_item";
    public static final String SPORT_HISTORY_PAGE = "sport_history";
    public static final String SPORT_RECOMMEND_PAGE = "sport_recommend";
    /**
     * Some constant names use a PAGE_ prefix and others a _PAGE suffix or neither. Only the string
     * value is reported, and the values carry no such marker.
     */
    public static final String PAGE_BP_EVALUATION = "bp_evaluation";
    public static final String GLUCOSE_EVAL_DETAIL = "glucose_eval_detail";
    public static final String PAGE_MEDICINE_INFO = "medicine_info";
    public static final String TAKE_MEDICINE_REMIND = "take_medicine_remind";
    public static final String HEALTH_PAGE_ID = "health";
}
