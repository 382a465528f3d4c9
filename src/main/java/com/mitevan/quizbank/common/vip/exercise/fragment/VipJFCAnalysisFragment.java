/*
 * Shows the analysis page for one item in a read-only review. It reads the item bean, its position
 * and the original list length from arguments built by newInstance. It then draws the question
 * number as "order/total", the question as rich text, and one row per option. Each row shows the
 * option label followed by "=", the user's answer and the right answer, both fetched from the host
 * VipExerciseAnalysisActivity's model by item position and option index. The host must be a
 * VipExerciseAnalysisActivity, because onCreate casts to it.
 */
package com.mitevan.quizbank.common.vip.exercise.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseAnalysisActivity;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseQuestionOptionBean;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseBaseModel;

import java.util.List;

public class VipJFCAnalysisFragment extends VipExerciseBaseFragment {

    private VipExerciseItemBean mBean;
    /**
     * A separate private field with a narrower type than the base class's public mActivity; the
     * base copy is still set by super.onCreate.
     */
    private VipExerciseAnalysisActivity mActivity;
    private LinearLayout mQuestionContainer;
    private TextView mTvQuestionNumber;
    private LinearLayout mAnswerContainer;
    private int mPosition;
    private View mView;
    /**
     * The denominator for the question number, passed in rather than derived from the bean.
     */
    private int mOrigListLength;

    private void initView() {

        mTvQuestionNumber = (TextView) mView.findViewById(R.id.vip_exercise_analysis_jfc_item_question_id);
        mQuestionContainer = (LinearLayout) mView.findViewById(R.id.vip_exercise_analysis_jfc_item_question_ll);
        mAnswerContainer = (LinearLayout) mView.findViewById(R.id.vip_exercise_analysis_jfc_item_answer_container);
    }

    public static VipJFCAnalysisFragment newInstance(VipExerciseItemBean bean, int position, int listLength) {

        Bundle args = new Bundle();
        args.putParcelable(ARGS_ITEM_BEAN, bean);
        args.putInt(ARGS_POSITION, position);
        args.putInt(ARGS_LIST_LENGTH, listLength);
        VipJFCAnalysisFragment fragment = new VipJFCAnalysisFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showAnswerContent() {

        List<VipExerciseQuestionOptionBean> options = mBean.getOptions();

        // With no options, the answer container stays empty.
        if (options == null || options.size() <= 0)
            return;

        // Correctness is decided for the whole item, so every option row gets the same colour:
        // green when the item is right and red when it is not.
        boolean isRight = mBean.isRight();

        for (int i = 0; i < options.size(); i++) {

            VipExerciseQuestionOptionBean optionBean = options.get(i);

            // Null options are skipped, but i still advances, so the model is always queried with
            // the option's index in the full list.
            if (null == optionBean)
                continue;

            String optionIndex = optionBean.getOption();
            // The row is inflated without a parent, so its root layout attributes are lost;
            // explicit WRAP_CONTENT params are set before it is added.
            View subView = LayoutInflater.from(mActivity).inflate(R.layout.vip_exercise_analysis_jfc_item_answer, null);
            TextView tvOption = (TextView) subView.findViewById(R.id.vip_analysis_jfc_item_answer_tv_option);
            tvOption.setText(optionIndex + "=");
            TextView tvAnswer = (TextView) subView.findViewById(R.id.vip_analysis_jfc_item_answer_tv);

            if (isRight)
                tvAnswer.setTextColor(ContextCompat.getColor(mActivity, R.color.vip_green));
            else
                tvAnswer.setTextColor(ContextCompat.getColor(mActivity, R.color.red_point));

            String userAnswerContent = mActivity.mModel.getUserAnswerByPosition(mPosition, i);
            tvAnswer.setText(userAnswerContent);
            TextView tvUserAnswer = (TextView) subView.findViewById(R.id.vip_exercise_analysis_jfc_item_user_answer_tv);
            tvUserAnswer.setText(userAnswerContent);
            TextView tvRightAnswer = (TextView) subView.findViewById(R.id.vip_exercise_analysis_jfc_item_right_answer_tv);
            tvRightAnswer.setText(mActivity.mModel.getRightAnswerByPosition(mPosition, i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            subView.setLayoutParams(params);
            mAnswerContainer.addView(subView);
        }
    }

    private void showQuestionContent() {

        String questionContent = mBean.getQuestion();
        VipExerciseBaseModel.addRichTextToContainer(mActivity, mQuestionContainer, questionContent, false);
    }

    private void showQuestionNumber() {

        StringBuilder builder = new StringBuilder();
        // The number shown comes from the bean's question order, not mPosition. For example, order
        // 3 in an original list of 10 shows "3/10".
        builder.append(String.valueOf(mBean.getQuestionOrder()));
        builder.append("/");
        builder.append(String.valueOf(mOrigListLength));
        mTvQuestionNumber.setText(builder.toString());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mBean = getArguments().getParcelable(ARGS_ITEM_BEAN);
        mPosition = getArguments().getInt(ARGS_POSITION);
        mOrigListLength = getArguments().getInt(ARGS_LIST_LENGTH);
        mActivity = (VipExerciseAnalysisActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view itself;
        // initView must run before the three show methods.
        mView = inflater.inflate(R.layout.fragment_vip_jfc_exercise_analysis_item, container, false);
        initView();
        showQuestionNumber();
        showQuestionContent();
        showAnswerContent();
        return mView;
    }
}
