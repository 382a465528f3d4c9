/*
 * Loads the level list for a question type and answers position queries about it.
 * getDataWithProgressBar sends get_self_test_level with mTypeId, so mTypeId must be set before it
 * is called. requestCompleted passes that tag's response to dealSelfTestLevelResp, which keeps the
 * levels in mList and hands them to the view when the response code is 1. getCountByPosition and
 * getLevelByPosition read from mList and return 0 for unknown positions.
 */
package com.mitevan.quizbank.common.vip.exercise.model;

import android.content.Context;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipExerciseCategoryResp;
import com.mitevan.quizbank.common.vip.exercise.view.IVipExerciseCategoryView;

import java.util.List;

import org.json.JSONObject;

public class VipExerciseCategoryModel extends VipExerciseBaseModel{

    /**
     * Replaced on each successful response; it stays null until then, and the getters return 0
     * meanwhile.
     */
    private List<VipExerciseCategoryResp.LevelBean> mList;
    private IVipExerciseCategoryView mView;

    public VipExerciseCategoryModel(Context context, IVipExerciseCategoryView view) {
        super(context, view);
        mView = view;
    }

    private void dealSelfTestLevelResp(JSONObject response) {
        VipExerciseCategoryResp resp = GsonManager.getModel(response, VipExerciseCategoryResp.class);
        if (resp != null) {
            // Any other response code leaves the previous list and the view unchanged.
            if (resp.getResponseCode() == 1) {
                mList = resp.getLevels();

                mView.showGridViewByTypeId(mList);
            }
        }
    }

    @Nullable
    private VipExerciseCategoryResp.LevelBean getLevelBeanByPosition(int position) {
        if (mList != null && position >= 0 && position < mList.size()) {
            return mList.get(position);
        } else
            return null;
    }

    public int getCountByPosition(int position) {
        VipExerciseCategoryResp.LevelBean bean = getLevelBeanByPosition(position);

        return bean == null ? 0 : bean.getCount();
    }

    @Override
    public void getDataWithProgressBar() {
        super.getDataWithProgressBar();

        mVipRequest.getSelfTestLevel(mTypeId);
    }

    public int getLevelByPosition(int position) {
        VipExerciseCategoryResp.LevelBean bean = getLevelBeanByPosition(position);

        return bean == null ? 0 : bean.getLevel();
    }

    @Override
    public void requestCompleted(JSONObject response, String apiTag) {
        // Only this tag is parsed here; every response, this one included, is then passed on to
        // the base handler.
        if ("get_self_test_level".equals(apiTag)) {
            dealSelfTestLevelResp(response);
        }

        super.requestCompleted(response, apiTag);
    }

}
