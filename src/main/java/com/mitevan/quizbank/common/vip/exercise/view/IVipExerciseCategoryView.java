/*
 * View contract with one callback that receives a category's LevelBean list to display.
 */
package com.mitevan.quizbank.common.vip.exercise.view;

import com.mitevan.quizbank.common.vip.exercise.netdata.VipExerciseCategoryResp;

import java.util.List;

public interface IVipExerciseCategoryView extends IVipExerciseBaseView {

    void showGridViewByTypeId(List<VipExerciseCategoryResp.LevelBean> levelBeen);

}
