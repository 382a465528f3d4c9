/*
 * Extends the product detail view for courses: a normal or group-buying bottom bar for a course,
 * countdown text updates, and an error dialog fed a group-buying check result.
 */
package com.mitevan.lib_course.coursecenter.iviews;

import com.mitevan.lib_course.coursecenter.model.CheckGroupBuying;
import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;

public interface ICourseDetailBaseView extends IProductDetailBaseView {
    void showNormalBottomView(CourseItemM courseItemM);

    void showGroupBuyingBottomView(CourseItemM courseItemM);

    void refreshCutDownTime(String cutDownTime);

    void showErrorDialog(CheckGroupBuying groupBuying);
}
