/*
 * Renders one question of a mock exam inside the ViewPager of MeasureMockActivity and records how
 * the user answers it. The factory packs the question JSON, page position, paper name and paper
 * type into arguments, and onCreate parses them back. onCreateView then finds the views, draws the
 * order, stem, options, material and uncertain button, and restores saved text selections.
 * Answers, uncertain flags, excluded letters and selections are not kept in this fragment: each
 * read and write goes to the activity's mModel, keyed by question order minus one or, for
 * selections, by the question id. The host must be a MeasureMockActivity for any of this to be
 * stored.
 */
package com.mitevan.quizbank.common.measure.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.StatusBarUtil;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureMockActivity;
import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.measure.netdata.QuestionNewBean;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseBaseModel;
import com.mitevan.quizbank.customui.CustomSelectableTextView;
import com.mitevan.quizbank.customui.guidview.basic.Guide;
import com.mitevan.quizbank.customui.guidview.basic.GuideBuilder;
import com.mitevan.quizbank.customui.guidview.interview.InterviewUncertain1Component;
import com.mitevan.quizbank.customui.guidview.interview.InterviewUncertain2Component;

import java.util.ArrayList;
import java.util.List;

/**
 * 模考 - 题目展示
 */
public class MeasureMockItemFragment extends MeasureMockBaseFragment {

    /**
     * Argument keys shared by newInstance and onCreate; the question travels as a JSON string and
     * is parsed with GsonManager.
     */
    public static final String ARGS_QUESTION = "question";        // 题目信息
    public static final String ARGS_POSITION = "position";        // 位置
    public static final String ARGS_PAPER_NAME = "paper_name";    // 试卷名
    public static final String ARGS_PAPER_TYPE = "paper_type";    // 试卷类型
    /**
     * How saveUserAnswer treats its letter: default stores it as the whole answer, add appends it
     * to the stored answer, remove deletes it from the stored answer.
     */
    private static final int ACTION_DEFAULT = 0;                  // 默认值
    private static final int ACTION_ADD = 1;                      // 新增值
    private static final int ACTION_REMOVE = 2;                   // 删除值

    /**
     * Page index in the ViewPager; pageSkip moves to mPosition + 1, and a value of 0 allows the
     * question direction to be shown.
     */
    public int mPosition;
    public String mPaperName;
    public Context mContext;
    /**
     * Stored answer cached when the options are built, used to mark options that were already
     * chosen.
     */
    public String mCurUserAnswer;// 用户答案

    private String mPaperType;
    /**
     * Set while a single-choice tap waits out its 100 ms delay before turning the page, so further
     * taps are ignored until pageSkip has run.
     */
    private boolean mOptionClick;
    private TextView mTvTip;
    private View mVTipLine;
    private ImageView mIvUncertain;
    private LinearLayout mLlOption;
    private TextView mTvQuestionOrder;
    private TextView mTvPaperName;
    private LinearLayout mllUncertain;
    /**
     * Letter views of the options currently shown, rebuilt on every showOptions call; single
     * choice clears them all before marking the one tapped.
     */
    private List<TextView> mTvOptionList;
    /**
     * Kept so a second gesture notice is not opened while one is still showing.
     */
    private AlertDialog mOptionGestureAlert;
    /**
     * Held from attach to detach so the posted guide task can tell whether the fragment still has
     * its activity.
     */
    private Activity mActivity;

    /**
     * Keeps the activity for showUncertainGuide; onDetach sets it back to null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Reads back what newInstance stored; getArguments() is assumed non-null, so the fragment must
     * be created through newInstance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        mQuestion = GsonManager.getModel(bundle.getString(ARGS_QUESTION), QuestionNewBean.class);
        mPosition = bundle.getInt(ARGS_POSITION);
        mPaperName = bundle.getString(ARGS_PAPER_NAME);
        mPaperType = bundle.getString(ARGS_PAPER_TYPE);
        mContext = getContext();
    }

    /**
     * Order matters: the views must be found before showContent fills them, and setValue needs
     * mTvStem from initView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 初始化 view
        mRoot = inflater.inflate(R.layout.measure_mock_item, container, false);
        initView();

        // 填充数据
        showContent();

        // 设置相关数值
        setValue();

        return mRoot;
    }

    /**
     * Closes any selection popup and clears pre-selection on the stem and, when the question has
     * material, on the material view, so nothing stays on screen after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 隐藏弹窗，清除预选状态
        mTvStem.hidePopWindow();
        mTvStem.removePreSelection();

        // The material view is touched only when material content exists, matching the case in
        // which showMaterial was given text to show.
        if (mQuestion.getMaterial_content() != null && !mQuestion.getMaterial_content().isEmpty()) {
            CustomSelectableTextView mTvMaterial = (CustomSelectableTextView) mRoot.findViewById(R.id.measure_material);
            mTvMaterial.hidePopWindow();
            mTvMaterial.removePreSelection();
        }
    }

    /**
     * Clearing the activity makes a guide task that is already posted return early, because null
     * fails the instanceof check.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * 获取传入的 question type
     *
     * @return int
     */
    private int getQuestionType() {

        // A missing question gives type 0, which matches neither the single-choice types nor the
        // types that show a gesture notice.
        if (mQuestion == null) {
            return 0;
        }

        return mQuestion.getType();
    }

    /**
     * 初始化 view
     */
    private void initView() {

        mTvStem = (CustomSelectableTextView) mRoot.findViewById(R.id.measure_stem_container);
        mTvQuestionOrder = (TextView) mRoot.findViewById(R.id.measure_question_order);
        mTvPaperName = (TextView) mRoot.findViewById(R.id.measure_question_paper_name);
        mLlOption = (LinearLayout) mRoot.findViewById(R.id.measure_option_container);
        mVTipLine = mRoot.findViewById(R.id.view_tip_line);
        mTvTip = (TextView) mRoot.findViewById(R.id.tv_tip);
        mIvUncertain = (ImageView) mRoot.findViewById(R.id.iv_uncertain);
        mllUncertain = (LinearLayout) mRoot.findViewById(R.id.ll_uncertain);
    }

    /**
     * new instance
     *
     * @param question  问题
     * @param position  位置
     * @param paperName 试卷名
     * @param paperType 试卷类型
     */
    public static MeasureMockItemFragment newInstance(String question, int position, String paperName, String paperType) {

        // Everything is passed through arguments so the fragment can be rebuilt from the same
        // Bundle.
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_QUESTION, question);
        bundle.putInt(ARGS_POSITION, position);
        bundle.putString(ARGS_PAPER_NAME, paperName);
        bundle.putString(ARGS_PAPER_TYPE, paperType);

        MeasureMockItemFragment fragment = new MeasureMockItemFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * 保存不定/确定用户答案
     */
    private void saveUncertain() {

        // Toggles the uncertain flag: it writes the opposite of the value getUncertain reads now,
        // at index question order minus one.
        if (mQuestion == null) {
            return;
        }

        if (mContext instanceof MeasureMockActivity) {

            MeasureMockActivity activity = (MeasureMockActivity) mContext;
            activity.mModel.saveSubmitUncertain(mContext, mQuestion.getQuestionOrder() - 1, !getUncertain());
        }
    }

    /**
     * 保存用户答案
     */
    private void saveUserAnswer(String userAnswer, int action) {

        // Folds the tapped letter into the stored answer, grades the result against the standard
        // answer and saves the answer with two flags. Remove returns early when the stored answer
        // is empty or lacks the letter, so nothing is saved in that case.
        if (mQuestion == null || userAnswer == null) {
            return;
        }

        switch (action) {

            case ACTION_ADD:
                // For example, a stored answer of "A" plus letter "C" gives "AC".
                userAnswer = getUserAnswer() + userAnswer;
                break;
            case ACTION_REMOVE:
                String curAnswer = getUserAnswer();
                if (curAnswer.length() == 0 || !curAnswer.contains(userAnswer)) {
                    return;
                }
                // Every occurrence of the letter is removed, for example "ABC" minus "B" gives
                // "AC".
                userAnswer = curAnswer.replace(userAnswer, "");
                break;
        }

        // 获取标准答案
        String answer = mQuestion.getAnswer();

        // 是否可半对半错
        boolean isHalf = mQuestion.isHalf();

        // 比较答案
        answer = answer.replace(" ", "");
        // Spaces are dropped on both sides, but only the standard answer is upper-cased.
        answer = answer.toUpperCase();
        userAnswer = userAnswer.replace(" ", "");

        boolean isAllRight = false;
        boolean isHalfRight = false;
        // All right needs equal non-zero length and every user letter present in the answer. For
        // example, answer "AC" with user "CA" is all right, while user "AB" is not, because B is
        // missing from "AC"; order is not checked.
        if (userAnswer.length() == answer.length() && userAnswer.length() != 0) {
            isAllRight = true;
            for (String p : userAnswer.split("")) {

                // Skips any empty piece that split("") can yield, so only real letters are
                // checked.
                if (p == null || p.length() == 0) {
                    continue;
                }

                if (!answer.contains(p)) {
                    isAllRight = false;
                    break;
                }
            }

        } else if (isHalf && userAnswer.length() != answer.length() && userAnswer.length() != 0) {
            // Half right is tried only when partial credit is allowed and the lengths differ. For
            // example, answer "AC" with user "A" is half right, while user "AB" takes the
            // equal-length branch above and so is never half right.
            isHalfRight = true;
            for (String p : userAnswer.split("")) {

                if (p == null || p.length() == 0) {
                    continue;
                }

                if (!answer.contains(p)) {
                    isHalfRight = false;
                    break;
                }
            }
        }

        // An empty answer saves with both flags false, which is how a single-choice deselect
        // clears the question.
        if (mContext instanceof MeasureMockActivity) {

            MeasureMockActivity activity = (MeasureMockActivity) mContext;
            activity.mModel.saveSubmitAnswer(mContext, mQuestion.getQuestionOrder() - 1, userAnswer, isAllRight, isHalfRight);
        }
    }

    /**
     * 保存用户答案
     */
    private void saveUserAnswer(String userAnswer) {

        saveUserAnswer(userAnswer, ACTION_DEFAULT);
    }

    /**
     * 获取用户答案
     *
     * @return String
     */
    public String getUserAnswer() {

        // Reads the stored answer for this question's slot; a missing question, a
        // non-MeasureMockActivity context or a null stored value all give "".
        if (mQuestion == null) {

            return "";
        }

        String userAnswer = "";
        if (mContext instanceof MeasureMockActivity) {

            MeasureMockActivity activity = (MeasureMockActivity) mContext;
            userAnswer = activity.mModel.getUserAnswerByPosition(mContext, mQuestion.getQuestionOrder() - 1);
        }

        return userAnswer != null ? userAnswer : "";
    }

    /**
     * 获取不定/确定用户答案
     *
     * @return boolean
     */
    public boolean getUncertain() {

        // Returns false unless the model marks this question's slot as uncertain.
        if (mQuestion == null) {

            return false;
        }

        boolean userUncertain = false;
        if (mContext instanceof MeasureMockActivity) {

            MeasureMockActivity activity = (MeasureMockActivity) mContext;
            userUncertain = activity.mModel.getUserUncertainByPosition(mContext, mQuestion.getQuestionOrder() - 1);
        }

        return userUncertain;
    }

    /**
     * 设置相关数值
     */
    private void setValue() {

        // 支持用户选中文本
        mTvStem.setOnSelectedChangedListener(new CustomSelectableTextView.OnSelectedChangedListener() {
            @Override
            public void selectedChanged(List<CustomSelectableTextView.SelectedBean> list) {

                // Each change to the stem selection is pushed to the model under the question id,
                // so highlights survive when the page is rebuilt.
                if (getActivity() instanceof MeasureMockActivity) {

                    MeasureMockActivity activity = (MeasureMockActivity) getActivity();
                    activity.mModel.setQuestionSelectedList(mQuestion.getYgQuestionId(), list);
                }
            }
        });

        // Restores earlier highlights. This cast assumes the host is a MeasureMockActivity, unlike
        // the checked listener above.
        List<CustomSelectableTextView.SelectedBean> selectedList =
                ((MeasureMockActivity) getActivity()).mModel.getQuestionSelectedList(mQuestion.getYgQuestionId());
        if (selectedList != null && selectedList.size() > 0) {
            mTvStem.setSelectedList(selectedList);
        }
    }

    /**
     * 页面跳转
     */
    public void pageSkip() {

        // From the last question, where the order equals the amount (for example 10 of 10), goes
        // to the answer sheet. Otherwise it jumps to the next page without animation.
        if (!(getActivity() instanceof MeasureMockActivity)) {
            return;
        }

        if (mQuestion.getQuestionOrder() == mQuestion.getQuestionAmount()) {

            ((MeasureMockActivity) getActivity()).showAnswerSheet();

        } else {

            ((MeasureMockActivity) getActivity()).mViewPager.setCurrentItem(mPosition + 1, false);
        }
    }

    /**
     * 填充数据
     */
    public void showContent() {

        // A missing question leaves the page empty, because every later step reads from mQuestion.
        if (mQuestion == null) {
            return;
        }

        // 不定
        showUncertainBtn();

        // 题号，考试名称
        showQuestionOrder(mTvQuestionOrder, mQuestion);
        showPaperName(mTvPaperName, mPaperName);

        // 题干
        showQuestionContent();

        // 选项
        showOptions(mQuestion.getOptions());

        // 材料
        showMaterial(mQuestion.getMaterial_content());

        // The direction is shown only on the first page, for self question type 2, and only when
        // the direction is not the empty string.
        if (mPosition == 0 && mQuestion.getSelf_question_type() == 2 && !"".equals(mQuestion.getQuestionDirection())) {
            VipExerciseBaseModel.showDirection(getActivity(), mRoot, mPosition, mQuestion.getQuestionDirection(), false);
        }
    }

    /**
     * Tells whether a letter is excluded for this question, by looking it up in the model's
     * exclude string for slot question order minus one. For example, if that slot holds "BD", "B"
     * is excluded and "C" is not.
     */
    public boolean isOptionExclude(String letter) {

        if (!(getActivity() instanceof MeasureMockActivity)) {
            return false;
        }

        SparseArray<String> excludes = ((MeasureMockActivity) getActivity()).mModel.mExcludes;
        if (excludes == null || mQuestion == null) {
            return false;
        }

        String excludeStr = excludes.get(mQuestion.getQuestionOrder() - 1);

        return excludeStr != null && excludeStr.contains(letter);
    }

    /**
     * For institution papers, type 6 questions also show the subjective tip below the stem.
     */
    @Override
    public void showQuestionContent() {
        super.showQuestionContent();

        if ("institution".equals(mPaperType) && 6 == mQuestion.getType()) {
            ViewStub stub = (ViewStub) mRoot.findViewById(R.id.measure_subjective_tip_viewstub);
            // A ViewStub leaves the view tree once inflated, so it is not found on later calls;
            // the tip layout is then just made visible again.
            if (null != stub) {
                stub.inflate();
            }
            mRoot.findViewById(R.id.ll_subjective_tip).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选项排除状态展示
     *
     * @param view               view
     * @param tvOptionContent    tvOptionContent
     * @param excludeLetterAlpha excludeLetterAlpha
     */
    @SuppressLint("ResourceType")
    private void showOptionExcludeStatus(TextView view, YaoguoRichTextView tvOptionContent, boolean excludeLetterAlpha) {

        // Excluded letters get the exclude color and background for day or night mode. Otherwise
        // the selector drawable and color list come back, so the selected state drives their look,
        // and the letter is deselected.
        if (excludeLetterAlpha) {

            if (NightModeManager.isNightMode(getActivity())) {

                view.setTextColor(ContextCompat.getColor(getActivity(), R.color.measure_exclude_night));
                view.setBackgroundResource(R.drawable.measure_exclude_night_bg);
            } else {

                view.setTextColor(ContextCompat.getColor(mContext, R.color.measure_exclude));
                view.setBackgroundResource(R.drawable.measure_exclude_bg);
            }
        } else {

            if (NightModeManager.isNightMode(getActivity())) {

                view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.measure_option_night_bg_selector));
                view.setTextColor(ContextCompat.getColorStateList(getActivity(), R.drawable.measure_option_night_circle_text_selector));
            } else {

                view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.measure_option_bg_selector));
                view.setTextColor(ContextCompat.getColorStateList(getActivity(), R.drawable.measure_option_circle_text_selector));
            }
            view.setSelected(false);
        }

        // The option's text is dimmed the same way when excluded, and returns to the normal text
        // color when not.
        if (excludeLetterAlpha) {

            if (NightModeManager.isNightMode(getActivity())) {

                tvOptionContent.setTextColor(ContextCompat.getColor(getActivity(), R.color.measure_exclude_night));
            } else {

                tvOptionContent.setTextColor(ContextCompat.getColor(mContext, R.color.measure_exclude));
            }
        } else {

            tvOptionContent.setTextColor(ContextCompat.getColor(getActivity(), R.color.measure_text));
        }
    }

    /**
     * 选项操作提醒
     */
    private void showOptionGestureAlert(final int questionType) {

        // Shows a one-time hint for the first tap on a type 2 or type 3 question; other types
        // return without showing anything.
        if (mOptionGestureAlert != null && mOptionGestureAlert.isShowing()) {

            return;
        }

        // A flag that has never been written reads as true, so the hint appears until it has been
        // dismissed once.
        final SharedPreferences sp = MeasureModel.getMeasureCache(mContext);
        boolean isExist = false;
        if (questionType == 2) {

            isExist = sp.getBoolean("cache_option_multiple_notice", true);
        } else if (questionType == 3) {

            isExist = sp.getBoolean("cache_option_flexible_notice", true);
        } else {

            return;
        }

        if (!isExist) {

            return;
        }

        // The custom layout is set on the window after show(), once the dialog has built its own
        // content, and the background is made transparent.
        mOptionGestureAlert = new AlertDialog.Builder(mContext).create();
        mOptionGestureAlert.show();

        Window window = mOptionGestureAlert.getWindow();

        if (window == null) {
            return;
        }

        window.setContentView(R.layout.measure_option_gesture_notice);
        window.setBackgroundDrawableResource(R.color.transparency);

        TextView tvNotice = (TextView) window.findViewById(R.id.measure_option_gesture_tv);

        if (questionType == 2) {

            tvNotice.setText(R.string.measure_option_multiple_notice);
        } else {

            tvNotice.setText(R.string.measure_option_flexible_notice);
        }

        // Tapping anywhere on the hint layout dismisses it.
        window.findViewById(R.id.measure_option_gesture_alert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mOptionGestureAlert.dismiss();
            }
        });

        // Any dismissal, by tap or otherwise, stores false for that type so the hint does not
        // return; commit writes it at once.
        mOptionGestureAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onDismiss(DialogInterface dialog) {

                SharedPreferences.Editor editor = sp.edit();

                if (questionType == 2) {

                    editor.putBoolean("cache_option_multiple_notice", false);
                } else {

                    editor.putBoolean("cache_option_flexible_notice", false);
                }
                editor.commit();
            }
        });
    }

    /**
     * 选项展示
     */
    @SuppressLint("ResourceType")
    private void showOptions(final List<String> options) {

        // Rebuilds every option row from the list. Tap selects or deselects, or lifts an
        // exclusion; long press toggles the exclusion; excluded letters are drawn dimmed.
        if (options == null) {
            return;
        }

        // Read once per build to restore which letters are already chosen.
        mCurUserAnswer = getUserAnswer();
        // Old rows are removed first so repeated calls do not stack duplicate options.
        mLlOption.removeAllViews();
        mTvOptionList = new ArrayList<>();

        int len = options.size();
        for (int i = 0; i < len; i++) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.measure_option_item, null);
            final TextView tvOption = (TextView) view.findViewById(R.id.measure_option_item_tv);
            final YaoguoRichTextView tvContent = (YaoguoRichTextView) view.findViewById(R.id.measure_option_item_container);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);

            if (NightModeManager.isNightMode(getActivity())) {

                tvOption.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.measure_option_night_bg_selector));
                tvOption.setTextColor(ContextCompat.getColorStateList(getActivity(), R.drawable.measure_option_night_circle_text_selector));
            } else {

                tvOption.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.measure_option_bg_selector));
                tvOption.setTextColor(ContextCompat.getColorStateList(getActivity(), R.drawable.measure_option_circle_text_selector));
            }

            // The letter for index i is used as the label and as the answer character stored for
            // this option.
            final String optionText = MeasureModel.numToLetter(i);
            final int index = i;
            tvOption.setText(optionText);
            mTvOptionList.add(tvOption);

            tvContent.setImgClickable(false);
            // Option text scales with the user's text size level; for example, a level of 1 gives
            // 16.
            tvContent.setTextSize(NightModeManager.getTextSizeLevel(getActivity()) * 16.0F);
            MeasureModel.showRichText((Activity) mContext, tvContent, options.get(i));

            // Excluded options skip the selected check and stay in the unselected state the fresh
            // row starts in.
            if (isOptionExclude(optionText)) {

                showOptionExcludeStatus(tvOption, tvContent, true);
            } else {

                showOptionExcludeStatus(tvOption, tvContent, false);

                // Multi-letter answers mark each letter they contain; for example, "AC" selects A
                // and C.
                if (mCurUserAnswer != null && mCurUserAnswer.contains(optionText)) {

                    tvOption.setSelected(true);
                } else {

                    tvOption.setSelected(false);
                }
            }

            // 选项单击
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String letter = MeasureModel.numToLetter(index);

                    // Tapping an excluded option only lifts the exclusion; it does not select it.
                    if (isOptionExclude(letter)) {

                        setExclude(letter, false);
                        showOptionExcludeStatus(tvOption, tvContent, false);
                        return;
                    }

                    int questionType = getQuestionType();

                    // 类型 1、4 为单选，选中后自动跳转下一题
                    if (questionType == 1 || questionType == 4) {

                        // Ignored while a page change from an earlier tap is still pending.
                        if (mOptionClick) {

                            return;
                        }

                        // Tapping the option that is already the answer clears it. Otherwise the
                        // letter replaces the answer, only this option stays selected, and the
                        // next page follows after 100 ms.
                        String curAnswer = getUserAnswer();
                        if (curAnswer.length() != 0 && curAnswer.equals(letter)) {

                            saveUserAnswer("");
                            tvOption.setSelected(false);
                        } else {
                            mOptionClick = true;
                            saveUserAnswer(letter);

                            for (TextView textView : mTvOptionList) {

                                if (textView == null) {
                                    continue;
                                }

                                textView.setSelected(false);
                            }
                            tvOption.setSelected(true);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // 页面跳转
                                    pageSkip();
                                    mOptionClick = false;
                                }
                            }, 100);
                        }
                    } else {

                        // Other types toggle the tapped letter. The view's selected state decides
                        // whether it is added to or removed from the stored answer.
                        showOptionGestureAlert(questionType);

                        if (tvOption.isSelected()) {

                            tvOption.setSelected(false);
                            saveUserAnswer(optionText, ACTION_REMOVE);
                        } else {

                            tvOption.setSelected(true);
                            saveUserAnswer(optionText, ACTION_ADD);
                        }
                    }
                }
            });

            // 选项长按
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Long press flips exclusion. Excluding also drops the letter from the answer,
                    // through setExclude.
                    String letter = MeasureModel.numToLetter(index);

                    if (isOptionExclude(letter)) {

                        setExclude(letter, false);
                        showOptionExcludeStatus(tvOption, tvContent, false);
                    } else {

                        setExclude(letter, true);
                        showOptionExcludeStatus(tvOption, tvContent, true);
                    }

                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });

            mLlOption.addView(view);
        }
    }

    /**
     * Adds or removes a letter in the exclude string for this question's slot and writes the array
     * back to the model. Excluding a letter also strips it from the stored answer.
     */
    private void setExclude(String letter, boolean isExclude) {

        if (!(getActivity() instanceof MeasureMockActivity)) {
            return;
        }

        SparseArray<String> excludes = ((MeasureMockActivity) getActivity()).mModel.mExcludes;

        if (mQuestion == null) {
            return;
        }

        // Same zero-based slot that answers and uncertain flags use.
        int position = mQuestion.getQuestionOrder() - 1;

        if (isExclude) {

            // Creates the exclude array on first use; it is handed to the model at the end of this
            // method.
            if (excludes == null) {

                excludes = new SparseArray<>();
            }

            String excludeStr = excludes.get(position);
            if (excludeStr == null) {

                excludeStr = "";
            }

            // 保存选项的排除操作
            if (!excludeStr.contains(letter)) {

                excludeStr += letter;
                excludes.put(position, excludeStr);
            }

            // Remove does nothing if the letter was not part of the answer.
            saveUserAnswer(letter, ACTION_REMOVE);
        } else {

            // Lifting an exclusion with no array has nothing to undo, so it returns before writing
            // back.
            if (excludes == null) {

                return;
            }

            String excludeStr = excludes.get(position);
            if (excludeStr == null) {

                excludeStr = "";
            }

            if (excludeStr.contains(letter)) {

                excludeStr = excludeStr.replace(letter, "");
                excludes.put(position, excludeStr);
            }
        }

        ((MeasureMockActivity) getActivity()).mModel.mExcludes = excludes;
    }

    /**
     * 不定按钮状态
     */
    public void showUncertainBtn() {

        // 当前是否标记为不定
        boolean isUncertain = getUncertain();
        // Draws the icon from the stored flag, so a rebuilt page shows the saved uncertain state.
        mIvUncertain.setBackgroundResource(isUncertain ? R.drawable.ic_uncertain_selected : R.drawable.ic_uncertain_select);

        // 点击事件
        mllUncertain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 不定标记
                if (getUncertain()) {

                    mIvUncertain.setBackgroundResource(R.drawable.ic_uncertain_select);
                } else {

                    mIvUncertain.setBackgroundResource(R.drawable.ic_uncertain_selected);
                }
                saveUncertain();
            }
        });
    }

    // 不定按钮的引导
    public void showUncertainGuide(final boolean isStartQuestion) {

        // Shows the uncertain-button guide once, after the button has been laid out.
        if (mllUncertain == null) {
            return;
        }

        // Posting to the button delays the checks until the view is attached and measured, so the
        // guide has a target.
        mllUncertain.post(new Runnable() {
            @Override
            public void run() {

                if (!(mActivity instanceof MeasureMockActivity)) {
                    return;
                }

                // No guide while the pager is scrolling, nor when practice is set and this is not
                // the starting question, nor while the activity is finishing.
                if (((MeasureMockActivity) mActivity).mViewPagerState != ViewPager.SCROLL_STATE_IDLE) {
                    return;
                }

                MeasureMockActivity activity = (MeasureMockActivity) mActivity;

                if (activity.practice != null && !isStartQuestion) {
                    return;
                }

                if (mActivity.isFinishing()) {
                    return;
                }

                // The shared flag makes the guide a one-time event; it is written before the guide
                // is built and again after it is shown.
                if (!SharedUtil.getBoolean("isShowUncertainGuide") && mllUncertain != null) {

                    SharedUtil.putData("isShowUncertainGuide", true);
                    GuideBuilder builder = new GuideBuilder();
                    builder.setTargetView(mllUncertain)
                            .setAlpha(150)
                            .setOverlayTarget(false)
                            .setAutoDismiss(false);
                    builder.addComponent(new InterviewUncertain1Component());
                    builder.addComponent(new InterviewUncertain2Component());
                    builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                        @Override
                        public void onShown() {
                        }

                        @Override
                        public void onDismiss() {

                            // When the guide closes, the status bar is reset to one of two fixed
                            // colors, chosen by night mode.
                            if (NightModeManager.isNightMode(ContextUtil.getContext())) {

                                StatusBarUtil.setColor(mActivity, Color.parseColor("#1E1E29"), 0);
                            } else {

                                StatusBarUtil.setColor(mActivity, Color.parseColor("#3AAD7f"), 0);
                            }
                        }
                    });

                    Guide guide = builder.createGuide();
                    // The guide is shown without checking the target's location in the window.
                    guide.setShouldCheckLocInWindow(false);
                    guide.show(mActivity);
                    SharedUtil.putData("isShowUncertainGuide", true);
                }
            }
        });
    }
}
