/*
 * Wraps each estimate endpoint in an asynchronous request that is identified by its tag, not its
 * URL. All three paper calls share the tag "get_gufen_papers", so a single handler serves them.
 * The career lookup adds the parent id and picks its endpoint from the logged-in exam category.
 */
package com.mitevan.quizbank.common.estimatescore.network;

import android.content.Context;

import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.volley.LoginParamBuilder;

/**
 * 估分所用网络请求
 */
public class EstimateRequest extends Request implements EstimateApi {

    /**
     * 预估分-获取试卷列表
     */
    public void getEstimatePapers() {
        asyncRequest(getFinalUrl(get_gufen_papers), "get_gufen_papers", "object");
    }


    public void getInstitutionEstimatePapers() {
        // The default tag is reused so that callers need no separate handling for institution
        // papers.
        asyncRequest(getFinalUrl(get_institution_gufen_papers), "get_gufen_papers", "object");
    }


    public void getTeacherEstimatePapers() {
        asyncRequest(getFinalUrl(get_teacher_gufen_papers), "get_gufen_papers", "object");
    }

    /**
     * 预估分-获取职医方向
     *
     * @param id 组装id
     */
    public void getCareerChoiceInfo(int id) {
        String url;
        // Appending "&parent=" assumes the final URL already has a query string, so id 3 gives
        // "...&parent=3".
        url = getFinalUrl(getGufenCareer()) + "&parent=" + id;
        asyncRequest(url, "get_gufen_career", "object");
    }

    /**
     * 机构版API封装
     *
     * @return 机构版或默认的职类url
     */
    private String getGufenCareer() {
        String category = LoginModel.getExamCategory();
        String url;
        // Only the category "sydw_study" switches to the institution endpoint.
        if ("sydw_study".equals(category)) {
            url = EstimateApi.get_institution_gufen_career;
        } else {
            url = EstimateApi.get_gufen_career;
        }
        return url;
    }

    public EstimateRequest(Context context, RequestCallback iRequestCallback) {
        super(context, iRequestCallback);
    }

    public EstimateRequest(Context context) {
        super(context);
    }

    private static String getFinalUrl(String url) {
        // Every request URL passes through this builder before it is sent.
        return LoginParamBuilder.finalUrl(url);
    }
}
