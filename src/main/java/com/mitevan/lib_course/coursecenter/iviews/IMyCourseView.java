/*
 * My-course screen callbacks on top of the shared list methods: an advertisement, the purchased
 * course list, teacher avatars, and a list of OpenCourseUnrateClassItem entries.
 */
package com.mitevan.lib_course.coursecenter.iviews;

import com.mitevan.lib_course.coursecenter.netresp.ADM;
import com.mitevan.lib_course.coursecenter.netresp.PurchasedCourseM;
import com.mitevan.lib_course.coursecenter.netresp.TeacherM;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseUnrateClassItem;

import java.util.List;

public interface IMyCourseView extends ICourseBaseView {

    void showAD(ADM adItem);

    void showMyCourseList(List<PurchasedCourseM> purchasedCourseMs);

    void showTeacherAvatars(TeacherM model);

    void setUnRateClassList(List<OpenCourseUnrateClassItem> unrateClassItems);
}
