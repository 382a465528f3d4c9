package com.mitevan.quizbank.common.vip.exercise.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseActivity;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseQuestionOptionBean;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseBaseModel;

import java.util.List;

/**
 * One fill-in page: an input row per option, labelled "option=". Every edit is saved to the
 * activity's model under this page's position and that option's index.
 */
public class VipJFCFragment extends VipExerciseBaseFragment {

    private View mView;
    private TextView mTvQuestionNumber;
    private int mPosition;
    private int mListLength;
    public VipExerciseActivity mActivity;
    private VipExerciseItemBean mBean;
    private LinearLayout mAnswerContainer; // 答案容器
    private boolean mHadHoldEmptyEt;

    /** 初始化 view */
    private void initView() {
        mTvQuestionNumber = mView
                .findViewById(R.id.vip_exercise_jfc_item_question_id);
    }

    /**
     * Arguments go in the Bundle so they survive the fragment being recreated. onCreate reads them
     * back under the same keys.
     */
    public static VipJFCFragment newInstance(VipExerciseItemBean bean,
                                             int position, int listLength){
        Bundle args = new Bundle();
        args.putParcelable("item_bean", bean);
        args.putInt("position", position);
        args.putInt("list_length", listLength);

        VipJFCFragment fragment = new VipJFCFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** 显示填空，edit text */
    private void showEditText() {
        // edit text
        final List<VipExerciseQuestionOptionBean> options = mBean.getOptions();
        // With null or empty options nothing is built and mAnswerContainer stays null, so onResume
        // calls this again on every resume.
        if (options != null && options.size() > 0) {
            mAnswerContainer = mView.findViewById(R.id
                    .vip_exercise_jfc_item_answer_container);
            for (int i=0;i<options.size();i++) {
                VipExerciseQuestionOptionBean optionBean = options.get(i);
                if (optionBean != null) {
                    final String option = optionBean.getOption();
                    final int optionPosition = i;
                    // Inflated with no parent, so the layout params from XML are dropped; they are
                    // set by hand before addView.
                    View inflate = LayoutInflater.from(mActivity).inflate(
                            R.layout.vip_exercise_jfc_item_answer, null);
                    TextView tvLabelAnswer = inflate
                            .findViewById(R.id.vip_jfc_item_answer_tv);
                    tvLabelAnswer.setText(option + "=");

                    final EditText editOption = inflate
                            .findViewById(R.id.vip_jfc_item_answer_edit);

                    // 显示用户已作答内容，并记住第一个空白输入框
                    String userAnswer = mActivity.mModel
                            .getUserAnswerByPosition(mPosition, i);
                    // Only the first blank box is remembered. Once mHadHoldEmptyEt is set, later
                    // blank boxes also go through setText.
                    if ((null != userAnswer && userAnswer.length() > 0) ||
                            mHadHoldEmptyEt) {
                        // The text is set before the watcher is attached, so restoring a saved
                        // answer does not save it again.
                        editOption.setText(userAnswer);
                    } else {
                        mEtFirstEmpty = editOption;
                        mHadHoldEmptyEt = true;
                    }

                    editOption.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(
                                CharSequence s, int start,
                                int count, int after) {

                        }

                        @Override
                        public void onTextChanged(
                                CharSequence s, int start,
                                int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String inputStr = String.valueOf(s);
                            // Every change is saved, including an empty string when the box is
                            // cleared.
                            mActivity.mModel.saveJFCUserAnswer(
                                    inputStr, optionPosition, mPosition);

                            // An emptied box becomes the focus target, even if an earlier box is
                            // also blank.
                            if (inputStr == null || inputStr.length() <= 0) {
                                mEtFirstEmpty = editOption;
                            }
                        }
                    });

                    inflate.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    mAnswerContainer.addView(inflate);

                }
            }
        }

    }

    /** 展示题目内容 */
    private void showQuestionContent() {
        String name = mBean.getQuestion();
        if (name != null && name.length() > 0) {
            YaoguoRichTextView titleJsb = mView.findViewById(R.id
                    .vip_exercise_jfc_question_item_container);
            MeasureModel.showRichText(mActivity, titleJsb, name);
        }
    }

    /** 显示题目描述 */
    private void showQuestionDesc() {
        String desc = mActivity.mModel.mQuestionDesc;
        VipExerciseBaseModel.showDirection(mActivity, mView, mPosition,
                desc, true);
    }

    /** 展示题号 */
    private void showQuestionNumber() {
        // mPosition is zero-based, so position 0 of 10 shows "1/10".
        String str = String.valueOf(mPosition + 1) + "/" + String.valueOf
                (mListLength);
        mTvQuestionNumber.setText(str);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBean = getArguments().getParcelable("item_bean");
        mPosition = getArguments().getInt("position");
        mListLength = getArguments().getInt("list_length");
        mActivity = (VipExerciseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mView = inflater
                .inflate(R.layout.fragment_vip_jfc_exercise_item,
                        container, false);
        initView();
        showQuestionDesc();
        showQuestionNumber();
        showQuestionContent();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rows are built once per fragment; without this check every resume would append
        // another set of inputs.
        if (null == mAnswerContainer) {
            showEditText();
        }
    }
}
