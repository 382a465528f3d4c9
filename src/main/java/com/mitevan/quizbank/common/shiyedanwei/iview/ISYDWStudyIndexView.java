package com.mitevan.quizbank.common.shiyedanwei.iview;

import com.mitevan.quizbank.common.shiyedanwei.base.ISYDWBaseView;
import com.mitevan.quizbank.common.tree.TreeRespBean;
import com.mitevan.quizbank.model.netdata.homepage.AssessmentM;

import java.util.ArrayList;
import java.util.List;

/**
 *  首页接口
 *  提供业务相关的一些绑定方法
 */
public interface ISYDWStudyIndexView extends ISYDWBaseView {

    /*显示用户信息*/
    void showUserInfo(AssessmentM assessment, String examCountDown);

    /*显示用户评价*/
    void  showComments(boolean isShow);

    /*停止刷新数据*/
    void  stopLoadAndRefreshData();

    /*显示轮播图*/
    void  showCarouseView(List list);

    /*显示猜题*/
    void  showGuFen(String name);

    /*显示模考*/
    @Deprecated
    void  showMock(String name, boolean isMockDay, boolean isBooked);

    /*显示公开课*/
    void  showOpenclass(String name);

    /*显示（隐藏）主页面布局*/
    void showMainView(boolean isSuccess);

    /*知识树*/
    void showNoteHierarchy(ArrayList<TreeRespBean> noteHierarchy);

    /*我的模考新消息*/
    void showMockNewTip(int status);

}
