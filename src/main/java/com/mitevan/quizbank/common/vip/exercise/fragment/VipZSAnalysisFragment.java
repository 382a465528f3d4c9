/*
 * Analysis page for a computed-answer item. The material sits at the top in a selectable scroll
 * view, and below it is a resizable panel. The panel holds the numbered question, the user's
 * answer coloured by correctness, and the correct answer. onCreateView binds the views, calls
 * setValue, then sets the material background for night mode. setValue fills each text only when
 * the bean has exactly one question option or one user-answer option. It also wires a divider drag
 * that resizes the bottom panel, plus a one-shot layout listener that sets the panel's starting
 * height.
 */
package com.mitevan.quizbank.common.vip.exercise.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseAnalysisActivity;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseAnswerOptionBean;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseQuestionOptionBean;
import com.mitevan.quizbank.common.vip.fragment.VipBaseFragment;
import com.mitevan.quizbank.customui.CustomSelectableTextView;
import com.mitevan.quizbank.customui.SelectableScrollView;

import java.util.List;

public class VipZSAnalysisFragment extends VipBaseFragment {
    /**
     * Cast in onCreate from getActivity(). It serves as the Context for rich text and for the
     * window-height lookup.
     */
    public VipExerciseAnalysisActivity mActivity;
    private int mPosition, mTotalCount;
    private VipExerciseItemBean mVipExerciseItemBean;
    private CustomSelectableTextView mMaterialTv;
    private YaoguoRichTextView mQuestionTv;
    private EditText mAnswerInput;
    private View mView;
    private SelectableScrollView mSScrollView;
    private ScrollView mBottomScrollView;
    private ImageView mDividerView;
    /**
     * Raw screen Y of the last accepted touch, used as the baseline for the next move's delta.
     */
    public int mLastY;
    private TextView mRightAnswerTv;
    private TextView mSelfAnswerTv;

    public VipZSAnalysisFragment() {
    }

    public static VipZSAnalysisFragment newInstance(VipExerciseItemBean vipExerciseItemBean, int position, int totalCount) {
        VipZSAnalysisFragment fragment = new VipZSAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("total_count", totalCount);
        bundle.putParcelable("item_bean", vipExerciseItemBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        mPosition = bundle.getInt("position");
        mTotalCount = bundle.getInt("total_count");
        mVipExerciseItemBean = bundle.getParcelable("item_bean");
        mActivity = (VipExerciseAnalysisActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_vip_analysis_zs, container, false);
        mMaterialTv = mView.findViewById(R.id.vip_material_tv);
        mQuestionTv = mView.findViewById(R.id.question_content);
        mAnswerInput = mView.findViewById(R.id.answer_input);
        mDividerView = mView.findViewById(R.id.measure_iv);
        mBottomScrollView = mView.findViewById(R.id.bottom_view);
        mSScrollView = mView.findViewById(R.id.material_view);
        mRightAnswerTv = mView.findViewById(R.id.right_answer);
        mSelfAnswerTv = mView.findViewById(R.id.self_answer);
        // setValue must run after every findViewById above, since it dereferences all of those
        // views.
        setValue();
        if (NightModeManager.isNightMode(ContextUtil.getContext())) {
            mSScrollView.setBackgroundColor(getResources().getColor(R.color.measure_night_black_bg));
        } else {
            mSScrollView.setBackgroundColor(getResources().getColor(R.color.common_bg));
        }
        return mView;
    }

    @SuppressWarnings("deprecation")
    public void setValue() {
        // The material area shows the bean's question field, rendered as rich text.
        MeasureModel.showRichText(mActivity, mMaterialTv, mVipExerciseItemBean.getQuestion());

        // The numbered question is built only when there is exactly one option. Otherwise
        // mQuestionTv keeps whatever the layout gave it.
        if (mVipExerciseItemBean.getOptions().size() == 1) {
            // For example, question order 2 with a total of 5 gives "2/5", followed by two spaces
            // and the option text.
            String questionOrder = mVipExerciseItemBean.getQuestionOrder() + "/" + mTotalCount;
            String questionContent = questionOrder + "  " + mVipExerciseItemBean.getOptions().get(0).getOption();
            MeasureModel.showRichText(mActivity, mQuestionTv, questionContent);

            // The colour span covers characters 0 to questionOrder.length() of the rendered text.
            // This relies on the rendered text starting with that same prefix; for "2/5" it covers
            // the first three characters.
            SpannableString spannableString = new SpannableString(mQuestionTv.getText());
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.themecolor)),
                    0, questionOrder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mQuestionTv.setText(spannableString);
        }

        List<VipExerciseAnswerOptionBean> answerOptions = mVipExerciseItemBean.getUserAnswerOptions();
        if (answerOptions.size() == 1) {
            VipExerciseAnswerOptionBean optionBean = answerOptions.get(0);
            // An empty answer leaves the input box untouched and uncoloured. mSelfAnswerTv below
            // still receives it.
            if (!"".equals(optionBean.getAnswer())) {
                mAnswerInput.setText(optionBean.getAnswer());
                if (optionBean.isRight()) {
                    mAnswerInput.setTextColor(ContextCompat.getColor(getActivity(), R.color.vip_green));
                } else {
                    mAnswerInput.setTextColor(ContextCompat.getColor(getActivity(), R.color.vip_red));
                }
            }
            mSelfAnswerTv.setText(optionBean.getAnswer());
        }

        List<VipExerciseQuestionOptionBean> optionBeans = mVipExerciseItemBean.getOptions();
        if (optionBeans.size() == 1) {
            VipExerciseQuestionOptionBean optionBean = optionBeans.get(0);
            mRightAnswerTv.setText(optionBean.getAnswer());
        }

        // The window height is read once, when setValue runs, and the drag listener reuses it.
        final int windowHeight = Utils.getWindowHeight(mActivity);
        mDividerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // DOWN only records the starting baseline; no resize happens.
                        mLastY = (int) motionEvent.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Moves whose raw Y is under 500 px, near the top of the screen, are
                        // ignored and leave mLastY unchanged.
                        if (motionEvent.getRawY() < 500) {
                            break;
                        }

                        // dy is positive when the finger moves up, so the panel grows. For
                        // example, last Y 900 and current Y 850 give dy 50, turning a height of
                        // 300 into 350.
                        int dy = mLastY - (int) motionEvent.getRawY();
                        int height = mBottomScrollView.getHeight() + dy;

                        // A new height is accepted only if it is taller than the divider and at
                        // least 500 px away from the window height. With a window of 2000, 1400 is
                        // accepted but 1600 is rejected.
                        if (height > view.getHeight()
                                && Math.abs(height - windowHeight) >= 500) {
                            ViewGroup.LayoutParams layoutParams = mBottomScrollView.getLayoutParams();
                            layoutParams.height = height;
                            mBottomScrollView.setLayoutParams(layoutParams);
                            // The baseline moves only on accepted resizes, so the distance of a
                            // rejected move is carried into the next delta.
                            mLastY = (int) motionEvent.getRawY();
                        }
                        break;
                }

                // Returning false does not consume the event, so the divider's own touch handling
                // still runs.
                return false;
            }
        });

        mBottomScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // This runs once, after the first layout of the panel, and sets its height to
                // 200 dp in pixels.
                mBottomScrollView.removeOnLayoutChangeListener(this);
                // The listener has already been removed, so the layout pass caused by this
                // setLayoutParams does not call it again and reset a dragged height.
                ViewGroup.LayoutParams layoutParams = mBottomScrollView.getLayoutParams();
                layoutParams.height = Utils.dip2px(mActivity, 200);
                mBottomScrollView.setLayoutParams(layoutParams);
            }
        });
    }
}
