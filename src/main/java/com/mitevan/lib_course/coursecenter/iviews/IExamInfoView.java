/*
 * Exam-information screen callbacks: header strings, two picker lists built from
 * ExamMajorFilterResp data, province data, and a JSONObject for the submitted exam information.
 */
package com.mitevan.lib_course.coursecenter.iviews;

import com.mitevan.lib_course.coursecenter.netdata.ExamMajorFilterResp;
import com.mitevan.lib_course.coursecenter.netresp.ProvinceM;

import java.util.List;

import org.json.JSONObject;

public interface IExamInfoView {

    void fillHeaderData(List<String> headerData);

    void fillPickerData(List<ExamMajorFilterResp.Data> pickerData);


    void fillExamPickerData(List<ExamMajorFilterResp.Data> pickerData);

    void provinceDatas(ProvinceM provinceM);

    void submitExamInfo(JSONObject jsonObject);
}
