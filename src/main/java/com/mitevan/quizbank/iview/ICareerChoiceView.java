/*
 * Declares how a screen receives career names as plain strings and the response entries that fill
 * its picker.
 */
package com.mitevan.quizbank.iview;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.model.netdata.evaluation.EstimatePreResp;

import java.util.List;

public interface ICareerChoiceView extends IBaseView{
    void showCareer(List<String> careerNames);
    void fillPickerData(List<EstimatePreResp.Data> resultList);
}
