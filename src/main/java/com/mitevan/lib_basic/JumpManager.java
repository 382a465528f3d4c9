/*
 * Routes a URL either to a native detail screen or to a web view. jumpActivityByUrl asks
 * getParserUrl to pull integer course_id and product_id values from the query string and to
 * classify the URL with a TYPE value. For a detail type, it first uses getOpenActivity to find and
 * finish a matching open screen, then starts the target activity by class name. Any other URL
 * opens CommonWebViewActivity with the unchanged URL. The static maps field is the only state the
 * lookup reads.
 */
package com.mitevan.lib_basic;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.mitevan.lib_basic.activity.CommonWebViewActivity;

import java.util.HashMap;
import java.util.List;

public class JumpManager {

    /**
     * Query parameter names; getParserUrl also uses them, with TYPE, as keys of the map it
     * returns.
     */
    public static final String PRODUCTKEY = "product_id";
    public static final String COURSEKEY = "course_id";
    public static final String TYPE = "type";
    /**
     * Keys into maps, one per group of tracked screens; getOpenActivity handles the two detail
     * keys differently from CONVERSATION.
     */
    public static final String PRODUCT_DETAIL = "ProductDetail";
    public static final String COURSE_DETAIL = "CourseDetail";
    public static final String CONVERSATION = "Conversation";

    /**
     * Lists of open activities grouped by screen key; getOpenActivity returns null while this is
     * null or lacks the key.
     */
    private static HashMap<String, List<Activity>> maps;

    public static Activity getOpenActivity(String key) {

        Activity activity = null;

        if (null != maps) {
            List<Activity> list = maps.get(key);
            if (list != null) {
                int size = list.size();

                if (COURSE_DETAIL.equals(key)
                        || PRODUCT_DETAIL.equals(key)) {
                    // For either detail key, a screen is returned only when exactly two are
                    // recorded, and it is the later one; one or three entries give null.
                    if (size == 2) {
                        activity = list.get(list.size() - 1);
                    }
                } else if (CONVERSATION.equals(key)) {
                    // Conversation gives the first list entry whenever the list is non-empty; any
                    // other key always gives null.
                    if (size > 0) {
                        activity = list.get(0);
                    }
                }
            }
        }
        return activity;
    }

    /**
     * Returns TYPE plus the matching id: "2" with product_id, "1" with course_id, "-1" when
     * neither survives parsing. url must be non-null, because contains is called on it directly.
     */
    public static HashMap<String, String> getParserUrl(String url) {
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> mapPara = new HashMap<>();

        if (url.contains("?")) {
            // Everything after the first '?' is treated as the query, so a further '?' or a '#'
            // fragment stays inside the last value.
            String query = url.substring(url.indexOf("?") + 1);
            if (query != null) {
                if (query.contains("&")) {
                    String[] pairs = query.split("&");
                    for (String pair : pairs) {
                        // Splitting on every '=' means "a=1=2" keeps only "1" as its value. Pairs
                        // without a value, or whose value Utils.isInteger rejects, are dropped,
                        // and a repeated key keeps its last value.
                        String[] keyValue = pair.split("=");
                        if (keyValue.length > 1 && Utils.isInteger(keyValue[1])) {
                            mapPara.put(keyValue[0], keyValue[1]);
                        }
                    }
                } else {
                    String[] keyValue = query.split("=");
                    if (keyValue.length > 1 && Utils.isInteger(keyValue[1])) {
                        mapPara.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        }
        String courseID = mapPara.get(COURSEKEY);
        String productID = mapPara.get(PRODUCTKEY);

        if (null != productID) {
            map.put(PRODUCTKEY, productID);
            map.put(TYPE, String.valueOf(2));
        }
        // This check runs after the product branch, so when both ids are present TYPE ends as "1".
        // For "x?product_id=5&course_id=7", the map holds both ids and type "1", and the course
        // screen is opened.
        if (null != courseID) {
            map.put(COURSEKEY, courseID);
            map.put(TYPE, String.valueOf(1));
        }
        if (null == courseID && null == productID) {
            map.put(TYPE, String.valueOf(-1));
        }

        return map;
    }

    public static void jumpActivityByUrl(Context context, String url) {

        // 去activity跳转
        HashMap<String, String> map = getParserUrl(url);
        // getParserUrl always puts TYPE, so the switch never receives null.
        String type = map.get(TYPE);
        switch (type) {
            // 重定向到课程详情页，（如果有已存在的activity，结束掉）
            case "1":
                Activity courseActivity = getOpenActivity(JumpManager.COURSE_DETAIL);
                if (null != courseActivity) {
                    courseActivity.finish();
                }

                Intent courseIntent = new Intent();
                // The target is named by a class name string, so this module needs no compile-time
                // reference to it; a wrong name fails only when startActivity runs.
                ComponentName courseName = new ComponentName(context,
                        "com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity");
                courseIntent.putExtra(JumpManager.TYPE, "course");
                // The id string already passed Utils.isInteger in getParserUrl; parseInt turns it
                // into the int extra "id".
                courseIntent.putExtra("id", Integer.parseInt(map.get(JumpManager.COURSEKEY)));
                courseIntent.setComponent(courseName);
                context.startActivity(courseIntent);
                break;
            // 重定向到产品页面，（如果有已存在的activity，结束掉）
            case "2":
                Activity productActivity = getOpenActivity(JumpManager.PRODUCT_DETAIL);
                if (null != productActivity) {
                    productActivity.finish();
                }

                Intent productIntent = new Intent();
                ComponentName productName = new ComponentName(context,
                        "com.mitevan.lib_course.coursecenter.activity.ProductDetailActivity");
                productIntent.putExtra(JumpManager.TYPE, "product");
                productIntent.putExtra("id", Integer.parseInt(map.get(JumpManager.PRODUCTKEY)));
                productIntent.setComponent(productName);
                context.startActivity(productIntent);
                break;
            default:
                // 直接用原url跳转webview
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                break;
        }
    }

}
