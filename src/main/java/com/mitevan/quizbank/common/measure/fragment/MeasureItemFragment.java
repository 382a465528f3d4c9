/*
 * Shows one objective question for answering inside MeasureActivity's pager and writes each choice
 * to the model's answer cache at question order minus one. Tapping an option computes the new
 * answer string, saves it with its right state and redraws every row. Question types other than 2
 * and 3 then move on after 200 ms, while types 2 and 3 stay to allow more letters. Long-pressing
 * an option toggles its exclusion, kept per question id in the model, and excluded options ignore
 * taps. The uncertain button flips a flag kept in the same cache entry.
 */
package com.mitevan.quizbank.common.measure.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureActivity;
import com.mitevan.quizbank.common.measure.adapter.MeasureOptionAdapter;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;
import com.mitevan.quizbank.common.measure.model.MeasureModel;

import java.util.Arrays;

/**
 * 客观题练习的一道题：题干、选项（单选点选即跳下一题，多选可多点），长按排除选项，可标为不确定
 */
public class MeasureItemFragment extends Fragment {

    public static final String ARGS_QUESTION = "question";
    public static final String ARGS_POSITION = "position";
    public static final String ARGS_PAPER_NAME = "paper_name";

    public View mRoot;
    public MeasureQuestionBean mQuestion;
    public int mPosition;
    public String mPaperName;
    public Context mContext;
    public String mCurUserAnswer; // 用户答案

    private LinearLayout mLlOption;
    private MeasureOptionAdapter mOptionAdapter;

    public static MeasureItemFragment newInstance(String question, int position, String paperName) {
        Bundle args = new Bundle();
        args.putString(ARGS_QUESTION, question);
        args.putInt(ARGS_POSITION, position);
        args.putString(ARGS_PAPER_NAME, paperName);
        MeasureItemFragment fragment = new MeasureItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mQuestion = GsonManager.getModel(args.getString(ARGS_QUESTION), MeasureQuestionBean.class);
        mPosition = args.getInt(ARGS_POSITION);
        mPaperName = args.getString(ARGS_PAPER_NAME);
        // This is the host activity's context. getModel and pageSkip act only when it is a
        // MeasureActivity.
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.measure_mock_item, container, false);
        mLlOption = mRoot.findViewById(R.id.measure_option_container);
        showContent();
        return mRoot;
    }

    /**
     * Returns null in any other host, and every caller then behaves as if there were no cache and
     * no exclusions.
     */
    private MeasureModel getModel() {
        if (mContext instanceof MeasureActivity) {
            return ((MeasureActivity) mContext).mModel;
        }
        return null;
    }

    /**
     * 题目在作答缓存中的位置（描述页不计）
     */
    private int getAnswerPosition() {
        // Order is 1-based, so order 1 maps to cache entry 0. A null question gives -1, which
        // getUserAnswerByPosition treats as out of range and answers with "".
        return mQuestion == null ? -1 : mQuestion.getYgQuestionOrder() - 1;
    }

    public String getUserAnswer() {
        MeasureModel model = getModel();
        if (model == null) {
            return "";
        }
        return model.getUserAnswerByPosition(mContext, getAnswerPosition());
    }

    /**
     * 显示题号、试卷名、题干、选项和不确定按钮
     */
    public void showContent() {
        if (mQuestion == null || mRoot == null) {
            return;
        }
        // Loads the saved answer first, so multi-select toggles start from what is cached.
        mCurUserAnswer = getUserAnswer();

        TextView tvOrder = mRoot.findViewById(R.id.measure_question_order);
        tvOrder.setText(mQuestion.getYgQuestionOrder() + "/" + mQuestion.getYgQuestionAmount());
        TextView tvPaperName = mRoot.findViewById(R.id.measure_question_paper_name);
        if (mPaperName != null) {
            tvPaperName.setText(mPaperName.trim());
        }

        String questionType = "";
        // Types 2, 3 and 4 prefix the stem with a label; any other type gets none.
        if (mQuestion.getQuestionType() == 2) {
            questionType = "(多选)";
        } else if (mQuestion.getQuestionType() == 3) {
            questionType = "(不定项)";
        } else if (mQuestion.getQuestionType() == 4) {
            questionType = "(判断)";
        }
        YaoguoRichTextView tvStem = mRoot.findViewById(R.id.measure_stem_container);
        tvStem.setTextSize(16 * NightModeManager.getTextSizeLevel(mContext));
        String stem = mQuestion.getQuestion() == null ? "" : mQuestion.getQuestion();
        if (mQuestion.getMaterial() != null && mQuestion.getMaterial().length() > 0) {
            stem = mQuestion.getMaterial() + "<br/>" + stem;
        }
        MeasureModel.showRichText(getActivity(), tvStem, questionType + stem);

        showOptions();
        showUncertainBtn();
    }

    private void showOptions() {
        // Rebuilds every row and passes this fragment to the adapter. It is called again after
        // each tap and long press, so the rows are redrawn after every change.
        mLlOption.removeAllViews();
        mOptionAdapter = new MeasureOptionAdapter(this, mQuestion.getOptions());
        for (int i = 0; i < mOptionAdapter.getCount(); i++) {
            final View row = mOptionAdapter.getView(i, null, mLlOption);
            // Row i maps to 'A' plus i, so row 2 is "C".
            final String letter = MeasureModel.numToLetter(i);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionClick(letter);
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Toggles the option: an excluded letter is restored and any other letter is
                    // excluded.
                    setExclude(letter, !isOptionExclude(letter));
                    showOptions();
                    return true;
                }
            });
            mLlOption.addView(row);
        }
    }

    /**
     * 单选、判断：选中即作答并跳到下一题；多选、不定项：点一次加上、再点去掉
     */
    private void onOptionClick(String letter) {
        // Taps on excluded options are ignored, so a tap can never add an excluded letter.
        if (isOptionExclude(letter)) {
            return;
        }
        String answer;
        boolean isMulti = mQuestion.getQuestionType() == 2 || mQuestion.getQuestionType() == 3;
        if (isMulti) {
            // For types 2 and 3, a letter already in the answer is removed; otherwise it is
            // appended and the letters are sorted. "AC" plus "B" gives "ABC", and a tap on "A"
            // then gives "BC".
            String cur = mCurUserAnswer == null ? "" : mCurUserAnswer;
            if (cur.contains(letter)) {
                answer = cur.replace(letter, "");
            } else {
                char[] chars = (cur + letter).toCharArray();
                Arrays.sort(chars);
                answer = new String(chars);
            }
        } else {
            answer = letter;
        }
        mCurUserAnswer = answer;
        // Counts as right only on an exact string match with the key, so a multi answer must be
        // complete and in the key's order. Clearing every letter leaves "", which counts as wrong.
        boolean isRight = answer.length() > 0 && answer.equals(mQuestion.getAnswer());

        MeasureModel model = getModel();
        if (model != null) {
            model.saveSubmitAnswer(mContext, getAnswerPosition(), answer, isRight, false);
        }
        showOptions();

        if (!isMulti) {
            // The delay lets the redrawn choice show before the page turns. By the time it fires
            // the fragment may already be detached.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageSkip();
                }
            }, 200);
        }
    }

    /**
     * 跳到下一页；最后一题时打开答题卡
     */
    public void pageSkip() {
        // Stops if the fragment was detached during the delay or the host is not a
        // MeasureActivity.
        if (!(mContext instanceof MeasureActivity) || !isAdded()) {
            return;
        }
        MeasureActivity activity = (MeasureActivity) mContext;
        if (activity.mAdapter == null) {
            return;
        }
        // mPosition is the pager index, so the next page may be a description page. On the last
        // page the answer sheet opens instead.
        if (mPosition + 1 < activity.mAdapter.getCount()) {
            activity.mViewPager.setCurrentItem(mPosition + 1, true);
        } else {
            activity.showAnswerSheet();
        }
    }

    public boolean isOptionExclude(String letter) {
        MeasureModel model = getModel();
        if (model == null || model.mExcludes == null || mQuestion == null) {
            return false;
        }
        // Exclusions are stored as one letter string per question id, for example "BD".
        String excludes = model.mExcludes.get(mQuestion.getYgQuestionId());
        return excludes != null && excludes.contains(letter);
    }

    private void setExclude(String letter, boolean isExclude) {
        MeasureModel model = getModel();
        if (model == null) {
            return;
        }
        // The map is created on first use.
        if (model.mExcludes == null) {
            model.mExcludes = new SparseArray<>();
        }
        // A letter is added only once and removed with replace, and the updated string is always
        // written back, even when empty.
        String excludes = model.mExcludes.get(mQuestion.getYgQuestionId(), "");
        if (isExclude) {
            excludes = excludes.contains(letter) ? excludes : excludes + letter;
        } else {
            excludes = excludes.replace(letter, "");
        }
        model.mExcludes.put(mQuestion.getYgQuestionId(), excludes);
    }

    private void showUncertainBtn() {
        final MeasureModel model = getModel();
        LinearLayout llUncertain = mRoot.findViewById(R.id.ll_uncertain);
        final ImageView ivUncertain = mRoot.findViewById(R.id.iv_uncertain);
        if (model == null || llUncertain == null) {
            return;
        }
        // The button's initial state comes from the cached uncertain flag for this question.
        ivUncertain.setSelected(model.getUserUncertainByPosition(mContext, getAnswerPosition()));
        llUncertain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the state currently on screen and saves it at once.
                boolean uncertain = !ivUncertain.isSelected();
                ivUncertain.setSelected(uncertain);
                model.saveSubmitUncertain(mContext, getAnswerPosition(), uncertain);
            }
        });
    }

    /**
     * 第一次翻到题目页时提示可以标记不确定
     */
    public void showUncertainGuide(boolean isStartQuestion) {
        // Shows only when isStartQuestion is true. The stored flag is set before the toast, so
        // later calls return early.
        if (!isStartQuestion || mContext == null || SharedUtil.getBoolean("measure_uncertain_guide_shown")) {
            return;
        }
        SharedUtil.putData("measure_uncertain_guide_shown", true);
        ToastManager.showToast(mContext, "没把握的题可以点“不确定”做个标记");
    }
}
