/*
 * Shows one objective question for review: the stem with any material above it, the options drawn
 * against the user's answer and the correct answer, and a block with the correct answer, the
 * user's choice, the explanation and the source. The question and the answer arrive as JSON
 * strings in the arguments and are parsed in onCreate. onCreateView then builds the whole page
 * once from those fields. A question that fails to parse leaves only the bare inflated layout.
 */
package com.mitevan.quizbank.common.measure.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.adapter.MeasureAnalysisOptionAdapter;
import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;
import com.mitevan.quizbank.common.measure.model.MeasureModel;

/**
 * 一道客观题的解析：题干、标出正误的选项、正确答案与解析
 */
public class MeasureAnalysisItemFragment extends Fragment {

    public View mRoot;
    public MeasureQuestionBean mQuestion;
    public MeasureAnswerBean mAnswer;
    public String mPaperName;
    public Context mContext;

    /**
     * Serialized values go into the arguments so the fragment can be re-created from them, and
     * onCreate parses them back.
     */
    public static MeasureAnalysisItemFragment newInstance(String question, String answer,
                                                          int position, String paperName) {
        Bundle args = new Bundle();
        args.putString("question", question);
        args.putString("answer", answer);
        args.putInt("position", position);
        args.putString("paper_name", paperName);
        MeasureAnalysisItemFragment fragment = new MeasureAnalysisItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Parsing can yield null. A null mQuestion makes onCreateView return the bare layout and
        // makes both show methods return early.
        mQuestion = GsonManager.getModel(args.getString("question"), MeasureQuestionBean.class);
        mAnswer = GsonManager.getModel(args.getString("answer"), MeasureAnswerBean.class);
        mPaperName = args.getString("paper_name");
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.measure_item, container, false);
        if (mQuestion == null) {
            return mRoot;
        }

        showQuestionOrder((TextView) mRoot.findViewById(R.id.measure_question_order), mQuestion);
        TextView tvPaperName = mRoot.findViewById(R.id.measure_question_paper_name);
        if (mPaperName != null) {
            tvPaperName.setText(mPaperName.trim());
        }

        YaoguoRichTextView tvStem = mRoot.findViewById(R.id.measure_stem_container);
        // The base size is 16, multiplied by the user's text size level.
        tvStem.setTextSize(16 * NightModeManager.getTextSizeLevel(getActivity()));
        String stem = mQuestion.getQuestion() == null ? "" : mQuestion.getQuestion();
        // Material goes above the question text, separated by a line break, so material M and
        // question Q render as "M<br/>Q".
        if (mQuestion.getMaterial() != null && mQuestion.getMaterial().length() > 0) {
            stem = mQuestion.getMaterial() + "<br/>" + stem;
        }
        MeasureModel.showRichText(getActivity(), tvStem, stem);

        // A missing answer becomes "", so the adapter and the no-answer check below test length
        // instead of null.
        String userAnswer = mAnswer == null || mAnswer.getAnswer() == null ? "" : mAnswer.getAnswer();
        LinearLayout llOption = mRoot.findViewById(R.id.measure_option_container);
        MeasureAnalysisOptionAdapter adapter = new MeasureAnalysisOptionAdapter(getActivity(),
                mQuestion.getOptions(), userAnswer, mQuestion.getAnswer());
        // Rows are added straight into a LinearLayout with a null convertView, so each option gets
        // its own view and nothing is recycled.
        for (int i = 0; i < adapter.getCount(); i++) {
            llOption.addView(adapter.getView(i, null, llOption));
        }

        // The not-answered banner is inflated only when the answer is empty.
        if (userAnswer.length() == 0) {
            ViewStub stub = mRoot.findViewById(R.id.measure_noanswer_viewstub);
            stub.inflate();
        }

        showAnalysis();
        return mRoot;
    }

    /**
     * 显示题号，如 3/20
     */
    public void showQuestionOrder(TextView tvQuestionOrder, MeasureQuestionBean question) {
        if (tvQuestionOrder == null || mQuestion == null) {
            return;
        }
        tvQuestionOrder.setText(mQuestion.getYgQuestionOrder() + "/" + mQuestion.getYgQuestionAmount());
    }

    /**
     * 正确答案、你的选择与解析
     */
    public void showAnalysis() {
        if (mQuestion == null) {
            return;
        }
        // A ViewStub can be inflated only once, so this method can run only once per created view.
        ViewStub viewStub = mRoot.findViewById(R.id.measure_analysis_viewstub);
        viewStub.inflate();

        // Builds the rich text in this order: correct answer, then the user's choice if there is
        // one, then the explanation after a line break. With key B and choice C the first part
        // reads "【正确答案】B；你的选择是C".
        String text = "【正确答案】" + (mQuestion.getAnswer() == null ? "" : mQuestion.getAnswer());
        if (mAnswer != null && mAnswer.getAnswer() != null && mAnswer.getAnswer().length() > 0) {
            text += "；你的选择是" + mAnswer.getAnswer();
        }
        if (mQuestion.getAnalysis() != null) {
            text += "<br/>" + mQuestion.getAnalysis();
        }
        YaoguoRichTextView tvAnalysis = mRoot.findViewById(R.id.measure_analysis_container);
        MeasureModel.showRichText(getActivity(), tvAnalysis, text);

        TextView tvSource = mRoot.findViewById(R.id.measure_analysis_source);
        // With no source, the whole source row is hidden, not just its text.
        if (mQuestion.getSource() != null && mQuestion.getSource().length() > 0) {
            tvSource.setText(mQuestion.getSource());
        } else {
            mRoot.findViewById(R.id.measure_analysis_from_ll).setVisibility(View.GONE);
        }
    }

    /**
     * 在 tvStatus 上显示一项作答内容
     */
    public void showStatus(String tag, String uuid, String answer, TextView tvStatus) {
        // Shows the given answer as is. A null answer or a null view leaves the screen unchanged.
        if (tvStatus == null || answer == null) {
            return;
        }
        tvStatus.setText(answer);
    }
}
