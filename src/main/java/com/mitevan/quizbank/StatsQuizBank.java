/*
 * Reports quiz-practice, ad and home-screen interactions as analytics events through the inherited
 * track calls, and some of them also send an action map to UmengManager.onEvent under a category
 * such as "Ad", "Home" or "Mock". getMeasureType turns a practice type and subtype into a label,
 * which submitMeasure and enterMeasure attach as the practice-name property. submitMeasure can
 * send two events: a general one, with counts and accuracy on submit, then a type-specific one
 * with duration and question count. Every method is static and keeps no state. In several methods
 * a JSONException is caught and printed, so that event is not sent.
 */
package com.mitevan.quizbank;

import android.content.Context;

import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.UmengManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷题统计入口类
 */

public class StatsQuizBank extends StatisticsManager {

    /**
     * isSubmit true means the paper was handed in, false means the user left without submitting.
     * Example: type "auto", isSubmit true, questions 10, right 7 sends the general submit event
     * with accuracy 0.7, then the quick-practice submit event with the duration and 10 questions.
     */
    public static void submitMeasure(Context context, boolean isSubmit, String type, String typeSub,
                                     int costTime, int questions, int right) {

        JSONObject props = new JSONObject();
        try {
            props.put("练习名称", getMeasureType(type, typeSub));

            if (isSubmit) {
                props.put("答题数量", questions);
                props.put("答对数量", right);
                // With zero questions, 0/0.0 would be NaN, which JSONObject.put rejects by
                // throwing, so the general event would be skipped; instead the accuracy key is
                // left out.
                if (questions != 0) {
                    // The cast keeps the fraction; integer division of 7/10 would give 0.
                    props.put("正确率", (double) right / questions);
                }

                track(context, "2.7-答题后交卷", props);
            }
            else {
                track(context, "2.7-产生练习记录", props);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The null check must come before the switch, because switching on a null String throws
        // NullPointerException; "mock" gets only the general event.
        if (type == null || "mock".equals(type)) {
            return;
        }

        // An empty name means no second event is sent. It stays empty for types without a case
        // here, such as "collect" or "error", and for "evaluate" when isSubmit is true.
        String event = "";

        switch (type) {
            case "mokao": // 模考
                if ("mini_history".equals(typeSub)) { // mini 历史列表
                    event = isSubmit ? "2.5-mini历史-点击交卷" : "2.5-mini历史-进入练习答题未交卷返回";
                } else {
                    event = isSubmit ? "2.5-mini模考-点击交卷" : "2.5-mini模考-进入练习答题未交卷返回";
                }
                break;

            case "auto": // 快速智能练习
                event = isSubmit ? "2.5-快速智能练习-点击交卷" : "2.5-快速智能练习-进入练习答题未交卷返回";
                break;

            case "note": // 知识点推荐和知识点列表
                if ("note_list".equals(typeSub)) {
                    event = isSubmit ? "2.5-知识点列表-点击交卷" : "2.5-知识点列表-进入练习答题未交卷返回";
                } else {
                    event = isSubmit ? "2.5-知识点推荐-点击交卷" : "2.5-知识点推荐-进入练习答题未交卷返回";
                }
                break;

            case "entire": // 真题演练
                event = isSubmit ? "2.5-真题练习-点击交卷" : "2.5-真题练习-进入试卷答题未交卷返回";
                break;

            // Only leaving without submitting is tracked for this type.
            case "evaluate": // 估分
                if (!isSubmit) {
                    event = "2.5-估分-进入试卷答题未交卷返回";
                }
                break;

        }

        JSONObject descProp = new JSONObject();
        try {
            descProp.put("做题时长", costTime);
            descProp.put("答题个数", questions);

            // The properties are built in every case, but track runs only when a case chose an
            // event name.
            if (event.length() > 0) {
                track(context, event, descProp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * track sits outside the try, so the event is still sent if the put failed, just without the
     * practice name.
     */
    public static void enterMeasure(Context context, String type, String typeSub) {
        JSONObject props = new JSONObject();
        try {
            props.put("练习名称", getMeasureType(type, typeSub));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        track(context, "2.7-进入做题页面", props);
    }

    /**
     * A null type or subtype is safe because equals is called on the literal. Unknown or null
     * types fall back to the "other" label, and the subtype is only consulted for "mokao" and
     * "note".
     */
    private static String getMeasureType(String type, String subType) {
        String typeName = "其他";
        if ("mock".equals(type)) {
            typeName = "模考";
        }
        else if ("mokao".equals(type)) {
            if ("mini_history".equals(subType)) {
                typeName = "mini历史";
            }
            else {
                typeName = "mini模考";
            }
        }
        else if ("auto".equals(type)) {
            typeName = "快速智能练习";
        }
        else if ("entire".equals(type)) {
            typeName = "真题演练";
        }
        else if ("collect".equals(type)) {
            typeName = "收藏夹";
        }
        else if ("error".equals(type)) {
            typeName = "错题本";
        }
        else if ("evaluate".equals(type)) {
            typeName = "估分";
        }
        else if ("note".equals(type)) {
            if ("note_list".equals(subType)) {
                typeName = "知识点列表";
            }
            else {
                typeName = "知识点推荐";
            }
        }

        return typeName;
    }

    public static void showPromoteAlert(Context context) {
        track(context, "2.7-插屏广告浮层弹出");
    }

    /**
     * This and promoteAlertDismiss send the same "Ad" category with different Action values, then
     * a matching track event.
     */
    public static void promoteAlertDetail(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "Promote");
        UmengManager.onEvent(context, "Ad", map);
        track(context, "2.7-插屏广告点击查看详情");
    }

    public static void promoteAlertDismiss(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "Close");
        UmengManager.onEvent(context, "Ad", map);
        track(context, "2.7-插屏广告点击关闭");
    }

    //模考总动员展开/收起
    public static void mockClick(Context context, String status) {
        // A null status must return before the switch, since switching on a null String throws.
        if (status == null) {
            return;
        }

        // Statuses other than "expand" and "close" send nothing.
        switch (status) {
            case "expand": {
                track(context, "2.7-点击模考总动员-展开状态");

                // Only the expand path reports to Umeng and then sends the description-page event
                // with its source property.
                HashMap<String, String> map = new HashMap<>();
                map.put("Action", "Mock");
                UmengManager.onEvent(context, "Home", map);

                JSONObject props = new JSONObject();
                try {
                    props.put("来源", "模考总动员");
                    track(context, "2.5-进入模考说明页", props);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case "close":
                track(context, "2.7-点击模考总动员-收起状态");
                break;
        }
    }

    //mini模考
    public static void miniMoKaoClick(Context context, String status) {
        if (status == null) {
            return;
        }

        String umStatus = "";
        // Each of the three statuses sends its own event here and picks the name used by the track
        // call with the source property below.
        switch (status) {
            case "done":
                track(context, "2.7-学习-点击已做过mini模考-收起状态");
                umStatus = "2.5-学习-点击已做过mini模考";
                break;

            case "undone":
                track(context, "2.7-学习-点击部分做过mini模考-展开状态");
                umStatus = "2.5-学习-点击部分做过mini模考";
                break;

            case "free":
                track(context, "2.7-学习-点击未做过mini模考-展开状态");
                umStatus = "2.5-学习-点击未做过mini模考";
                break;
        }

        // This Home/Mini action is sent for any non-null status, recognised or not.
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "Mini");
        UmengManager.onEvent(context, "Home", map);

        JSONObject props = new JSONObject();
        try {
            props.put("来源", "首页");
            track(context, umStatus, props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //mini历史
    public static void miniHistoryClick(Context context) {
        // Two track events surround a Home/Minilist Umeng action, with no properties on either.
        track(context, "2.7-点击mini历史");

        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "Minilist");
        UmengManager.onEvent(context, "Home", map);

        track(context, "2.5-学习-点击mini历史");
    }

    //开屏广告点击
    public static void splashADClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "Screen");
        UmengManager.onEvent(context, "Ad", map);

        track(context, "2.7-点击开屏广告");
    }

    //广告：练习报告广告位
    public static void measureReportAdClick(Context context, String type, String subType) {
        // The subtype is checked before the type, so "mini_history" or "note_list" wins whatever
        // the type is. Unlike getMeasureType, "mock", "collect" and "error" fall to the "other"
        // label here.
        if (type == null || type.length() == 0) {
            return;
        }

        JSONObject props = new JSONObject();
        String umType = "其他";
        if ("mini_history".equals(subType)) {
            umType = "mini历史";
        }
        else if ("note_list".equals(subType)) {
            umType = "知识点列表";
        }
        else if ("mokao".equals(type)) {
            umType = "mini模考";
        }
        else if ("note".equals(type)) {
            umType = "知识点推荐";
        }
        else if ("auto".equals(type)) {
            umType = "快速智能练习";
        }
        else if ("entire".equals(type)) {
            umType = "真题演练";
        }
        else if ("evaluate".equals(type)) {
            umType = "估分";
        }

        try {
            props.put("来源", umType);
            track(context, "2.8-练习报告点击广告位", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //课程详情页触发来源
    public static void courseDetailClick(Context context, String from) {
        // A null context or source returns before any event is sent.
        if (context == null || from == null) {
            return;
        }

        String umFrom = "";
        switch (from) {
            case "measure_report": //练习报告广告
                umFrom = "练习报告广告";
                break;

            case "mock": //模考
                umFrom = "模考";
                // Only the mock source also reports the PreCourse action under the Umeng "Mock"
                // category.
                HashMap<String, String> map = new HashMap<>();
                map.put("Action", "PreCourse");
                UmengManager.onEvent(context, "Mock", map);
                break;

            case "promote": //插屏广告
                umFrom = "插屏广告";
                break;

            case "splash": //开屏广告
                umFrom = "开屏广告";
                break;

            case "banner": //banner
                umFrom = "banner";
                break;

            // Unlisted sources return here, so no course-detail event is sent for them.
            default: {
                return;
            }
        }

        JSONObject props = new JSONObject();
        try {
            props.put("触发来源", umFrom);
            track(context, "2.5-课程-点击课程进入详情", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //选择知识点列表树
    public static void treeNodeClick(Context context, StatisticsManager.StatsBean statsBean) {
        // Only level-1 nodes whose expand flag is false are tracked; any other level, or a set
        // flag, returns without an event.
        if (statsBean.level != 1 || statsBean.expand) {
            return;
        }

        JSONObject props = new JSONObject();
        try {
            props.put("知识点分类", statsBean.type);
            track(context, "2.7-知识点列表-点击展开大加号", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void treeDoClick(Context context, StatisticsManager.StatsBean statsBean) {
        // Unlike treeNodeClick there is no level or expand filter: every call sends the
        // practice-entry event with the node's type.
        JSONObject props = new JSONObject();
        try {
            props.put("知识点分类", statsBean.type);
            track(context, "2.7-知识点列表-点击进入练习", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //做题页暂停-一键预约
    public static void measurePauseOrderClick(Context context) {
        track(context, "2.7-做题页暂停-点击一键预约");
    }

    //做题页点击暂停按钮
    public static void measurePauseClick(Context context) {
        // Like measurePauseOrderClick, this sends one track event with no properties and no Umeng
        // action.
        track(context, "2.8-做题页点击暂停按钮");
    }
}
