/*
 * Exercise page for one fill-in item where the user types an answer. Each edit is written into the
 * host activity's model under this page's position. Arguments carry the bean, position and list
 * length, which onCreate reads back before casting the host to VipExerciseActivity. onCreateView
 * binds the views and shows the direction (first page only), the "n/total" label and the question.
 * It also fills the answer box from the model. On the first page, each onResume shows a hint to
 * turn pages by hand.
 */
package com.mitevan.quizbank.common.vip.exercise.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseActivity;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseBaseModel;

public class VipTXJCXLFragment extends VipExerciseBaseFragment {

    private View mView;
    private VipExerciseItemBean mBean;
    private int mPosition;
    private int mListLength;
    private VipExerciseActivity mActivity;

    private TextView mTvQuestionNumber;
    private TextView mTvQuestionItem;
    private EditText mEtAnswer;

    private void initView() {
        mTvQuestionNumber = (TextView) mView.findViewById(R.id.vip_exercise_txjcxl_item_question_id);
        mTvQuestionItem = (TextView) mView.findViewById(R.id.vip_exercise_txjcxl_item_question_item);
        mEtAnswer = (EditText) mView.findViewById(R.id.vip_exercise_txjcxl_item_question_answer);

        // The answer text colour follows the app's night-mode setting, which is checked once per
        // view creation.
        if (NightModeManager.isNightMode(ContextUtil.getContext())) {
            mEtAnswer.setTextColor(getResources().getColor(R.color.common_text));
        } else {
            mEtAnswer.setTextColor(getResources().getColor(R.color.measure_light_black));
        }
    }

    public static VipTXJCXLFragment newInstance(VipExerciseItemBean bean,
                                                int position, int listLength) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("item_bean", bean);
        bundle.putInt("position", position);
        bundle.putInt("list_length", listLength);

        VipTXJCXLFragment f = new VipTXJCXLFragment();
        f.setArguments(bundle);

        return f;
    }

    private void showEditText() {
        // The answer is restored from the model by position rather than from the bean. This way,
        // text typed earlier reappears when the view is recreated.
        String text = mActivity.mModel.getUserAnswerByPosition(mPosition);

        if (text == null || text.length() == 0) {
            // An empty or missing saved answer marks this box as mEtFirstEmpty; otherwise the
            // saved text is restored.
            mEtFirstEmpty = mEtAnswer;
        } else {
            mEtAnswer.setText(text);
        }

        // The watcher is attached after setText, so restoring the saved answer does not write it
        // straight back to the model.
        mEtAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including clearing the box, stores the whole current text at
                // mPosition, overwriting the earlier value.
                String text = String.valueOf(s);
                mActivity.mModel.saveCommonUserAnswer(text, mPosition);
            }
        });
    }

    private void showQuestionDesc() {
        // Only the first page, position 0, shows the direction text.
        if (mPosition != 0) return;
        VipExerciseActivity activity = mActivity;
        String questionDesc = activity.mModel.mQuestionDesc;
        VipExerciseBaseModel.showDirection(activity, mView, mPosition, questionDesc, true);
    }

    private void showQuestionNumber() {
        // The position is zero-based, so one is added. Position 0 of 5 gives "1/5".
        String questionNumber = String.valueOf(mPosition + 1) + "/" + String.valueOf(mListLength);
        mTvQuestionNumber.setText(questionNumber);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        mBean = bundle.getParcelable("item_bean");
        mPosition = bundle.getInt("position");
        mListLength = bundle.getInt("list_length");

        mActivity = (VipExerciseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_vip_txjcxl_exercise_item,
                container, false);

        initView();
        showQuestionDesc();
        showQuestionNumber();

        mTvQuestionItem.setText(mBean.getQuestion());

        showEditText();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The manual page-turn hint is shown on every resume of the first page, using the model's
        // type id.
        if (mPosition == 0) {
            VipExerciseActivity activity = mActivity;
            VipExerciseBaseModel.showGestureAlert(activity, activity.mModel.mTypeId,
                    "本题为填空题，请手动翻页");
        }
    }
}
