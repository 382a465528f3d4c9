/*
 * Base product detail callbacks: show a course's details and report a booking result.
 */
package com.mitevan.lib_course.coursecenter.iviews;

import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;

public interface IProductDetailBaseView {
    void showDetail(CourseItemM courseItemM);

    void bookSuccess(boolean success);
}
