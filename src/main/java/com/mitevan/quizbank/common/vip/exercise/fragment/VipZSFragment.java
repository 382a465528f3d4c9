/*
 * Exercise page for a computed-answer item. The material sits above a draggable panel holding the
 * numbered question and an answer box limited to digits and a few symbols. Every keystroke saves
 * the text into the host activity's model at this page's position. onCreate reads the bean,
 * position and total from the arguments and casts the host to VipExerciseActivity. onCreateView
 * binds the views and applies night-mode colours, then setValue does the rest. That includes the
 * direction text, the divider drag, a one-shot starting panel height and, on the first page, a
 * hint to turn pages by hand.
 */
package com.mitevan.quizbank.common.vip.exercise.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.vip.VipExerciseConstants;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseActivity;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseAnswerOptionBean;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseQuestionOptionBean;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseBaseModel;
import com.mitevan.quizbank.customui.CustomSelectableTextView;
import com.mitevan.quizbank.customui.SelectableScrollView;

import java.util.List;

public class VipZSFragment extends VipExerciseBaseFragment {

    /**
     * Cast in onCreate from getActivity(). It gives access to the model and serves as the Context
     * for rich text and sizing.
     */
    public VipExerciseActivity mActivity;
    private int mPosition, mTotalCount;
    private VipExerciseItemBean mVipExerciseItemBean;
    private CustomSelectableTextView mMaterialTv;
    private YaoguoRichTextView mQuestionTv;
    private AppCompatEditText mAnswerInput;
    private View mView;
    private SelectableScrollView materialView;
    private ScrollView mBottomScrollView;
    private ImageView mDividerView;
    /**
     * mLastY is the baseline of the last accepted move. It is reset to the finger position on each
     * DOWN.
     */
    public int mLastY;
    /**
     * Raw Y where the current gesture began. It stays fixed until the next DOWN so the total drag
     * distance can be measured.
     */
    public int mDownY;

    public VipZSFragment() {
    }

    public static VipZSFragment newInstance(VipExerciseItemBean vipExerciseItemBean, int position, int totalCount) {
        VipZSFragment fragment = new VipZSFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("total_count", totalCount);
        bundle.putParcelable("item_bean", vipExerciseItemBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showQuestionDesc() {
        // Unlike the fill-in page, the direction is requested for every position. mPosition is
        // passed on to showDirection.
        VipExerciseActivity activity = mActivity;
        String questionDesc = activity.mModel.mQuestionDesc;
        VipExerciseBaseModel.showDirection(activity, mView, mPosition, questionDesc, true);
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

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_vip_zs, container, false);
        mMaterialTv = mView.findViewById(R.id.vip_material_tv);
        mQuestionTv = mView.findViewById(R.id.question_content);
        mAnswerInput = mView.findViewById(R.id.answer_input);
        mDividerView = mView.findViewById(R.id.measure_iv);
        mBottomScrollView = mView.findViewById(R.id.bottom_view);
        materialView = mView.findViewById(R.id.material_view);
        // In night mode the material background is dark and the answer text uses the light colour;
        // in day mode the two are swapped.
        if (NightModeManager.isNightMode(ContextUtil.getContext())) {
            materialView.setBackgroundColor(getResources().getColor(R.color.measure_night_black_bg));
            mAnswerInput.setTextColor(getResources().getColor(R.color.common_bg));
        } else {
            materialView.setBackgroundColor(getResources().getColor(R.color.common_bg));
            mAnswerInput.setTextColor(getResources().getColor(R.color.measure_night_black_bg));
        }
        // setValue runs last because it uses every view bound above.
        setValue();

        return mView;
    }

    @SuppressWarnings("deprecation")
    public void setValue() {
        showQuestionDesc();
        MeasureModel.showRichText(mActivity, mMaterialTv, mVipExerciseItemBean.getQuestion());

        if (mVipExerciseItemBean.getOptions().size() == 1) {
            // mPosition + 1 is added as integers before any string concatenation, because
            // evaluation runs left to right. Position 0 of 4 gives "1/4".
            String questionOrder = mPosition + 1 + "/" + mTotalCount;
            String questionContent = questionOrder + "  " + mVipExerciseItemBean.getOptions().get(0).getOption();
            MeasureModel.showRichText(mActivity, mQuestionTv, questionContent);

            SpannableString spannableString = new SpannableString(mQuestionTv.getText());
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.themecolor)),
                    0, questionOrder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mQuestionTv.setText(spannableString);
        }

        List<VipExerciseAnswerOptionBean> answerOptions = mVipExerciseItemBean.getUserAnswerOptions();
        if (answerOptions.size() == 1) {
            VipExerciseAnswerOptionBean optionBean = answerOptions.get(0);
            // The box is prefilled from the bean's user answer, and only when that answer is
            // non-empty.
            if (!"".equals(optionBean.getAnswer())) {
                mAnswerInput.setText(optionBean.getAnswer());
            }
        }
        mAnswerInput.requestFocus();
        // The watcher is added after the prefill setText, so restoring the answer does not save it
        // again.
        mAnswerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change stores the whole current text at mPosition, including an empty
                // string when the box is cleared.
                String text = s.toString();
                mActivity.mModel.saveZSUserAnswer(text, mPosition);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Key input is limited to digits, the point, slash, percent and minus characters.
        mAnswerInput.setKeyListener(DigitsKeyListener.getInstance("1234567890./%-"));

        mDividerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = (int) motionEvent.getRawY();
                        // Both baselines start at the same point, and only mLastY moves during the
                        // drag.
                        mDownY = mLastY;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int dy = mLastY - (int) motionEvent.getRawY();
                        // downYAll is positive when the finger is above where the gesture started.
                        int downYAll = mDownY - (int) motionEvent.getRawY();
                        int height = mBottomScrollView.getHeight() + dy;

                        // The panel may never shrink to the divider's own height or below it.
                        if (height > view.getHeight()) {
                            // Upward growth stops once the finger has moved more than 2 px up and
                            // the panel's top is under 150 px. For example, top 120 and downYAll
                            // 10 cause a break with no resize and no change to mLastY. A downward
                            // drag still resizes, because downYAll is then at most 2.
                            if (downYAll > 2 && mBottomScrollView.getTop() < 150) {
                                break;
                            }
                            ViewGroup.LayoutParams layoutParams = mBottomScrollView.getLayoutParams();
                            layoutParams.height = height;
                            mBottomScrollView.setLayoutParams(layoutParams);
                            mLastY = (int) motionEvent.getRawY();
                        }
                        break;

                    default:
                }

                // Returning false leaves the event unconsumed, so the divider's own touch handling
                // still runs.
                return false;
            }
        });

        mBottomScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // This runs once, at the panel's first layout change, and sets its height to 150 dp
                // in pixels.
                view.removeOnLayoutChangeListener(this);
                // The listener is removed before this setLayoutParams, so the layout it triggers
                // cannot re-enter the listener and undo a dragged height.
                ViewGroup.LayoutParams layoutParams = mBottomScrollView.getLayoutParams();
                layoutParams.height = Utils.dip2px(mActivity, 150);
                mBottomScrollView.setLayoutParams(layoutParams);
            }
        });

        // The first-page hint is shown from setValue, so it appears each time this page's view is
        // created.
        if (mPosition == 0) {
            VipExerciseBaseModel.showGestureAlert(getActivity(),
                    VipExerciseConstants.TYPE_ZS,
                    "本题为填空题，请手动翻页~");
        }
    }
}
