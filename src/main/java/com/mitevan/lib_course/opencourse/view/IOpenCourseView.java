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
     * The list and the footer take separate flags, so each is shown or hidden on its own.
     */
    void showOpenCourseList(ArrayList<OpenCourseListItem> listItems, boolean isListViewVisible
            , boolean isFooterViewVisible);

    void showMainView(boolean isMainViewVisible);

    void hideAlertDialog();

    /**
     * The empty-view flag is passed in by the caller, not worked out from the list size.
     */
    void showPlayBackList(ArrayList<OpenCoursePlaybackItem> playbackItems
            , boolean isListVisible, boolean isEmptyVisible);
}
