package com.mitevan.lib_course.opencourse.view;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseListItem;
import com.mitevan.lib_course.opencourse.netdata.OpenCoursePlaybackItem;

import java.util.ArrayList;

/**
 * 公开课主页视图接口
 */
public interface IOpenCourseView extends IBaseView {

    /**
     * With isLimit set and isSharedToday not, tapping a course asks the user to share first.
     */
    void showOpenCourseList(ArrayList<OpenCourseListItem> listItems, boolean isSharedToday
            , boolean isLimit);

    void showMainView(boolean isMainViewVisible);

    void hideAlertDialog();

    /**
     * The share flags are the same as for showOpenCourseList.
     */
    void showPlayBackList(ArrayList<OpenCoursePlaybackItem> playbackItems
            , boolean isSharedToday, boolean isLimit);
}
