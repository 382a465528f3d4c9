/*
 * Fetches the exercise direction text and tracks in a private SharedPreferences file whether it
 * should be shown. Cache keys come from mTypeId, plus mLevel unless mModuleType is
 * MODULE_TYPE_BIG. A successful get_exercise_direction response is shown through the view when one
 * is bound, and its update time is then stored. A changed update time turns the show flag back on.
 * refreshCacheUpdateTime sets the key fields before requesting, so the context-only constructor
 * can use it without a view.
 */
package com.mitevan.quizbank.common.vip.exercise.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipExerciseDirectionResp;
import com.mitevan.quizbank.common.vip.exercise.view.IVipExerciseDirectionView;

import org.json.JSONObject;

public class VipExerciseDirectionModel extends VipExerciseBaseModel {

    private static final String CACHE_FILE_NAME = "yaoguo_vip_exercise_direction";

    /**
     * Null when the context-only constructor is used; dealDirectionResp checks for that before
     * showing.
     */
    private IVipExerciseDirectionView mView;

    public VipExerciseDirectionModel(Context context, IVipExerciseDirectionView view) {
        super(context, view);

        mView = view;
    }

    public VipExerciseDirectionModel(Context context) {
        super(context);
    }

    private void dealDirectionResp(JSONObject response) {
        VipExerciseDirectionResp resp = GsonManager.getModel(response, VipExerciseDirectionResp.class);
        if (resp != null) {
            if (resp.getResponseCode() == 1) {
                if (mView != null)
                    mView.showDirection(resp.getDirections());

                String updateTime = resp.getUpdatedTime();
                setCache(updateTime);
            }
        }
    }

    /**
     * Worked example: typeId 12 and level 3 give "T12L3" for a non-big module, or "T12" for
     * MODULE_TYPE_BIG, which shares one flag across all levels.
     */
    private String getIsShowCacheKey() {
        if (mModuleType == MODULE_TYPE_BIG) {
            return "T" + String.valueOf(mTypeId);
        } else {
            return "T" + String.valueOf(mTypeId) + "L" + String.valueOf(mLevel);
        }
    }

    /**
     * Worked example: "T12L3" becomes "T12L3_update_time".
     */
    private String getUpdateTimeCacheKey() {
        String key = getIsShowCacheKey() + "_update_time";

        return key;
    }

    @Override
    public void getDataWithProgressBar() {
        super.getDataWithProgressBar();

        mVipRequest.getExerciseDirection(mTypeId, mLevel, mModuleType);
    }

    /**
     * A key that has never been stored reads as true, so the direction is shown by default.
     */
    public boolean isShowByCache() {
        SharedPreferences sp = mContext.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        String isShowCacheKey = getIsShowCacheKey();
        boolean isShow = sp.getBoolean(isShowCacheKey, true);

        return isShow;
    }

    /**
     * The fields are assigned first because the response handler builds its cache keys from them
     * when the reply arrives.
     */
    public void refreshCacheUpdateTime(int typeId, int level, int moduleType) {
        mTypeId = typeId;
        mLevel = level;
        mModuleType = moduleType;
        mVipRequest.getExerciseDirection(typeId, level, moduleType);
    }

    @Override
    public void requestCompleted(JSONObject response, String apiTag) {
        if ("get_exercise_direction".equals(apiTag)) {
            dealDirectionResp(response);
        }

        super.requestCompleted(response, apiTag);
    }

    /**
     * apply() writes asynchronously; the in-memory preferences see the new value at once.
     */
    public void setCache(boolean isShow) {
        SharedPreferences sp = mContext.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        String isShowCacheKey = getIsShowCacheKey();

        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(isShowCacheKey, isShow);
        editor.apply();
    }

    /**
     * A null or empty update time leaves both the show flag and the stored time unchanged.
     */
    private void setCache(String time) {
        if (time == null || time.length() == 0)
            return;

        SharedPreferences sp = mContext.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        String updateTimeCacheKey = getUpdateTimeCacheKey();

        SharedPreferences.Editor editor = sp.edit();

        // a changed update time shows the direction again
        if (!sp.getString(updateTimeCacheKey, "").equals(time)) {
            String isShowCacheKey = getIsShowCacheKey();
            editor.putBoolean(isShowCacheKey, true);
        }

        // The new time goes in the same edit as any reset of the show flag, so both are applied
        // together.
        editor.putString(updateTimeCacheKey, time);
        editor.apply();
    }

}
