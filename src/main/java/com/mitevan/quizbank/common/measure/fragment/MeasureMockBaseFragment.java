/*
 * Shared base for the fragments that show one mock-exam question, hosted by either
 * MeasureMockActivity or MeasureMockAnalysisActivity. Subclasses set mRoot, mQuestion and mTvStem,
 * then call the show methods to fill in the stem, the order indicator, the section name and, when
 * present, a material panel. The material panel's highlights and its dragged height are stored in
 * the host's mModel. They are keyed by the question id or by the material text, so other pages
 * that share the key get them back. Under any other host, the host-specific steps do nothing.
 */
package com.mitevan.quizbank.common.measure.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.GlobalSettingManager;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.ProductDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.ProductListActivity;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.MeasureConstants;
import com.mitevan.quizbank.common.measure.activity.MeasureMockActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureMockAnalysisActivity;
import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.measure.netdata.QuestionNewBean;
import com.mitevan.quizbank.customui.CustomSelectableTextView;
import com.mitevan.quizbank.model.netdata.globalsettings.GlobalSettingsResp;

import java.util.List;

/**
 * Each host-specific step checks the concrete activity type at call time, so the fragment must be
 * attached for them to run.
 */
public class MeasureMockBaseFragment extends Fragment
        implements MeasureConstants {

    /**
     * Longest section name, in characters, shown before it is cut and given an ellipsis.
     */
    private static final int MAX_LENGTH = 15;
    /**
     * Root of the inflated layout; every findViewById below runs on it, so it must be set before
     * any show method is called.
     */
    public View mRoot;
    /**
     * Raw screen Y of the last applied drag step on the material handle; only the touch listener
     * in showMaterial reads and writes it.
     */
    public int mLastY;
    public QuestionNewBean mQuestion;
    public String mPaperName;
    public String mSubjectiveAnswer;
    /**
     * Stem view that showQuestionContent fills; while it is null that method does nothing.
     */
    public CustomSelectableTextView mTvStem;

    /**
     * 显示材料
     *
     * @param materialStem 材料字符串
     */
    public void showMaterial(String materialStem) {
        // Null or empty material means the question has no material, so no stub is inflated and
        // the panel stays hidden.
        if (materialStem == null || materialStem.length() == 0) {
            return;
        }

        // Both stubs are removed from the tree when inflated, so this method can run only once per
        // root view; a second call would find no stub.
        ViewStub mViewStub = (ViewStub) mRoot.findViewById(R.id.measure_divider_viewstub);
        mViewStub.inflate();

        ViewStub viewStub = (ViewStub) mRoot.findViewById(R.id.measure_material_viewstub);
        viewStub.inflate();

        final ScrollView svTop = (ScrollView) mRoot.findViewById(R.id.measure_top);
        ImageView ivHandle = (ImageView) mRoot.findViewById(R.id.measure_iv);
        final CustomSelectableTextView tvMaterial = (CustomSelectableTextView) mRoot.findViewById(R.id.measure_material);

        MeasureModel.showRichText(getActivity(), tvMaterial, materialStem, "(材料)");
        tvMaterial.setOnSelectedChangedListener(new CustomSelectableTextView.OnSelectedChangedListener() {
            @Override
            public void selectedChanged(final List<CustomSelectableTextView.SelectedBean> SelectedList) {

                if (getActivity() instanceof MeasureMockActivity) {
                    final MeasureMockActivity activity = ((MeasureMockActivity) getActivity());
                    // The list is stored under the same key that showMaterial reads back below.
                    // The key is the question id for this paper type, otherwise the material text,
                    // so questions sharing a material share highlights.
                    activity.mModel.setMaterialSelectedList(isSYDWMock(activity) ? mQuestion.getId() : mQuestion.getMaterial(), SelectedList);
                    // Posting defers the adapter refresh until this selection callback has
                    // returned, instead of rebuilding pages from inside it.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            activity.mMockAdapter.notifyDataSetChanged();
                        }
                    });
                } else if (getActivity() instanceof MeasureMockAnalysisActivity) {
                    final MeasureMockAnalysisActivity activity = ((MeasureMockAnalysisActivity) getActivity());
                    activity.mModel.setMaterialSelectedList(isSYDWMockAnalysis(activity) ? mQuestion.getId() : mQuestion.getMaterial(), SelectedList);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            activity.mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        // 字体大小
        tvMaterial.setTextSize(16 * NightModeManager.getTextSizeLevel(getContext()));

        // A stored height of 0 leaves the layout height from XML in place; any other value
        // restores the height the user last dragged to.
        int finalHeight = getFinalHeight();
        if (finalHeight != 0) {
            changeSvHeight(svTop, finalHeight);
        }

        if (getActivity() instanceof MeasureMockActivity) {
            MeasureMockActivity activity = ((MeasureMockActivity) getActivity());
            List<CustomSelectableTextView.SelectedBean> SelectedList = activity.mModel.
                    getMaterialSelectedList(isSYDWMock(activity) ? mQuestion.getId() : mQuestion.getMaterial());
            // An empty or null stored list leaves the fresh view unhighlighted.
            if (SelectedList != null && SelectedList.size() > 0) {
                tvMaterial.setSelectedList(SelectedList);
            }
        } else if (getActivity() instanceof MeasureMockAnalysisActivity) {
            MeasureMockAnalysisActivity activity = ((MeasureMockAnalysisActivity) getActivity());
            List<CustomSelectableTextView.SelectedBean> SelectedList = activity.mModel.
                    getMaterialSelectedList(isSYDWMockAnalysis(activity) ? mQuestion.getId() : mQuestion.getMaterial());
            if (SelectedList != null && SelectedList.size() > 0) {
                tvMaterial.setSelectedList(SelectedList);
            }
        }

        ivHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Drag delta since the last applied step, added to the current height.
                        // Example: height 300, mLastY 500, finger at 520 gives 320. That exceeds
                        // the handle height, so it is applied and mLastY becomes 520.
                        int yDivider = (int) event.getRawY() - mLastY;
                        int heightNow = svTop.getHeight() + yDivider;
                        // Heights at or below the handle's own height are rejected. mLastY is then
                        // kept, so the movement keeps adding up until a valid height is reached.
                        if (heightNow > v.getHeight()) {
                            changeSvHeight(svTop, heightNow);
                            mLastY = (int) event.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only the final height on release is saved, not each move step.
                        saveFinalHeight(svTop.getHeight());
                        break;
                }

                // Returning false does not consume the event, so it goes on to the view's own
                // touch handling.
                return false;
            }
        });
    }

    private boolean isSYDWMockAnalysis(MeasureMockAnalysisActivity activity) {
        // True when "institution" ends with the paper type, so an exact match qualifies. It
        // decides whether material data is keyed by question id rather than by material text.
        return "institution".endsWith(activity.mModel.mPaperType);
    }

    private boolean isSYDWMock(MeasureMockActivity activity) {
        return "institution".endsWith(activity.mModel.mPaperType);
    }

    /**
     * Changing the height through the layout params and setting them back makes the ScrollView
     * request a new layout.
     */
    private void changeSvHeight(ScrollView scrollView, int heightNow) {
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        params.height = heightNow;
        scrollView.setLayoutParams(params);
    }

    /**
     * 获取高度
     */
    private int getFinalHeight() {
        // Without a question there is no key, so 0 means "nothing stored" to the caller.
        if (mQuestion == null)
            return 0;

        if (getActivity() instanceof MeasureMockActivity) {
            MeasureMockActivity activity = (MeasureMockActivity) getActivity();
            return activity.mModel.getFinalHeightById(isSYDWMock(activity) ? mQuestion.getId() : mQuestion.getMaterial());
        } else if (getActivity() instanceof MeasureMockAnalysisActivity) {
            MeasureMockAnalysisActivity activity = (MeasureMockAnalysisActivity) getActivity();
            return activity.mModel.getFinalHeightById(isSYDWMockAnalysis(activity) ? mQuestion.getId() : mQuestion.getMaterial());
        }

        return 0;
    }

    /**
     * Stores the height under the same key getFinalHeight reads. It then notifies the host adapter
     * of a data change so the pages are refreshed.
     */
    private void saveFinalHeight(int finalHeight) {
        if (mQuestion == null)
            return;

        if (getActivity() instanceof MeasureMockActivity) {
            MeasureMockActivity activity = (MeasureMockActivity) getActivity();
            activity.mModel.saveFinalHeight(isSYDWMock(activity) ? mQuestion.getId() : mQuestion.getMaterial(), finalHeight);
            ((MeasureMockActivity) getActivity()).mMockAdapter.notifyDataSetChanged();
        } else if (getActivity() instanceof MeasureMockAnalysisActivity) {
            MeasureMockAnalysisActivity activity = (MeasureMockAnalysisActivity) getActivity();
            activity.mModel.saveFinalHeight(isSYDWMockAnalysis(activity) ? mQuestion.getId() : mQuestion.getMaterial(), finalHeight);
            ((MeasureMockAnalysisActivity) getActivity()).mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示小节名称
     */
    public void showPaperName(TextView textView, String paperNameStr) {
        // Only the analysis page may show the promotional marquee, and only when the global
        // analysis settings parse and carry a non-empty rich_desc. Otherwise the plain section
        // name is shown.
        if (this instanceof MeasureMockAnalysisItemFragment) {
            String rawData = GlobalSettingManager.getAnalysis();
            GlobalSettingsResp.AnalysisOptions analysisOptions =
                    GsonManager.getModel(rawData, GlobalSettingsResp.AnalysisOptions.class);

            if (analysisOptions == null
                    || analysisOptions.getRich_desc() == null
                    || TextUtils.isEmpty(analysisOptions.getRich_desc())) {
                if (paperNameStr == null || textView == null)
                    return;

                String name = paperNameStr.trim();
                textView.setTextColor(Color.parseColor("#666666"));
                // Example: a 20-character name becomes its first 15 characters followed by "...".
                if (name.length() > MAX_LENGTH) {
                    StringBuffer buffer = new StringBuffer(name.substring(0, MAX_LENGTH));
                    textView.setText(buffer.append("...").toString());
                } else {
                    textView.setText(name);
                }
            } else {
                showAnalysisMarquee(textView, analysisOptions, paperNameStr);
            }
        } else {
            // Non-analysis pages always take the plain name path, with the same trimming and
            // truncation as above.
            if (paperNameStr == null || textView == null)
                return;

            String name = paperNameStr.trim();
            textView.setTextColor(Color.parseColor("#666666"));
            if (name.length() > MAX_LENGTH) {
                StringBuffer buffer = new StringBuffer(name.substring(0, MAX_LENGTH));
                textView.setText(buffer.append("...").toString());
            } else {
                textView.setText(name);
            }
        }
    }

    /**
     * Turns the name view into an endlessly scrolling, underlined link whose click opens the
     * course or product named in the settings; paperNameStr is not used here.
     */
    private void showAnalysisMarquee(final TextView textView,
                                     final GlobalSettingsResp.AnalysisOptions analysisOptions,
                                     final String paperNameStr) {

        LinearLayout mLlMarquee = (LinearLayout) mRoot.findViewById(R.id.ll_marquee);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mLlMarquee.getLayoutParams();
        String textLink = analysisOptions.getRich_desc();
        float tv_w = textView.getPaint().measureText(textLink);
        // The marquee container is fixed to 400 in layout-param units, which are pixels, and the
        // text width is compared with it.
        int ll_w = 400;
        layoutParams.width = ll_w;
        SpannableString spannableString;
        // Text already wider than the container scrolls as it is, so it is only underlined.
        if (tv_w > ll_w) {
            spannableString = new SpannableString(textLink);
            spannableString.setSpan(new UnderlineSpan(), 0, textLink.length(), 0);
        } else {
            // 文字不够宽时补空格，让跑马灯能滚动
            StringBuffer sb = new StringBuffer(textLink);
            // Pads with roughly one space per 10 units of spare width. Example: text 250 wide
            // gives (400 - 250) / 10 + 1 = 16 spaces. Only the original text is underlined, not
            // the padding.
            int l = (int) ((ll_w - tv_w) / 10) + 1;
            for (int i = 0; i < l; i++) {
                sb.append(" ");
            }
            spannableString = new SpannableString(sb);
            spannableString.setSpan(new UnderlineSpan(), 0, textLink.length(), 0);
        }
        mLlMarquee.setLayoutParams(layoutParams);

        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat indefinitely. Single line and focus are
        // set because a marquee only scrolls on a single-line view that is focused or selected.
        textView.setMarqueeRepeatLimit(-1);
        textView.setSingleLine(true);
        textView.setFocusable(true);
        textView.setTextColor(Color.parseColor("#e73137"));
        textView.setText(spannableString);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Types 1 and 3 both open course detail, 2 opens product detail and 4 opens the
                // product list as a collection. Any other value sets no target class.
                switch (analysisOptions.getType()) {
                    case 1:
                        intent.setClass(ContextUtil.getContext(), CourseDetailActivity.class);
                        intent.putExtra("type", "course");
                        break;
                    case 2:
                        intent.setClass(ContextUtil.getContext(), ProductDetailActivity.class);
                        intent.putExtra("type", "product");
                        break;
                    case 3:
                        intent.setClass(ContextUtil.getContext(), CourseDetailActivity.class);
                        intent.putExtra("type", "course");
                        break;
                    case 4:
                        intent.setClass(ContextUtil.getContext(), ProductListActivity.class);
                        intent.putExtra("type", "collection");
                        break;
                }

                intent.putExtra("id", analysisOptions.getId());
                intent.putExtra("name", analysisOptions.getTitle());
                // The new-task flag lets startActivity run even when the context from ContextUtil
                // is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ContextUtil.getContext().startActivity(intent);
            }
        });
    }

    /**
     * 显示题干
     */
    public void showQuestionContent() {
        if (mTvStem == null || mQuestion == null)
            return;

        // Type codes 1, 2, 3, 4 and 6 each get a label that showRichText renders with the stem;
        // any other code gets an empty label.
        String questionType = "";
        if (1 == mQuestion.getType()) {
            questionType = "(单选)";
        } else if (2 == mQuestion.getType()) {
            questionType = "(多选)";
        } else if (3 == mQuestion.getType()) {
            questionType = "(不定项)";
        } else if (4 == mQuestion.getType()) {
            questionType = "(判断)";
        } else if (6 == mQuestion.getType()) {
            questionType = "(主观题)";
        }

        // 字体大小
        float textSizeLevel = NightModeManager.getTextSizeLevel(getActivity());
        // Same scaling as the material text: a base size of 16 times the user's text-size level.
        mTvStem.setTextSize(16 * textSizeLevel);
        MeasureModel.showRichText(getActivity(), mTvStem, mQuestion.getQuestion(), questionType);
    }

    /**
     * 显示题目位置
     */
    public void showQuestionOrder(TextView tvOrder, QuestionNewBean question) {
        if (tvOrder == null || question == null)
            return;

        // Writes the question's position as order/amount, for example "3/20", taken from
        // mQuestion.
        tvOrder.setText(String.valueOf(mQuestion.getQuestionOrder()) +
                "/" + String.valueOf(mQuestion.getQuestionAmount()));

        RelativeLayout rlQuestionIndex = (RelativeLayout) mRoot.findViewById(R.id.question_index_rl);
        View line = mRoot.findViewById(R.id.night_mode_line);

        // In night mode the order text and its row take the night colors and the divider line is
        // shown. In day mode they take the theme and white colors and the line is removed from
        // layout.
        if (NightModeManager.isNightMode(getContext())) {
            tvOrder.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.measure_night_mode_text_color));
            rlQuestionIndex.setBackgroundColor(ContextCompat.getColor(getContext(),
                    R.color.night_mode_background_color));
            line.setVisibility(View.VISIBLE);
        } else {
            tvOrder.setTextColor(ContextCompat.getColor(getContext(), R.color.themecolor));
            rlQuestionIndex.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            line.setVisibility(View.GONE);
        }
    }
}
