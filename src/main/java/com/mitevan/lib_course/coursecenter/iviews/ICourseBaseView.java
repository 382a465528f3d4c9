/*
 * Shared display callbacks for course list screens, extended by the collection, index and
 * my-course views: one takes product models, the other takes separate lists of open-course and
 * playback items.
 */
package com.mitevan.lib_course.coursecenter.iviews;

import com.mitevan.lib_course.coursecenter.netresp.ProductM;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseListItem;
import com.mitevan.lib_course.opencourse.netdata.OpenCoursePlaybackItem;

import java.util.ArrayList;
import java.util.List;

public interface ICourseBaseView {
    void showProductList(List<ProductM> productMs);
    void showOpenCourse(ArrayList<OpenCourseListItem> openCourseListItems,
                   ArrayList<OpenCoursePlaybackItem> openCoursePlaybackItems);
}
