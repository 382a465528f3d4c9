/*
 * Shared base for the open-course models: it builds the CourseRequest that subclasses use for
 * network calls and turns tag strings into selectable maps. It also reads the rating tags from
 * global settings and opens the pre-class web page. Subclasses get request results through the
 * BaseModel callbacks they override.
 */
package com.mitevan.lib_course.opencourse.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mitevan.lib_basic.GlobalSettingManager;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.lib_course.CourseWebViewActivity;
import com.mitevan.lib_course.volley.CourseRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 公开课 Model 基类
 */
public class OpenCourseBaseModel extends BaseModel {

    /**
     * Only the two-argument constructor creates this. The one-argument constructor leaves it null,
     * so a model built that way has no request object.
     */
    public CourseRequest mRequest;

    public OpenCourseBaseModel(Context context, IBaseView IBaseView) {
        super(context, IBaseView);
        mRequest = new CourseRequest(context, this);
    }

    public OpenCourseBaseModel(Context context) {
        super(context);
    }

    // 获取评价标签
    public static ArrayList<HashMap<String, Object>> initTags(ArrayList<String> arrayTags) {
        // Null or empty input gives this empty list, never null. Each tag, duplicates included,
        // becomes one map holding the tag under "comment" with "is_selected" set to false, e.g.
        // ["a","b"] gives two unselected maps.
        ArrayList<HashMap<String, Object>> tags = new ArrayList<HashMap<String, Object>>();

        if (arrayTags != null && arrayTags.size() != 0) {
            for (String aArrayTag : arrayTags) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("comment", aArrayTag);
                map.put("is_selected", false);

                tags.add(map);
            }
        }

        return tags;
    }

    /**
     * 从 GlobalSetting 获取评价标签
     *
     * @param context 上下文
     * @return 评价标签。格式：["", ""]
     */
    public String getRateTagsFromGlobalSetting(Context context) {

        // Any failure is caught and returns an empty string instead of the array's JSON text, such
        // as null settings or a missing "rate_tags" array.
        try {
            JSONObject globalSettings = GlobalSettingManager.getGlobalSetting(context);
            return globalSettings.getJSONArray("rate_tags").toString();

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 未开课，跳转课前交互页
     *
     * @param openCourseId 公开课id
     */
    public void skipToPreOpenCourse(Context context, String shareUrl, String title, int openCourseId, String hostName) {

        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, CourseWebViewActivity.class);
        intent.putExtra("from", "opencourse_pre");
        intent.putExtra("url", shareUrl);
        intent.putExtra("bar_title", title);
        intent.putExtra("opencourse_id", openCourseId);
        intent.putExtra("lector", hostName==null ? "" : hostName);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
