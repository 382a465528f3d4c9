/*
 * Shared base for VIP practice and exam fragments: it inflates the reference-answer stub inside a
 * given view, then renders the answer HTML in its WebView with a full-size, margin-free style
 * prepended.
 */
package com.mitevan.quizbank.common.vip.fragment;

import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;

import com.mitevan.quizbank.R;

/**
 * 所有与练习和考试有关的基类 Fragment 【VIP课】
 */
public class VipAssignmentBaseFragment extends VipBaseFragment {

    public void showReferenceAnswer(View mAnalysisView, String mRefAnalysis) {
        ViewStub mAnalysisViewStub = mAnalysisView.findViewById(R.id.vip_reference_answer_viewstub);
        // A ViewStub inflates only once and then leaves the hierarchy, so call this once per
        // analysis view.
        mAnalysisViewStub.inflate();
        WebView mAnalysis = mAnalysisView.findViewById(R.id.vip_reference_answer);
        showWebViewText(mAnalysis, mRefAnalysis);
    }

    public void showWebViewText(WebView webView, String text) {
        String mDecoration = "<style type='text/css'>html, body {width:100%;height:100%;margin: 0px;padding: 0px}</style>";
        showWebViewText(webView, mDecoration, text);
    }
}
