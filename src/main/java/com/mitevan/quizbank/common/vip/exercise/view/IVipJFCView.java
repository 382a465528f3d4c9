/*
 * Unlike the other exercise views, this one extends IBaseView directly and receives a LevelBean
 * list to show.
 */
package com.mitevan.quizbank.common.vip.exercise.view;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipExerciseCategoryResp;

import java.util.List;

public interface IVipJFCView extends IBaseView {

    void showJFCView(List<VipExerciseCategoryResp.LevelBean> levelBean);

}
