/*
 * Caches a user's answers and text markings for each essay paper in a private SharedPreferences
 * file, as JSON written and read through GsonManager. Each key joins the paper id, a kind tag and
 * the current login's user id, so users on one device get separate entries. All access goes
 * through getInstance, which creates the file handle on first use. Writes use commit, so they
 * finish before the method returns.
 */
package com.mitevan.quizbank.customui.shenlun;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.common.measure.netdata.MeasureBidResp;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MeasureBidAnswerCache {

    //将申论考试结果和选中对象缓存
    private static SharedPreferences sharedPreferences;

    /**
     * Only fills the shared static field; getInstance calls it when the field is null.
     */
    public MeasureBidAnswerCache() {
        sharedPreferences = ContextUtil.getContext()
                .getSharedPreferences("SP_MEASURE_BID_ANSWER_CACHE", Context.MODE_PRIVATE);
    }

    public static void clear() {
        // Wipes every entry for all papers and all users, not just the current one.
        getInstance().edit().clear().commit();
    }

    //清除试卷的答题结果
    public static void clearCacheAnswerForPaperId(String paperId) {
        // Writes an empty string instead of removing the key, and the getters treat that as
        // absent. For paper 7 and user 42 the key is 7_answer_42. Clearing answers also clears the
        // markings.
        getInstance().edit().putString(paperId + "_answer_" + LoginModel.getUserId(), "").commit();
        clearCacheStyleForPaperId(paperId);
    }

    //清除试卷的答题标记
    public static void clearCacheStyleForPaperId(String paperId) {
        getInstance().edit().putString(paperId + "_style_" + LoginModel.getUserId(), "").commit();
    }

    //根据试卷id获取用户的答题情况
    public static ArrayList<MeasureBidResp.QuestionM> getCacheAnswerForPaperId(String paperId) {
        String jsonStr = getInstance().getString(paperId + "_answer_" + LoginModel.getUserId(), "");
        // A missing or emptied entry yields null, not an empty list, so callers must check for
        // null.
        if (jsonStr != null && !TextUtils.isEmpty(jsonStr)) {
            return GsonManager.getModel(jsonStr,
                    new TypeToken<List<MeasureBidResp.QuestionM>>() {
                    }.getType());
        }

        return null;
    }

    //根据试卷id获取用户题目的圈点勾画信息
    //String paperId 试卷id

    public static List<List<YGMaterialSelectableTextView.SelectedBean>> getCacheStyleForPaperId(String
                                                                                                        paperId) {

        String jsonStr = getInstance().getString(paperId + "_style_" + LoginModel.getUserId(), "");

        if (jsonStr != null && !TextUtils.isEmpty(jsonStr)) {
            return GsonManager.getModel(jsonStr,
                    new TypeToken<List<List<YGMaterialSelectableTextView.SelectedBean>>>() {
                    }.getType());
        }

        return null;
    }

    //获取SharedPreferences实例
    public static SharedPreferences getInstance() {
        if (sharedPreferences == null) {
            new MeasureBidAnswerCache();
        }
        return sharedPreferences;
    }

    //存储用户作答内容到本地
    public static void putAnswer(String paperId, List<MeasureBidResp.QuestionM> questionMs) {
        // A null list leaves any existing entry unchanged; use clearCacheAnswerForPaperId to erase
        // it.
        if (questionMs == null) {
            return;
        }

        getInstance().edit().putString(paperId + "_answer_" + LoginModel.getUserId(),
                GsonManager.modelToString(questionMs)).commit();
    }

    //存储用户试卷圈点画线痕迹到本地
    public static void putStyle(String paperId, List<List<YGMaterialSelectableTextView.SelectedBean>> styleList) {
        if (styleList == null) {
            return;
        }

        getInstance().edit().putString(paperId + "_style_" + LoginModel.getUserId(),
                GsonManager.modelToString(styleList)).commit();
    }


}
