/*
 * Report list callback that hands the screen a ReportModel.CourseReportAdapter to attach.
 */
package com.mitevan.lib_course.coursecenter.iviews;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.lib_course.coursecenter.model.ReportModel;

public interface IReportView extends IBaseView {
    void callbackAdapter(ReportModel.CourseReportAdapter adapter);
}
