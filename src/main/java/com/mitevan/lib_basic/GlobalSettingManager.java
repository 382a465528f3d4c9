/*
 * Reads a cached server-settings JSON from SharedPreferences and exposes individual fields through
 * getters. getGlobalSetting picks the preferences file by the app's package name, parses the
 * string stored under KEY_NAME, and accepts it only when its response_code is 1. Each getter calls
 * it afresh and falls back to an empty string or 0 when no valid settings exist or the key is
 * absent. Some getters take a Context; others use ContextUtil.getContext().
 */
package com.mitevan.lib_basic;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class GlobalSettingManager {
    /**
     * Key under which the settings JSON string is stored in the chosen preferences file.
     */
    public final static String KEY_NAME = "global_setting";
    private final static String ZC_GROUP_PRE_SALE = "group_pre_sale";
    private final static String ZC_GROUP_AFTER_SALE = "group_after_sale";
    private final static String KEY_PRODUCT_SHARE_URL ="product_share_url";
    private final static String KEY_COURSE_SHARE_URL ="course_share_url";
    private final static String KEY_OPEN_COURSE_SHARE_URL ="open_course_share_url";
    private final static String KEY_GROUP_BUYING_SHARE_URL ="group_share_url";
    private final static String KEY_MEIQIA_PURCHASED_ID = "meiqia_purchase_gid";
    private final static String KEY_MEIQIA_UN_PURCHASED_ID = "meiqia_unpurchase_gid";
    private final static String KEY_XIAONENG_GID = "xiaoneng_gid";
    private final static String  KEY_REGISTER_GIFT_COURSE = "register_gift_course";
    private static final String PRACTICE_OPTIONS = "practice_options";
    private static final String ANALYSIS_OPTIONS = "analysis_options";
    private final static String DEFAULT_PAY = "default_pay";
    private static final String REPORT_SHARE_URL = "course_report_url";
    private static final String CORRECT_REPORT_URL = "correct_report_url";
    private static final String SLMOCK_REPORT_URL = "slmock_report_url";

    /**
     * Returns null for a null context or package name, an unrecognised package, a missing entry,
     * invalid JSON, a missing response_code, or any code other than 1. Of the three accepted
     * package names, one maps to a file named dailylearn and the other two share the
     * global_setting file.
     */
    public static JSONObject getGlobalSetting(Context context) {
        if (context == null) return null;
        String packagename = context.getPackageName();
        if (packagename == null) return null;
        SharedPreferences spf = null;
        // These are independent ifs rather than else-ifs, but because the package names differ, at
        // most one matches.
        if("com.mitevan.dailylearn".equals(packagename))
            spf = context.getSharedPreferences("dailylearn", Context.MODE_PRIVATE);
        if("com.mitevan.dailyplan".equals(packagename))
            spf = context.getSharedPreferences("global_setting", Context.MODE_PRIVATE);
        if("com.mitevan.quizbank".equals(packagename))
            spf = context.getSharedPreferences("global_setting", Context.MODE_PRIVATE);
        if (spf == null) return null;

        String res = spf.getString(KEY_NAME, "");
        JSONObject spfObj;
        try {
            spfObj = new JSONObject(res);
            // getInt throws when response_code is absent or not numeric, and the catch turns that
            // into null.
            int response_code = spfObj.getInt("response_code");
            if (response_code != 1) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return spfObj;
    }

    public static String getZcGroupPreSale() {
        JSONObject settingObj = getGlobalSetting(ContextUtil.getContext());
        if (settingObj != null) {
            return settingObj.optString(ZC_GROUP_PRE_SALE, "");
        }
        return "";
    }

    public static String getZcGroupAfterSale() {
        JSONObject settingObj = getGlobalSetting(ContextUtil.getContext());
        if (settingObj != null) {
            return settingObj.optString(ZC_GROUP_AFTER_SALE, "");
        }
        return "";
    }

    /**
     * From here on, the Context-taking getters follow one pattern: read the named field with
     * optString, returning "" when the settings or the field are absent.
     */
    public static String getProductShareUrl(Context context) {
        JSONObject settingObj = getGlobalSetting(context);
        if (settingObj != null) {
            return settingObj.optString(KEY_PRODUCT_SHARE_URL, "");
        }
        return "";
    }

    public static String getCourseShareUrl(Context context) {
        JSONObject settingObj = getGlobalSetting(context);
        if (settingObj != null) {
            return settingObj.optString(KEY_COURSE_SHARE_URL, "");
        }
        return "";
    }

    public static String getOpenCourseShareUrl(Context context) {
        JSONObject settingObj = getGlobalSetting(context);
        if (settingObj != null) {
            return settingObj.optString(KEY_OPEN_COURSE_SHARE_URL, "");
        }
        return "";
    }

    public static String getGroupBuyingShareUrl(Context context) {
        JSONObject settingObj = getGlobalSetting(context);
        if (settingObj != null) {
            return settingObj.optString(KEY_GROUP_BUYING_SHARE_URL, "");
        }
        return "";
    }

    public static String getMeiqiaPurchaseGid(Context context) {
        JSONObject settingObj = getGlobalSetting(context);
        if (settingObj != null) {
            return settingObj.optString(KEY_MEIQIA_PURCHASED_ID, "");
        }
        return "";
    }

    public static String getMeiqiaUnPurchaseGid(Context context) {
        JSONObject settingObj = getGlobalSetting(context);
        if (settingObj != null) {
            return settingObj.optString(KEY_MEIQIA_UN_PURCHASED_ID, "");
        }
        return "";
    }

    public static String getXiaonengGid(Context context) {
        JSONObject settingObj = getGlobalSetting(context);
        if (settingObj != null) {
            return settingObj.optString(KEY_XIAONENG_GID, "");
        }
        return "";
    }

    /**
     * optInt also converts numeric strings, so "3" gives 3; 0 covers both missing settings and a
     * missing key.
     */
    public static int getRegisterGiftCourse(Context context) {
        JSONObject settingObj = getGlobalSetting(context);
        if (settingObj != null) {
            return settingObj.optInt(KEY_REGISTER_GIFT_COURSE, 0);
        }
        return 0;
    }

    public static String getReportShareUrl(Context context) {
        JSONObject settingObj = getGlobalSetting(context);
        if (settingObj != null) {
            return settingObj.optString(REPORT_SHARE_URL, "");
        }
        return "";
    }

    /**
     * Returns the practice_options field as a raw string, without parsing it.
     */
    public static String getPractice() {
        JSONObject settingObj = getGlobalSetting(ContextUtil.getContext());
        if (settingObj != null)
            return settingObj.optString(PRACTICE_OPTIONS, "");

        return "";
    }

    public static String getAnalysis() {
        JSONObject obj = getGlobalSetting(ContextUtil.getContext());
        if (obj != null)
            return obj.optString(ANALYSIS_OPTIONS, "");

        return "";
    }

    /**
     * Always returns true; the loaded settings do not affect the result.
     */
    public static boolean isShowBid() {
        getGlobalSetting(ContextUtil.getContext());
        return true;
    }

    /**
     * Uses two different fallbacks: "" when no valid settings exist, but "alipay" when settings
     * exist without a default_pay key.
     */
    public static String getDefaultPay(Context context) {
        JSONObject obj = getGlobalSetting(context);
        return obj == null ? "" : obj.optString(DEFAULT_PAY, "alipay");
    }

    private static final String W_AGREEMENT_NAME = "w_agreement_name";

    /**
     * getAgreementName and getWAgreementName read the same w_agreement_name key and differ only in
     * the fallback text used when the settings lack that key. Both return "" when the settings are
     * unavailable.
     */
    public static String getAgreementName() {
        JSONObject obj = getGlobalSetting(ContextUtil.getContext());
        return obj == null ? "" : obj.optString(W_AGREEMENT_NAME, "《示例面试班退费协议》");
    }

    public static String getWAgreementName() {
        JSONObject obj = getGlobalSetting(ContextUtil.getContext());
        return obj == null
                ? ""
                : obj.optString(W_AGREEMENT_NAME, "《2018示例各省市公务员笔试O2O退费协议》");
    }

    /**
     * Report URL lookup for correct_report_url; getSLMockCorrectReportUrl below differs only in
     * reading slmock_report_url.
     */
    public static String getCorrectReportUrl(Context context) {
        JSONObject settingObj = getGlobalSetting(context);
        if (settingObj != null) {
            return settingObj.optString(CORRECT_REPORT_URL, "");
        }
        return "";
    }

    public static String getSLMockCorrectReportUrl(Context context) {
        JSONObject settingObj = getGlobalSetting(context);
        if (settingObj != null) {
            return settingObj.optString(SLMOCK_REPORT_URL, "");
        }
        return "";
    }

}
