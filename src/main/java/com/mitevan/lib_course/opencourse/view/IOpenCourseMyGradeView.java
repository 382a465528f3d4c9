/*
 * View callbacks for the user's own ratings: show the list, optionally with a load-more button.
 */
package com.mitevan.lib_course.opencourse.view;

import com.mitevan.lib_basic.base.IBaseView;

/**
 * 公开课我的评星页面视图接口
 */
public interface IOpenCourseMyGradeView extends IBaseView {

    void showListView(boolean isLoadMoreButtonVisible);

    void closeRateDialog();
}
