/*
 * Shows one question's rich text and its reference answer, picked by the "position" argument from
 * the activity's question list. The answer HTML is loaded into a WebView whether or not the answer
 * block is visible. onDestroy detaches, stops and destroys that WebView.
 */
package com.mitevan.quizbank.common.measure.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.netdata.MeasureBidResp;

import java.util.List;

public class MeasureBidReferenceFragment extends MeasureBidBaseFragment {

    private int position;
    private View inflate;
    private YaoguoRichTextView tv_question;
    private RelativeLayout rl_ref_answer;
    private WebView wv_ref_answer;
    private MeasureBidResp.QuestionM questionM;
    private List<MeasureBidResp.QuestionM> questions;

    private void initData() {
        questions = bidActivity.getQuestions();
        questionM = questions.get(position);

        Utils.showRichText(getActivity(), tv_question, questionM.getQuestion());
        tv_question.setTextIndent();
        refAnswer();
    }

    private void initView() {
        tv_question = (YaoguoRichTextView) findViewById(R.id.question);
        rl_ref_answer = (RelativeLayout) findViewById(R.id.rl_ref_answer);
        wv_ref_answer = (WebView) findViewById(R.id.wv_ref_answer);
    }

    private void refAnswer() {
        rl_ref_answer.setVisibility(View.VISIBLE);

        String answer = questionM.getAnswer();

        // isShowRefAnswer decides the final visibility of the answer block, overriding the VISIBLE
        // set just above.
        if (questionM.isShowRefAnswer()) {
            wv_ref_answer.setVisibility(View.VISIBLE);
            rl_ref_answer.setVisibility(View.VISIBLE);
        } else {
            rl_ref_answer.setVisibility(View.GONE);
        }

        // Paragraph tags are rewritten to indent first lines by two characters, then the HTML is
        // loaded with no base URL.
        String answerHtml = Utils.replacePTag(answer, "<p>",
            "<p style=\"text-indent:2em;\">", 15);
        wv_ref_answer.loadDataWithBaseURL(null,
            answerHtml, "text/html", "utf-8", null);

        wv_ref_answer.getSettings().setJavaScriptEnabled(true);
        wv_ref_answer.setWebChromeClient(new WebChromeClient());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_bid_reference, container, false);
        setRootView(inflate);
        // position must be read before initData, which uses it to pick the question.
        position = getArguments().getInt("position");
        initView();
        initData();
        return inflate;
    }

    @Override
    public void onDestroy() {
        // The WebView is taken out of its parent before destroy, because WebView.destroy expects
        // it to be detached from the view hierarchy.
        if (wv_ref_answer != null) {
            ViewParent parent = wv_ref_answer.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(wv_ref_answer);
            }
            wv_ref_answer.stopLoading();
            wv_ref_answer.getSettings().setJavaScriptEnabled(false);
            wv_ref_answer.clearHistory();
            wv_ref_answer.clearView();
            wv_ref_answer.removeAllViews();
            wv_ref_answer.destroy();
        }
        super.onDestroy();
    }

}
