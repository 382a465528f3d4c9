/*
 * Shows one fill-in question and saves the typed answer as the user types. newInstance packs the
 * item bean, position and total count into the arguments, and onCreate reads them along with the
 * host VipExerciseActivity. onCreateView binds the views and calls setValue. setValue shows the
 * shared direction text, the index and the question, then wires the answer field to the activity's
 * model so each edit is stored under this page's position.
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
import com.mitevan.quizbank.common.vip.VipExerciseConstants;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseActivity;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseBaseModel;

public class VipLJGSFragment extends VipExerciseBaseFragment {

    private View mView;
    private int mPosition;
    private int mTotalCount;
    private TextView mQuestionIndexTv;
    private TextView mQuestionContentTv;
    private EditText mAnswerInput;
    /**
     * Host activity whose mModel holds the shared description and receives saved answers; assigned
     * in onCreate.
     */
    public VipExerciseActivity mActivity;
    private VipExerciseItemBean mVipExerciseItemBean;

    public static VipLJGSFragment newInstance(VipExerciseItemBean
                                                      itemBean,
                                                      int position,
                                                      int totalCount){
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("total_count", totalCount);
        args.putParcelable("item_bean", itemBean);
        VipLJGSFragment fragment = new VipLJGSFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mPosition = bundle.getInt("position");
        mTotalCount = bundle.getInt("total_count");
        mVipExerciseItemBean = bundle.getParcelable("item_bean");
        mActivity = (VipExerciseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout
                        .fragment_vip_ljgs, container,
                false);
        mQuestionIndexTv = mView.findViewById(R.id.question_index);
        mQuestionContentTv = mView.findViewById(R.id.question_content);
        mAnswerInput = mView.findViewById(R.id.answer_input);
        setValue();

        return mView;
    }

    /** 展示题目描述 */
    private void showQuestionDesc() {
        // The description comes from the activity-wide model, so every page of the set passes the
        // same text and only its own position.
        String desc = mActivity.mModel.mQuestionDesc;
        VipExerciseBaseModel.showDirection(mActivity, mView, mPosition,
                desc, true);
    }

    public  void setValue(){
        showQuestionDesc();
        // Positions are zero-based, so position 0 of 12 displays "1/12".
        int questionNumber = mPosition+1;
        String questionIndex = questionNumber + "/" + mTotalCount ;
        mQuestionIndexTv.setText(questionIndex);
        mQuestionContentTv.setText(mVipExerciseItemBean.getQuestion());
        // The stored answer is set before the watcher is added, so restoring it does not trigger a
        // save.
        mAnswerInput.setText(mVipExerciseItemBean.getUserAnswer());
        mAnswerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Saving in onTextChanged stores the full current text on every edit, so the model
                // holds the latest input for mPosition.
                String inputStr = s.toString();
                mActivity.mModel
                        .saveVipLJGSAnswer(mPosition, inputStr);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        LinearLayout questionView = mView.findViewById(R.id
                .question_content_view);
        // Setting a listener, even an empty one, makes the container clickable, so taps on it are
        // consumed there.
        questionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mEtFirstEmpty = mAnswerInput;
        // Only the first page shows the gesture hint, whose text says the question is fill-in and
        // pages must be turned by hand.
        if (mPosition == 0) {
            VipExerciseBaseModel.showGestureAlert(getActivity(),
                    VipExerciseConstants.TYPE_LJGS,
                    "本题为填空题，请手动翻页~");
        }
    }

}
