/*
 * Lets the user answer a word-entry question by typing words that become deletable tags in a flow
 * layout. The answer is saved to the host activity's model after every change. The tag texts are
 * kept in mTagValueList in the same order as the flow layout's children, and the delete handler
 * relies on this to remove both at one index. dealUserAnswer joins the tags with "#" and marks the
 * answer right when the tags and the expected answers hold the same set of words. setValue
 * rebuilds the tags from the saved "#"-joined answer each time the view is created.
 */
package com.mitevan.quizbank.common.vip.exercise.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.customui.FlowLayout;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseActivity;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseBaseModel;
import com.mitevan.quizbank.common.vip.fragment.VipBaseFragment;
import com.mitevan.quizbank.customui.CustomImageSpan;

import java.util.ArrayList;
import java.util.List;

public class VipDYGJXXTQFragment extends VipBaseFragment {

    private ScrollView mScrollView;
    private View mView;
    private TextView mQuestionIndex;
    private TextView mQuestionContent;
    private FlowLayout mFlowLayout;
    private EditText mEditText;
    private ImageButton mImageButton;
    /**
     * Holds the tag texts index-for-index with mFlowLayout's children. addTag and the delete span
     * change both together so the indexes stay aligned.
     */
    private List<String> mTagValueList = new ArrayList<>();
    /**
     * The host activity, whose mModel holds the question description and receives saved answers.
     * onCreate casts getActivity to it, so the host must be a VipExerciseActivity.
     */
    public VipExerciseActivity mActivity;

    private int mPosition;
    private int mTotalCount;
    private VipExerciseItemBean mVipExerciseItemBean;

    /**
     * Stores the item, position and count in the arguments under the same keys that onCreate reads
     * back.
     */
    public static VipDYGJXXTQFragment newInstance(VipExerciseItemBean temp, int position, int totalCount) {
        Bundle extras = new Bundle();
        extras.putInt("position", position);
        extras.putInt("total_count", totalCount);
        extras.putParcelable("item_bean", temp);
        VipDYGJXXTQFragment fragment = new VipDYGJXXTQFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getArguments();
        mPosition = extras.getInt("position");
        mTotalCount = extras.getInt("total_count");
        mVipExerciseItemBean = extras.getParcelable("item_bean");

        mActivity = (VipExerciseActivity) getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_vip_dygjxxtq, container, false);
        mScrollView = (ScrollView) mView.findViewById(R.id.scrollView);
        mQuestionIndex = (TextView) mView.findViewById(R.id.question_index);
        mQuestionContent = (TextView) mView.findViewById(R.id.question_content);
        mFlowLayout = (FlowLayout) mView.findViewById(R.id.user_answer_frameLayout);
        mEditText = (EditText) mView.findViewById(R.id.text_input);
        mImageButton = (ImageButton) mView.findViewById(R.id.submit);
        initViews();
        setValue();
        return mView;
    }

    /**
     * Sets the input and button backgrounds for night or day mode, and wires the submit button
     * that turns typed words into tags.
     */
    private void initViews() {

        // 夜间模式适配
        if (NightModeManager.isNightMode(ContextUtil.getContext())) {
            mEditText.setBackgroundResource(R.drawable.vip_textinput_night_shape);
            mImageButton.setBackgroundColor(getResources().getColor(R.color.measure_night_black_bg));
        } else {
            mEditText.setBackgroundResource(R.drawable.vip_textinput_shape);
            mImageButton.setBackgroundColor(getResources().getColor(R.color.common_line));
        }
        mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editStr = mEditText.getText().toString();
                if (!"".equals(editStr)) {
                    // Splitting on a single space or "#" (the saved-answer separator) leaves empty
                    // items for repeated separators, e.g. "a  b" gives ["a","","b"]. These are
                    // skipped below.
                    String[] temps = editStr.split("[ #]");
                    // Input made only of separators, such as "  ", splits to an empty array, so
                    // nothing is added and the text and keyboard are left as they are.
                    if (temps != null && temps.length != 0) {
                        for (int i = 0; i < temps.length; i++) {
                            if (!"".equals(temps[i]))
                                addTag(temps[i]);
                        }
                        // 清空之前 EditText 输入的内容
                        mEditText.setText("");
                        mEditText.setHint("直接输入词语，词语间用空格分隔");
                        // Scrolls to the bottom so the newly added tags come into view, then hides
                        // the soft keyboard.
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);

                        //关闭键盘
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    }
                }
            }
        });
    }

    /**
     * Appends the tag view and its text at the same end position, keeping the two in step, then
     * saves the new answer.
     */
    private void addTag(String str) {
        TextView textView = createTag(mFlowLayout, str);
        int index = mFlowLayout.getChildCount();
        mFlowLayout.addView(textView, index);
        mTagValueList.add(str);
        dealUserAnswer();
    }

    /**
     * Builds a tag whose text is the word plus three spaces. An image span replaces the last space
     * with the delete icon, and a clickable span covers all three trailing characters, so a tap
     * near the icon deletes the tag. LinkMovementMethod is needed for the TextView to pass taps to
     * the clickable span.
     */
    private TextView createTag(ViewGroup parent, final String str) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final TextView textView = (TextView) inflater.inflate(R.layout.vip_dygjxxtq_tag_item, parent, false);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CustomImageSpan imageSpan = new CustomImageSpan(getActivity(), R.drawable.vip_delete_tag);
        SpannableString spannableString = new SpannableString(str + "   ");
        spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Looks the tag up by its current index instead of a stored one, because earlier
                // deletions shift later tags left. The same index then removes the matching text
                // from mTagValueList.
                int position = mFlowLayout.indexOfChild(textView);
                mTagValueList.remove(position);
                mFlowLayout.removeViewAt(position);
                dealUserAnswer();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the spanned region in the normal text colour and without the link
                // underline.
                ds.setColor(ContextCompat.getColor(getActivity(), R.color.common_text));
                ds.setUnderlineText(false);
            }
        };

        spannableString.setSpan(clickableSpan, spannableString.length() - 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
        return textView;
    }

    /**
     * Shows the direction and the question header, then rebuilds the tags from the saved answer.
     */
    private void setValue() {
        showQuestionDesc();
        mQuestionIndex.setText((mPosition + 1)  + "/" + mTotalCount + "  (" + mVipExerciseItemBean.getQuestionType() + ")");
        mQuestionContent.setText(Html.fromHtml(mVipExerciseItemBean.getQuestion()));

        // Touching the scroll view hides the keyboard. Returning false leaves the touch to the
        // scroll view, so scrolling still works.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //关闭键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        // Empties both the views and the list so the rebuild starts from the saved answer alone.
        mFlowLayout.removeAllViews();
        mTagValueList.clear();

        String userAnswer = mVipExerciseItemBean.getUserAnswer();
        if (userAnswer != null && !"".equals(userAnswer)) {

            // The saved answer uses "#" between words, as written by dealUserAnswer, so "a#b"
            // restores tags a and b. Each addTag also saves, so during the restore the model
            // receives "a" and then "a#b".
            String[] tempUserAnswerList = userAnswer.split("#");
            if (tempUserAnswerList != null && tempUserAnswerList.length != 0) {

                for (int i = 0; i < tempUserAnswerList.length; i++) {
                    if (!"".equals(tempUserAnswerList[i]))
                        addTag(tempUserAnswerList[i]);
                }
            }
        }
    }

    /**
     * Passes the model's question description to showDirection along with this fragment's view and
     * position. It must run after mView is inflated.
     */
    private void showQuestionDesc() {
        String quesDesc = mActivity.mModel.mQuestionDesc;
        VipExerciseBaseModel.showDirection(mActivity,mView,mPosition,quesDesc,true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 清空之前 EditText 输入的内容
        mEditText.setText("");
        // Text that was typed but not submitted is dropped on every resume, and the hint is
        // restored.
        mEditText.setHint("直接输入词语，词语间用空格分隔");
    }

    /**
     * Joins the tags with "#", so ["a","b"] becomes "a#b", and saves the result with the position.
     * The answer is right when each tag is an expected answer and each expected answer is a tag.
     * Order and repeats do not count, so tags ["b","a","a"] against expected ["a","b"] are right.
     */
    private void dealUserAnswer() {
        String userAnswer = "";
        if (mTagValueList.size() > 0) {
            for (int i = 0; i < mTagValueList.size(); i++) {
                userAnswer += mTagValueList.get(i);
                if (i != mTagValueList.size() - 1)
                    userAnswer += "#";
            }
            boolean isRight = false;
            if (mTagValueList.containsAll(mVipExerciseItemBean.getAnswerList())
                    && mVipExerciseItemBean.getAnswerList().containsAll(mTagValueList)) {
                isRight = true;
            }
            mActivity.mModel.saveDYGJXXTQUserAnswer(userAnswer, mPosition, isRight);
        } else {
            // 1. 说明用户是删除所有词语成为用户答案为空的情况；
            // 2. 说明用户答案还没有答案的情况；
            mActivity.mModel.saveDYGJXXTQUserAnswer(userAnswer, mPosition, false);
        }
    }
}
