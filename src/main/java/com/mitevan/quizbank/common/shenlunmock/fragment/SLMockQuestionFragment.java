/*
 * Displays one question. newInstance packs the question bean and its position into the fragment's
 * arguments, and onCreate unpacks them into fields. onCreateView inflates the layout, looks up the
 * three text views in initViews, then fills them in setValue. initViews must run before setValue,
 * because setValue writes into the fields that initViews assigns.
 */
package com.mitevan.quizbank.common.shenlunmock.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.shenlunmock.bean.SLMockQuestionBean;

public class SLMockQuestionFragment extends SLMockBaseFragment {

    private int mPosition;

    private SLMockQuestionBean mSLMockQuestionBean;

    // 试卷名称
    private TextView mPaperNameTv;

    // 题设
    private YaoguoRichTextView mQuestionContentTv;

    private TextView mQuestionIndexTv;

    private View mView;

    /**
     * Values are stored in the arguments bundle rather than constructor fields, so the framework
     * can restore them when it recreates the fragment.
     */
    public static SLMockQuestionFragment newInstance(SLMockQuestionBean data_bean, int position) {
        SLMockQuestionFragment slMockQuestionFragment = new SLMockQuestionFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(ITEM_INDEX, position);
        bundle.putParcelable(ITEM_DATA, data_bean);

        slMockQuestionFragment.setArguments(bundle);

        return slMockQuestionFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // This requires arguments set by newInstance. The cast unboxes the Integer stored under
        // ITEM_INDEX.
        mPosition = (int) bundle.get(ITEM_INDEX);

        // The bean was stored as a Parcelable, so the cast back to SLMockQuestionBean relies on
        // newInstance having put that type under ITEM_DATA.
        mSLMockQuestionBean = (SLMockQuestionBean) bundle.get(ITEM_DATA);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The view is inflated with attachToRoot false, because the framework adds the returned
        // view to the container itself.
        mView = inflater.inflate(R.layout.sl_mock_question_item, container, false);
        initViews();
        setValue();
        return mView;
    }

    public void initViews() {
        mPaperNameTv = (TextView) mView.findViewById(R.id.paper_name);
        mQuestionIndexTv = (TextView) mView.findViewById(R.id.question_index);
        mQuestionContentTv = (YaoguoRichTextView) mView.findViewById(R.id.question_content);
    }

    public void setValue() {
        mPaperNameTv.setText(mSLMockQuestionBean.getPaper_name());
        // A full-width colon is appended to the number, so a question number of 3 is shown as
        // "3：".
        mQuestionIndexTv.setText(mSLMockQuestionBean.getQuestion_num() + "：");
        // Html.fromHtml parses markup in the question string, so tags render as styled text rather
        // than appearing literally.
        mQuestionContentTv.setText(Html.fromHtml(mSLMockQuestionBean.getQuestion()));
    }
}
