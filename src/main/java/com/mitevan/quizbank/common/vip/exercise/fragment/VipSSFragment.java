/*
 * Shows one fill-in question of a set, saves the typed answer, and controls whether the host pager
 * may be swiped. onCreate reads the bean, position and list length from the arguments and takes
 * the host activity. onCreateView inflates the page and fills in the description, number and
 * question text. The answer field is added later, in onResume. Its watcher stores each edit in the
 * activity's model, then either unlocks the pager or forbids swiping left, depending on whether
 * the model reports this position done.
 */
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

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseActivity;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseBaseModel;

public class VipSSFragment extends VipExerciseBaseFragment {

    private View mView;
    private LinearLayout mQuestionDescContainer;  // 试题的描述
    private TextView mTvQuestionNumber;
    private TextView mTvQuestionItem;
    private int mPosition;
    private int mListLength;
    private VipExerciseActivity mActivity;
    private VipExerciseItemBean mBean;
    /**
     * Stays null until showEditText runs; onResume relies on this to add the answer row once.
     */
    private LinearLayout mAnswerContainer; // 答案容器

    /** 初始化 view */
    private void initView() {
        mQuestionDescContainer  = mView
                .findViewById(R.id.vip_exercise_ss_item_desc_container);
        mTvQuestionNumber = mView
                .findViewById(R.id.vip_exercise_ss_item_question_id);
        mTvQuestionItem = mView
                .findViewById(R.id.vip_exercise_ss_item_question_tv);
    }

    /**
     * Arguments keep these values across fragment recreation; the keys must match those read in
     * onCreate.
     */
    public static VipSSFragment newInstance(VipExerciseItemBean bean, int
            position, int listLength){
        Bundle args = new Bundle();
        args.putParcelable("item_bean", bean);
        args.putInt("position", position);
        args.putInt("list_length", listLength);

        VipSSFragment fragment = new VipSSFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** 显示填空,edit text */
    private void showEditText() {
        // edit text
        View inflate = LayoutInflater.
                from(mActivity).inflate(R.layout.vip_exercise_ss_item_answer,
                null);
        final EditText editAnswer = inflate
                .findViewById(R.id.vip_ss_item_answer_edit);
        // 显示用户已作答内容
        String userAnswer = mActivity.mModel.getUserAnswerByPosition
                (mPosition);
        // A null or empty stored answer marks this field as the first empty one, kept in the
        // inherited mEtFirstEmpty.
        if (null != userAnswer &&
                userAnswer.length() > 0) {
            // Setting the text before the watcher is attached keeps this restore from saving back
            // or changing the pager lock.
            editAnswer.setText(userAnswer);
        } else {
            mEtFirstEmpty = editAnswer;
        }
        editAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = String.valueOf(s);
                // The answer is saved before the done check, so the model judges the text just
                // typed.
                mActivity.mModel.saveCommonUserAnswer(inputStr, mPosition);
                // 判断是否输入完毕
                if (mActivity.mModel.getIsDoneByPosition(mPosition)) {
                    mActivity.mViewPager.removeForbid();
                } else {
                    // An unfinished answer blocks swiping left and marks this field again as the
                    // first empty one; a finished one lifts the block.
                    mActivity.mViewPager.forbidLeft();
                    mEtFirstEmpty = editAnswer;
                }
            }
        });

        // Inflated with a null parent, the row has no layout params of its own, so they are set
        // here: full width, with height fitting its content.
        inflate.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.
                        LayoutParams.
                        MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mAnswerContainer = mView.findViewById(R.id
                .vip_exercise_ss_item_answer_container);
        mAnswerContainer.addView(inflate);

    }

    /** 展示题目内容 */
    private void showQuestionContent() {
        String name = mBean.getQuestion();
        mTvQuestionItem.setText(name);
    }

    /** 显示题目描述 */
    private void showQuestionDesc() {
        // The description appears only on the first page and only when it is non-empty; later
        // pages hide its container.
        if (mPosition == 0) {
            String desc = mActivity.mModel.mQuestionDesc;
            if (null != desc && desc.length() > 0) {
                mQuestionDescContainer.setVisibility(View.VISIBLE);
                LinearLayout TextDescLl = mView.findViewById(R
                        .id.vip_exercise_ss_item_desc_ll);
                VipExerciseBaseModel.addRichTextToContainer(mActivity,
                        TextDescLl, desc, true);
            }
        } else {
            mQuestionDescContainer.setVisibility(View.GONE);
        }
    }

    /** 展示题号 */
    private void showQuestionNumber() {
        // The zero-based position becomes one-based: position 2 of 5 shows "3/5".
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
                .inflate(R.layout.fragment_vip_ss_exercise_item,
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
        // onResume can run many times, so the null check keeps repeated resumes from adding more
        // answer rows.
        if (null == mAnswerContainer) {
            showEditText();
        }
    }
}
