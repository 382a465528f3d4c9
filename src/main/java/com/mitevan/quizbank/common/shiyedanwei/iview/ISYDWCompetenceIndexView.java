package com.mitevan.quizbank.common.shiyedanwei.iview;

import com.mitevan.quizbank.common.shiyedanwei.adapter.CompetencePaperAdapter;
import com.mitevan.quizbank.common.shiyedanwei.base.ISYDWBaseView;

import java.util.List;

/**
 * 行测首页
 * 提供业务相关的绑定方法
 */
public interface ISYDWCompetenceIndexView extends ISYDWBaseView {


    /*显示（隐藏）主页面布局*/
    void showMainView(boolean isSuccess);

    /*停止刷新数据*/
    void stopLoadAndRefreshData();

    /*显示猜题*/
    void showGuFen(String name);

    /*显示模考*/
    void showMock(String name);

    /*显示公开课*/
    void showOpenclass(String name);

    /*显示轮播图*/
    void showCarouseView(List list);

    /*填充列表*/
    void fullList(CompetencePaperAdapter adapter);

    /*为空列表*/
    void showEmptyView();
}
