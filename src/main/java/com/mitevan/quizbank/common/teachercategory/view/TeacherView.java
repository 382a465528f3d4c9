/*
 * Declares the callbacks a teacher home page screen implements; TeacherStudyIndexModel drives them
 * after each entry response or error.
 */
package com.mitevan.quizbank.common.teachercategory.view;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.common.tree.TreeRespBean;
import com.mitevan.quizbank.model.netdata.homepage.AssessmentM;

import java.util.ArrayList;
import java.util.List;

public interface TeacherView extends IBaseView {

    /**
     * Called with true after an entry_data response and with false on its error.
     */
    void showMainView(boolean status);

    void stopLoadAndRefreshData();

    void showComments(boolean status);

    void showNoteHierarchy(ArrayList<TreeRespBean> list);

    void showGuFen(String gufen);

    /**
     * Receives an empty string when the response carries no open class.
     */
    void showOpenclass(String name);
    /**
     * 显示轮播图
     */
    void showCarouseView(List list);

    /**
     * 获取笔记层级的类型
     */
    String getNoteHierarchyType();


    /**
     * 显示用户信息
     *
     * @param userInfo  用户信息
     * @param countDown 考试倒计时
     */
    void showUserInfo(AssessmentM userInfo, String countDown);

    /**
     * 显示模考的文本
     * @param mockName
     * @param isMockDay
     * @param isMockBook
     */
    @Deprecated
    void showMock(String mockName, boolean isMockDay, boolean isMockBook);

    /**
     * 显示新的模考提示
     */
    void showMockNewTip(int status);
}
