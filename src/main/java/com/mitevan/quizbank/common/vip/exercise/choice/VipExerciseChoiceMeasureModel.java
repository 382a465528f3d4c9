/*
 * Redirects MeasureModel's answer bookkeeping to the item list held by the hosting
 * VipExerciseChoiceActivity's mVipModel. Each read or write looks the list up again through
 * getVipItemList and indexes it by question position, so pager positions must line up with list
 * order. If the context is another type, the model is null, the position is out of range or the
 * item is null, reads return empty defaults and writes are dropped. Submit duration is not stored.
 */
package com.mitevan.quizbank.common.vip.exercise.choice;

import android.content.Context;

import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseBaseModel;

import java.util.List;

class VipExerciseChoiceMeasureModel extends MeasureModel {

    VipExerciseChoiceMeasureModel(Context context) {
        super(context);
    }

    /**
     * 获取包含作答结果的列表
     */
    private List<VipExerciseItemBean> getVipItemList() {

        // Returns null instead of throwing for any other context, and every caller treats null as
        // "no data".
        if (!(mContext instanceof VipExerciseChoiceActivity)) {
            return null;
        }

        VipExerciseBaseModel vipModel = ((VipExerciseChoiceActivity) mContext).mVipModel;

        if (vipModel == null) {
            return null;
        }

        return vipModel.mItemList;
    }

    @Override
    public int getUnDoneQuestionNum() {
        int number = 0;
        List<VipExerciseItemBean> itemList = getVipItemList();

        if (itemList == null || itemList.size() == 0) {
            return number;
        }

        // Counts items whose done flag is false; null items are skipped rather than counted.
        // Example: one done, one not done and one null item give 1.
        for (VipExerciseItemBean itemBean : itemList) {
            if (itemBean == null) {
                continue;
            }
            if (!itemBean.isDone()) {
                number++;
            }
        }

        return number;
    }

    @Override
    public String getUserAnswerByPosition(Context context, int position) {
        List<VipExerciseItemBean> itemList = getVipItemList();

        // A missing list, an out-of-range position or a null item yields "". The item's own stored
        // answer is returned as is.
        if (itemList == null || position < 0 || position >= itemList.size()) {
            return "";
        }
        VipExerciseItemBean itemBean = itemList.get(position);

        if (itemBean == null) {
            return "";
        }
        return itemBean.getUserAnswer();
    }

    @Override
    public boolean getUserUncertainByPosition(Context context, int position) {
        List<VipExerciseItemBean> itemList = getVipItemList();

        if (itemList == null || position < 0 || position >= itemList.size()) {
            return false;
        }
        VipExerciseItemBean itemBean = itemList.get(position);

        if (itemBean == null) {
            return false;
        }

        return itemBean.isUncertain();
    }

    @Override
    public void saveSubmitDuration() {
        // do nothing
    }

    @Override
    public void saveSubmitAnswer(Context context,
                                 int position,
                                 String answer,
                                 boolean isRight,
                                 boolean isMeasureEnd) {

        List<VipExerciseItemBean> itemList = getVipItemList();

        if (itemList == null || position < 0 || position >= itemList.size()) {
            return;
        }

        // 获取单个 itemBean 添加作答信息
        VipExerciseItemBean itemBean = itemList.get(position);

        if (itemBean == null) {
            return;
        }

        // Done means a non-empty answer, so saving null or "" marks the item not done again and
        // raises the undone count.
        if (answer != null && answer.length() != 0) {
            itemBean.setDone(true);
        } else {
            itemBean.setDone(false);
        }
        itemBean.setRight(isRight);
        itemBean.setUserAnswer(answer);

        // 添加到集合中
        itemList.set(position, itemBean);
    }

    @Override
    public void saveSubmitUncertain(Context context, int position, boolean isUncertain) {

        List<VipExerciseItemBean> itemList = getVipItemList();

        if (itemList == null || position < 0 || position >= itemList.size()) {
            return;
        }

        // 获取单个 itemBean 设置 uncertain
        VipExerciseItemBean itemBean = itemList.get(position);

        if (itemBean == null) {
            return;
        }

        itemBean.setUncertain(isUncertain);

        // 添加到集合中
        itemList.set(position, itemBean);
    }
}
