/*
 * Shows one already-answered fill-in item on the analysis screen. It displays the question, the
 * user's answer coloured by correctness, the correct answer and the user's answer again.
 * newInstance packs the item bean, position and original list length into the arguments. onCreate
 * reads back the bean and the length and casts the host activity. onCreateView then inflates the
 * layout, binds the text views and fills them in.
 */
package com.mitevan.quizbank.common.vip.exercise.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseAnalysisActivity;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;

public class VipTXJCXLAnalysisFragment extends VipExerciseBaseFragment {

    private View mView;
    private VipExerciseItemBean mBean;
    /**
     * Denominator of the "order/total" label, read from the "list_length" argument.
     */
    private int mOrigListLength;
    /**
     * The host activity, cast in onCreate and used as the Context for colour lookups. The fragment
     * must be hosted by VipExerciseAnalysisActivity, or the cast throws ClassCastException.
     */
    private VipExerciseAnalysisActivity mActivity;

    private TextView mTvQuestionNumber;
    private TextView mTvQuestionItem;
    private TextView mTvAnswer;
    private TextView mTvRightAnswer;
    private TextView mTvUserAnswer;

    private void initView() {
        mTvQuestionNumber = (TextView) mView.findViewById(R.id.vip_analysis_txjcxl_item_question_id);
        mTvQuestionItem = (TextView) mView.findViewById(R.id.vip_analysis_txjcxl_item_question_item);
        mTvAnswer = (TextView) mView.findViewById(R.id.vip_analysis_txjcxl_item_question_answer);
        mTvRightAnswer = (TextView) mView.findViewById(R.id.vip_analysis_txjcxl_item_right_answer_tv);
        mTvUserAnswer = (TextView) mView.findViewById(R.id.vip_analysis_txjcxl_item_user_answer_tv);
    }

    /**
     * These argument keys must match the ones read in onCreate. "position" is stored but is not
     * read back in this class.
     */
    public static VipTXJCXLAnalysisFragment newInstance(VipExerciseItemBean bean,
                                                        int position, int origListLength) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("item_bean", bean);
        bundle.putInt("position", position);
        bundle.putInt("list_length", origListLength);

        VipTXJCXLAnalysisFragment f = new VipTXJCXLAnalysisFragment();
        f.setArguments(bundle);

        return f;
    }

    @SuppressWarnings("deprecation")
    private void showAnswer() {
        // Both mTvAnswer and mTvUserAnswer show the user's answer. Only mTvAnswer is coloured,
        // green or red according to isRight.
        mTvAnswer.setText(mBean.getUserAnswer());
        if (mBean.isRight()) {
            mTvAnswer.setTextColor(ContextCompat.getColor(mActivity, R.color.vip_green));
        } else {
            mTvAnswer.setTextColor(ContextCompat.getColor(mActivity, R.color.vip_red));
        }

        mTvRightAnswer.setText(mBean.getRightAnswer());
        mTvUserAnswer.setText(mBean.getUserAnswer());
    }

    private void showQuestionNumber() {
        // The label uses the bean's own question order, not a page position. For example, order 3
        // in a list of 10 gives "3/10".
        String questionNumber = String.valueOf(mBean.getQuestionOrder()) + "/" + String.valueOf(mOrigListLength);
        mTvQuestionNumber.setText(questionNumber);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        mBean = bundle.getParcelable("item_bean");
        mOrigListLength = bundle.getInt("list_length");

        mActivity = (VipExerciseAnalysisActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_vip_txjcxl_analysis_item, container, false);

        // initView must run first, because the show methods and the question setText dereference
        // the views it binds.
        initView();
        showQuestionNumber();

        mTvQuestionItem.setText(mBean.getQuestion());

        showAnswer();

        return mView;
    }
}
