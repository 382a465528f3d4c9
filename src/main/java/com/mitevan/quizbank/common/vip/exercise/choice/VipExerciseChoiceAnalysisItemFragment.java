/*
 * Shows the analysis page for one choice question of a VIP exercise, on top of
 * MeasureAnalysisItemFragment. newInstance packs the question JSON, answer JSON, type id and paper
 * name into the fragment arguments. onCreate reads the type id back into mTypeId. That value
 * decides whether the written analysis is shown and whether a letter answer is turned into option
 * text before the base status display gets it. showAnalysis inflates the analysis stub, fills the
 * right-answer line, then hands off to showAnalysisContent.
 */
package com.mitevan.quizbank.common.vip.exercise.choice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.fragment.MeasureAnalysisItemFragment;
import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.vip.VipExerciseConstants;

import java.util.List;

public class VipExerciseChoiceAnalysisItemFragment
        extends MeasureAnalysisItemFragment implements VipExerciseConstants {

    /**
     * Exercise type id read from the arguments in onCreate and compared with the TYPE_ constants
     * from VipExerciseConstants; Bundle.getInt gives 0 when the key was never put.
     */
    private int mTypeId;

    private static final String ARGS_TYPE_ID = "type_id";

    public static VipExerciseChoiceAnalysisItemFragment newInstance(String questionJson,
                                                                    String answerJson,
                                                                    int typeId,
                                                                    String paperName) {

        Bundle args = new Bundle();
        // Only ARGS_TYPE_ID is read back by this class; the "question", "answer" and "paper_name"
        // keys are plain literals that this class never reads itself.
        args.putString("question", questionJson);
        args.putString("answer", answerJson);
        args.putInt(ARGS_TYPE_ID, typeId);
        args.putString("paper_name", paperName);

        VipExerciseChoiceAnalysisItemFragment fragment = new VipExerciseChoiceAnalysisItemFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Does nothing when the question has no analysis text or the type is not one of the three
     * listed, so the block keeps its inflated visibility. Otherwise it makes the block visible and
     * renders the text as rich text into container.
     */
    private void showAnalysisContent(LinearLayout ll, YaoguoRichTextView container) {
        String analysis = mQuestion.getAnalysis();
        if (analysis == null)
            return;

        // 仅这几种题型显示解析内容
        if (mTypeId == TYPE_FYTL
                || mTypeId == TYPE_CYGSJJL
                || mTypeId == TYPE_CYBX) {

            ll.setVisibility(View.VISIBLE);
            MeasureModel.showRichText(getActivity(), container, analysis);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mTypeId = args.getInt(ARGS_TYPE_ID);
    }

    /**
     * 显示题目解析
     */
    @Override
    public void showAnalysis() {
        if (mQuestion == null) {
            return;
        }

        ViewStub viewStub = mRoot.findViewById(R.id.measure_analysis_viewstub);
        // The stub has to be inflated before the lookups below, because those views exist only
        // after inflation.
        viewStub.inflate();

        TextView tvRightAnswer = mRoot.findViewById(R.id.measure_analysis_rightanswer);
        LinearLayout llAnalysis = mRoot.findViewById(R.id.measure_analysis_ll);
        YaoguoRichTextView tvAnalysis = mRoot.findViewById(R.id.measure_analysis_container);

        String answerFromBackend = mQuestion.getAnswer();

        if (answerFromBackend == null) answerFromBackend = "";

        // Example: right answer "B" and user answer "C" give "【正确答案】B；你的选择是C". A null backend
        // answer gives "【正确答案】；" followed by the user's choice, if there is one.
        String rightAnswerString = "【正确答案】" + answerFromBackend + "；";

        // The line is made visible only when the user gave a non-empty answer. Otherwise the text
        // is still set, but visibility stays as inflated.
        if (mAnswer != null && mAnswer.getAnswer() != null && mAnswer.getAnswer().length() > 0) {
            tvRightAnswer.setVisibility(View.VISIBLE);
            rightAnswerString += "你的选择是" + mAnswer.getAnswer();
        }

        tvRightAnswer.setText(rightAnswerString);

        showAnalysisContent(llAnalysis, tvAnalysis);
    }

    @Override
    public void showStatus(String tag, String uuid, String answer, TextView tvStatus) {

        // For these two types the answer is a letter. It is mapped to an option index with
        // MeasureModel.letterToNum, and that option's text is passed to the base instead; for
        // example, an index of 1 with options [x, y, z] passes "y". If the options are null or the
        // index is past their end, the base status is not called at all.
        if (mTypeId == TYPE_LBTXPD || mTypeId == TYPE_SLTXPD) {
            int index = MeasureModel.letterToNum(answer);
            List<String> optionList = mQuestion.getOptions();

            if (optionList != null && index < optionList.size()) {
                super.showStatus(tag, uuid, optionList.get(index), tvStatus);
            }

        } else {
            super.showStatus(tag, uuid, answer, tvStatus);
        }
    }
}
