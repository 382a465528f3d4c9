/*
 * Report detail screen callbacks on top of IBaseView: text sections for note, voice time, plan and
 * extension package, plus an adapter for class images.
 */
package com.mitevan.lib_course.coursecenter.iviews;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.lib_course.coursecenter.model.ReportDetailModel;

public interface IReportDetailView extends IBaseView {
    void showClassNote(String classNote);
    void showVoiceTime(String voiceTime);
    void showCoursePlan(String coursePlan);
    void showExtendPackage(String extendPackage);
    void showClassImagesAdapter(ReportDetailModel.ClassImagesAdapter adapter);
}
