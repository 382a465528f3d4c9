/*
 * Shows the review screen for one answered word-entry question. It displays the question's
 * position and type, the HTML question text, the expected answers on one line, and each user
 * answer as a coloured tag in a flow layout. The item, its zero-based position and the total count
 * travel through the argument bundle built by newInstance. onCreate reads them back, so setValue
 * can only run after it. Each tag's colour comes from comparing that user answer against every
 * expected answer.
 */
package com.mitevan.quizbank.common.vip.exercise.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.customui.FlowLayout;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.fragment.VipBaseFragment;

import java.util.List;

public class VipDYGJXXTQAnalysisFragment extends VipBaseFragment {

    private View mView;
    private TextView mQuestionIndex;
    private TextView mQuestionContent;
    private TextView mSuggestAnswer;
    private FlowLayout mFlowLayout;
    private int mPosition;
    private int mTotalCount;
    private VipExerciseItemBean mVipExerciseItemBean;

    /**
     * Puts the data in the fragment's arguments instead of constructor fields, so the framework
     * can recreate the fragment with the same bundle. The keys used here must match the ones
     * onCreate reads.
     */
    public static VipDYGJXXTQAnalysisFragment newInstance(VipExerciseItemBean temp, int position, int totalCount) {
        Bundle extras = new Bundle();
        extras.putInt("position", position);
        extras.putInt("total_count", totalCount);
        extras.putParcelable("item_bean", temp);
        VipDYGJXXTQAnalysisFragment fragment = new VipDYGJXXTQAnalysisFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getArguments();
        // Depends on the bundle set by newInstance; a fragment built another way has no arguments
        // to read here.
        mPosition = extras.getInt("position");
        mTotalCount = extras.getInt("total_count");
        mVipExerciseItemBean = extras.getParcelable("item_bean");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_vip_dygjxxtq_analysis, container, false);
        mQuestionIndex = (TextView) mView.findViewById(R.id.question_index);
        mQuestionContent = (TextView) mView.findViewById(R.id.question_content);
        mSuggestAnswer = (TextView) mView.findViewById(R.id.suggest_answer);
        mFlowLayout = (FlowLayout) mView.findViewById(R.id.user_answer_frameLayout);
        setValue();
        return mView;
    }

    private void setValue() {
        // Position is zero-based, so position 0 of 10 with type X shows "1/10  (X)".
        mQuestionIndex.setText((mPosition + 1)  + "/" + mTotalCount + "  (" + mVipExerciseItemBean.getQuestionType() + ")");
        mQuestionContent.setText(Html.fromHtml(mVipExerciseItemBean.getQuestion()));
        List<String> tempAnswerList = mVipExerciseItemBean.getAnswerList();
        // With no expected answers, the suggested-answer view keeps whatever text the layout gives
        // it.
        if (tempAnswerList != null && tempAnswerList.size() != 0) {

            // Joins the expected answers with " , " and adds no separator after the last one, so
            // ["a","b"] becomes "a , b".
            String temp = "";
            for (int i = 0; i < tempAnswerList.size(); i++) {
                temp += tempAnswerList.get(i);
                if (i != tempAnswerList.size() - 1)
                    temp += " , ";
            }
            mSuggestAnswer.setText(temp);
        }

        // 显示用户答案
        if (mVipExerciseItemBean.getUserAnswerList() != null && mVipExerciseItemBean.getUserAnswerList().size() != 0) {
            // Clears the flow layout, then adds one tag per user answer in the user's order.
            mFlowLayout.removeAllViews();
            for (int i = 0; i < mVipExerciseItemBean.getUserAnswerList().size(); i++) {
                String userAnswer = mVipExerciseItemBean.getUserAnswerList().get(i);
                if (tempAnswerList != null && tempAnswerList.size() != 0) {

                    // The result is absolute_right if the answer equals any expected answer,
                    // otherwise contain_right if it contains any, otherwise error. An exact match
                    // ends the search, and a later miss never overwrites contain_right. For
                    // expected ["spring","rain"], "spring rain" contains "spring" at j=0 and
                    // "rain" at j=1, so it stays contain_right; "spring" equals at j=0 and is
                    // absolute_right.
                    String answerType = "";
                    for (int j = 0; j < tempAnswerList.size(); j++) {
                        if (userAnswer.equals(tempAnswerList.get(j))) {
                            answerType = "absolute_right";
                            break;
                        } else if (userAnswer.contains(tempAnswerList.get(j))) {
                            answerType = "contain_right";
                        } else {
                            if ("contain_right".equals(answerType)) {
                                continue;
                            }
                            answerType = "error";
                        }
                    }
                    addTag(userAnswer, answerType);
                } else {
                    // 没有解析答案时，用户答案都按错误显示
                    addTag(userAnswer, "error");
                }
            }
        }
    }

    /**
     * Inflates one tag with white text and picks its background from the answerStr label. An
     * unknown label keeps the layout's own background. The tag is appended after the existing
     * children.
     */
    private void addTag(String valueStr, String answerStr) {
        ViewGroup parent = mFlowLayout;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        TextView textView = (TextView) inflater.inflate(R.layout.vip_dygjxxtq_tag_item, parent, false);
        textView.setText(valueStr);
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        switch (answerStr) {
            case "absolute_right":
                textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.vip_tag_right));
                break;
            case "contain_right":
                textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.vip_tag_half_right));
                break;
            case "error":
                textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.vip_tag_error));
                break;
            default:
                break;
        }

        int index = parent.getChildCount();
        parent.addView(textView, index);
    }
}
