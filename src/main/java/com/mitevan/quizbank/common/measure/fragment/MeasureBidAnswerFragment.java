/*
 * Shows one essay question and an answer box for the question at the "position" argument. It reads
 * and writes that question's entry in the host activity's shared question list. onCreateView
 * inflates the layout, wires the views in initView, then fills them in initData, which calls
 * correct() to restore the saved answer, the length counter and the focus state. Text edits store
 * the answer back and refresh the counter. Layout changes of the root mark the keyboard as shown
 * or hidden, and gaining focus hides the question text and may force the keyboard open.
 */
package com.mitevan.quizbank.common.measure.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.netdata.MeasureBidResp;

import java.util.List;

public class MeasureBidAnswerFragment extends MeasureBidBaseFragment
    implements View.OnFocusChangeListener, TextWatcher,
    View.OnLayoutChangeListener, View.OnTouchListener{

    /**
     * Index into bidActivity.getQuestions(), read from the "position" argument; every lookup of
     * the current question goes through it.
     */
    private int position;
    private TextView tv_text_num;
    private View inflate;
    private ScrollView sl_answer;
    private LinearLayout ll_correct;
    private YaoguoRichTextView tv_question;   // 问题

    private MeasureBidResp.QuestionM questionM;
    private List<MeasureBidResp.QuestionM> questions;

    /**
     * Pixel threshold, a third of the window height, that a change in the root view's bottom edge
     * must exceed to count as the soft keyboard opening or closing.
     */
    private int keyHeight = 0;

    /**
     * 改错.
     */
    private void correct() {
        ll_correct.setVisibility(View.VISIBLE);
        // The question text is hidden unless the question is marked to show it; the animated hide
        // is used only when isUserAnim is set, otherwise the text disappears at once.
        if (tv_question.getVisibility() == View.VISIBLE && !questionM.isShowQuestion()) {
            if (questionM.isUserAnim()) {
                hideQuestion();
            } else {
                tv_question.setVisibility(View.GONE);
            }
        } else {
            tv_question.setVisibility(View.VISIBLE);
        }

        final String inputAnswer = questionM.getInputAnswer();
        if (inputAnswer != null && !TextUtils.isEmpty(inputAnswer)) {

            // A photo-recognized answer clears its flag in the shared list so this scroll happens
            // once, and sets the text in a posted runnable after layout so the box height is
            // known; it then scrolls to the end, e.g. 20 lines of 40 px give 800 px against a 500
            // px box, a scroll of 300 px.
            if (questionM.isTakePhotoRecognite()) {
                bidActivity.getQuestions().get(position).setTakePhotoRecognite(false);
                et_input.setMovementMethod(ScrollingMovementMethod.getInstance());
                et_input.post(new Runnable() {
                    @Override
                    public void run() {
                        et_input.setText(inputAnswer);
                        int scrollAmount = et_input.getLineCount() * et_input.getLineHeight();
                        if (scrollAmount > et_input.getHeight()) {
                            et_input.scrollBy(0,
                                scrollAmount - et_input.getHeight());
                        }
                    }
                });
            } else {
                et_input.setText(inputAnswer);
            }

        }

        // Runs even when the answer is null, which counts as zero characters and shows the count
        // in red.
        setInputTextNum(inputAnswer, questionM.getUp(), questionM.getDown());

        // isFoucus is set by onLayoutChange while the keyboard is up, so a page rebuilt during
        // typing takes focus back and hides the question again.
        if (questionM.isFoucus()) {
            if (!questionM.isShowQuestion()) {
                bidActivity.showWatchQuestion();
                hideQuestion();
            }
            et_input.setHint("");
            et_input.requestFocus();
        }
    }

    /**
     * 隐藏问题.
     */
    private void hideQuestion() {
        // Nothing to animate when already gone; otherwise the view slides down 300 px and fades
        // out over 300 ms together, and becomes GONE only when the animation ends, so it stays
        // laid out while moving.
        if (tv_question.getVisibility() == View.GONE) return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv_question,
            "translationY", 0, 300);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(tv_question,
            "alpha", 1, 0);
        AnimatorSet set = new AnimatorSet();
        set.play(animator).with(animator2);
        set.setDuration(300);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tv_question.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化当前 Fragment 数据.
     */
    private void initData() {
        // Needs position set and the views looked up first, which is why onCreateView calls
        // initView before this.
        questions = bidActivity.getQuestions();
        questionM = questions.get(position);

        Utils.showRichText(getActivity(), tv_question, questionM.getQuestion());
        tv_question.setTextIndent();

        correct();
    }

    /**
     * 初始化当前 Fragment View.
     */
    private void initView() {
        sl_answer = (ScrollView) findViewById(R.id.sl_answer);
        ll_correct = (LinearLayout) findViewById(R.id.ll_correct);
        tv_question = (YaoguoRichTextView) findViewById(R.id.question);
        et_input = (EditText) findViewById(R.id.et_input);
        tv_text_num = (TextView) findViewById(R.id.tv_text_num);

        // Focus, text and touch callbacks go on the answer box, and layout callbacks go on the
        // root view, where onDestroy removes them again.
        et_input.setOnFocusChangeListener(this);
        et_input.addTextChangedListener(this);
        inflate.addOnLayoutChangeListener(this);

        et_input.setTag(position);
        et_input.setOnTouchListener(this);
        // The box is editable only while the activity allows answering.
        et_input.setEnabled(bidActivity.canAnswer);
    }

    /** 弹出键盘. */
    public static void openKeybord(EditText editText, Context context)
    {
        // Asks for the keyboard with showSoftInput and then also toggles it, both with
        // SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void setInputTextNum(String inputAnswer, int up, int down) {
        String fontStr = "已输入";
        SpannableStringBuilder textNum = new SpannableStringBuilder(fontStr);

        int length = inputAnswer == null ? 0 : inputAnswer.length();
        String num = String.valueOf(length);
        SpannableString spannableString= new SpannableString(num);

        // The count is green only when the length lies within [down, up]; empty or out-of-range
        // text is red, e.g. with down 300 and up 500, 350 characters is green and 520 is red.
        if (length <= 0 || ! (up >= length && length >= down)) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),
                0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3AAB7D")),
                0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textNum.append(spannableString);
        textNum.append("字");

        tv_text_num.setText(textNum);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextWatcher calls onTextChanged before this, so each edit stops the activity timer there
        // and starts it again here.
        bidActivity.startStopTime();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_bid_answer, container, false);
        setRootView(inflate);
        position = getArguments().getInt("position");

        // Computed before initView adds the layout listener, so onLayoutChange always has a
        // threshold.
        keyHeight = Utils.getWindowHeight(null)/3;

        initView();
        initData();

        return inflate;
    }

    @Override
    public void onDestroy() {
        if (inflate != null) {
            inflate.removeOnLayoutChangeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only et_input registers this listener, so the cast holds.
        EditText editText = (EditText) v;
        if (hasFocus) { // 获得焦点
            bidActivity.showWatchQuestion();
            hideQuestion();

            editText.setHint("");
            // Clearing isShowQuestion keeps the question hidden when correct() runs for this page
            // again.
            bidActivity.getQuestions().get(position).setShowQuestion(false);
            if (questionM.isFoucus()) {
                openKeybord(et_input, bidActivity);
            }

        } else {    // 失去焦点
            editText.setHint(R.string.answer_hint);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Bottom values of 0 are skipped so the first layout pass is not read as a keyboard event.
        // With a 1920 px window keyHeight is 640, so the bottom rising by more than 640 px marks
        // the keyboard shown, and falling by as much marks it hidden.
        if (bottom != 0 && oldBottom != 0 && bottom - oldBottom > keyHeight) { // 软键盘收起事件
            questions.get(position).setFoucus(false);

        } else if (bottom != 0 && oldBottom != 0 && oldBottom - bottom > keyHeight) {   // 软键盘弹出事件
            questions.get(position).setFoucus(true);

        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the list entry directly so the typed text is saved on the shared question that
        // correct() restores when the page is rebuilt.
        MeasureBidResp.QuestionM question = questions.get(position);
        setInputTextNum(s.toString(), question.getUp(), question.getDown());

        question.setInputAnswer(s.toString());
        bidActivity.stopStopTime();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (bidActivity.mQuestionFragment != null) {
            bidActivity.mQuestionFragment.hideRecordView();
        }
        // Returning false leaves the touch to the EditText, so cursor placement and focus still
        // happen.
        return false;
    }
}
