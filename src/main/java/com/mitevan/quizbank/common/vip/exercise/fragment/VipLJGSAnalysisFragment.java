/*
 * Shows one answered fill-in question in read-only form for review. newInstance packs the item
 * bean, position and total count into the fragment arguments, and onCreate unpacks them and takes
 * the host activity. onCreateView inflates the layout, binds its views and calls setValue to fill
 * them. The stored answer appears in the locked input, colored by correctness, and again beside
 * the right answer.
 */
package com.mitevan.quizbank.common.vip.exercise.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseAnalysisActivity;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.fragment.VipBaseFragment;

public class VipLJGSAnalysisFragment extends VipBaseFragment {

    private View mView;
    private int mPosition;
    private int mTotalCount;
    private TextView mQuestionIndexTv;
    private TextView mQuestionContentTv;
    private EditText mAnswerInput;
    private TextView mRightAnswerTv;
    private TextView mSelfAnswerTv;
    /**
     * Host activity, cast in onCreate; it stays null until then, and a host of any other type
     * makes that cast throw ClassCastException.
     */
    public VipExerciseAnalysisActivity mActivity;
    private VipExerciseItemBean mVipExerciseItemBean;

    /**
     * Values travel through the arguments Bundle rather than fields, so the framework can restore
     * them when it recreates the fragment; the keys here must match those read in onCreate.
     */
    public static VipLJGSAnalysisFragment newInstance(VipExerciseItemBean
                                                              itemBean,
                                                      int position,
                                                      int totalCount){
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("total_count", totalCount);
        args.putParcelable("item_bean", itemBean);
        VipLJGSAnalysisFragment fragment = new VipLJGSAnalysisFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null for an instance not built by newInstance, which would make the
        // reads below throw.
        Bundle bundle = getArguments();
        mPosition = bundle.getInt("position");
        mTotalCount = bundle.getInt("total_count");
        mVipExerciseItemBean = bundle.getParcelable("item_bean");
        mActivity = (VipExerciseAnalysisActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout
                        .fragment_vip_ljgs_analysis, container,
                false);
        mQuestionIndexTv = mView.findViewById(R.id.question_index);
        mQuestionContentTv = mView.findViewById(R.id.question_content);
        mAnswerInput = mView.findViewById(R.id.answer_input);
        mRightAnswerTv = mView.findViewById(R.id.right_answer);
        mSelfAnswerTv = mView.findViewById(R.id.self_answer);
        setValue();

        return mView;
    }


    public  void setValue(){

        // The index uses the bean's own question order, not mPosition: order 3 with a total of 10
        // gives "3/10".
        String questionIndex = mVipExerciseItemBean.getQuestionOrder()
                + "/" + mTotalCount ;

        mQuestionIndexTv.setText(questionIndex);
        mQuestionContentTv.setText(mVipExerciseItemBean.getQuestion());
        mAnswerInput.setText(mVipExerciseItemBean.getUserAnswer());
        // Together these three calls lock the field so it only displays the answer and never takes
        // focus or opens the keyboard.
        mAnswerInput.setClickable(false);
        mAnswerInput.setFocusable(false);
        mAnswerInput.setFocusableInTouchMode(false);

        // The text color reflects the bean's correctness flag: green when right, red otherwise.
        if (mVipExerciseItemBean.isRight()) {
            mAnswerInput.setTextColor(ContextCompat.getColor(getActivity(), R
                    .color.vip_green));
        } else {
            mAnswerInput.setTextColor(ContextCompat.getColor(getActivity(), R
                    .color.vip_red));
        }

        mRightAnswerTv.setText(mVipExerciseItemBean.getRightAnswer());
        mSelfAnswerTv.setText(mVipExerciseItemBean.getUserAnswer());
    }

}
