/*
 * Adds to BaseModel a public question-bean list shared by the mock-paper models;
 * SLMockPaperDetailModel rebuilds it from each paper response, and other code reads it directly.
 */
package com.mitevan.quizbank.common.shenlunmock.model;

import android.content.Context;

import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.common.shenlunmock.bean.SLMockQuestionBean;

import java.util.ArrayList;
import java.util.List;

public class SLMockBaseModel extends BaseModel {

    public List<SLMockQuestionBean> mItemList = new ArrayList<>();

    public SLMockBaseModel(Context context) {
        super(context);
    }

    public SLMockBaseModel(Context context, IBaseView iView) {
        super(context, iView);
    }



}
