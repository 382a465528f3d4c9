/*
 * Lets a rating presenter drive its screen: show the user's own rating apart from other users'
 * ratings, set the rate button state, toggle the empty view, and end loading or close the rating
 * dialog.
 */
package com.mitevan.lib_course.opencourse.view;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.lib_course.opencourse.netdata.RateListOthersItem;
import com.mitevan.lib_course.opencourse.netdata.RateListSelfItem;

import java.util.ArrayList;

/**
 * 公开课评星页面视图接口
 */
public interface IOpenCourseGradeView extends IBaseView {

    void showRateButton(int state);

    void showMyRate(RateListSelfItem selfItem);

    void stopLoadAndRefreshData();

    void showOthersRate(ArrayList<RateListOthersItem> othersItems);

    void showEmptyView(boolean isEmptyViewVisible);

    void closeRateDialog();
}
