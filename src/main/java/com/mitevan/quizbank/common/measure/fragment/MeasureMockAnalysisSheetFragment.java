/*
 * Shows a full-screen answer sheet for a mock analysis, reading its questions and answers from the
 * host MeasureMockAnalysisActivity's model. If the first question is a description entry, the
 * questions are split into sections at each description, and each section becomes its own titled
 * grid. Otherwise a single untitled grid holds everything. Toolbar and background colors follow
 * NightModeManager's night setting. Each grid adapter receives this fragment, and skip moves the
 * host's ViewPager to a position and closes the sheet.
 */
package com.mitevan.quizbank.common.measure.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.customui.ExpandableHeightGridView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureMockAnalysisActivity;
import com.mitevan.quizbank.common.measure.adapter.MeasureMockAnalysisSheetAdapter;
import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.model.MeasureMockAnalysisModel;
import com.mitevan.quizbank.common.measure.netdata.QuestionNewBean;

import java.util.ArrayList;
import java.util.List;

public class MeasureMockAnalysisSheetFragment extends DialogFragment {

    /**
     * Argument keys read in initData.
     */
    public static final String PAPER_NAME = "paper_name";
    public static final String PAPER_TYPE = "paper_type";

    private View mView;
    private View mParentView;
    private TextView mTvPaperName;
    private LinearLayout mContainer;

    private String mPaperName;
    private String mPaperType;
    /**
     * Both lists come from the host model. Answers are matched to questions by index, and both
     * lists stay null if initData returns early.
     */
    private List<QuestionNewBean> mQuestions;
    private List<MeasureAnswerBean> mAnswers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.Measure_Dialog_FullScreen);

        // Runs in onCreate, so the host must already be attached. Arguments are read only when the
        // host is a MeasureMockAnalysisActivity that has a model.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.measure_analysis_sheet_fragment, container);

        Toolbar toolbar = (Toolbar) mView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(),
                R.color.themecolor));
        toolbar.setNavigationIcon(R.drawable.scratch_paper_exit);
        toolbar.setTitle(R.string.measure_sheet_title);

        // The night branch replaces the colors and icon set just above with their night versions.
        if (NightModeManager.isNightMode(getActivity())) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(),
                    R.color.measure_night_toolbar_bg));
            toolbar.setTitleTextColor(ContextCompat.getColor(getActivity(),
                    R.color.measure_night_black_green));
            toolbar.setNavigationIcon(R.drawable.scratch_paper_exit_night);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(),
                    R.color.themecolor));
            toolbar.setTitleTextColor(ContextCompat.getColor(getActivity(),
                    R.color.white));
            toolbar.setNavigationIcon(R.drawable.scratch_paper_exit);
        }

        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        // Must be found before initViews, which colors it, and before showContent, which adds the
        // grids to it.
        mContainer = (LinearLayout) mView.findViewById(R.id.measure_sheet_option_container);

        initViews();

        showContent();

        return mView;
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        if (window != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setLayout(width, height);
        }

        super.onResume();
    }

    private void initData() {

        // On either early return, the name, type and both lists stay null. The title is then
        // empty, and addGridViewItem adds no grid because the question list is null.
        if (!(getActivity() instanceof MeasureMockAnalysisActivity))
            return;

        MeasureMockAnalysisModel model =
                ((MeasureMockAnalysisActivity) getActivity()).mModel;

        if (model == null)
            return;

        Bundle bundle = getArguments();
        mPaperName = bundle.getString(PAPER_NAME);
        mPaperType = bundle.getString(PAPER_TYPE);

        mQuestions = model.getAdapterMockQuestions();
        mAnswers = model.getAdapterMockAnswers();
    }

    private void initViews() {
        mParentView = mView.findViewById(R.id.parent_view);
        View llPaperNameView = mView.findViewById(R.id.measure_sheet_paper_name_ll);
        mTvPaperName = (TextView) mView.findViewById(R.id.measure_sheet_paper_name_tv);
        LinearLayout llPaperNamell = (LinearLayout) mView.
                findViewById(R.id.measure_sheet_paper_name_ll);

        if (NightModeManager.isNightMode(getActivity())) {
            mParentView.setBackgroundColor(ContextCompat.getColor(getActivity(),
                    R.color.measure_night_black_bg));
            llPaperNameView.setBackgroundColor(ContextCompat.getColor(getActivity(),
                    R.color.measure_night_black_bg));
            mTvPaperName.setBackgroundColor(ContextCompat.getColor(getActivity(),
                    R.color.measure_night_black_bg));
            mContainer.setBackgroundColor(ContextCompat.getColor(getActivity(),
                    R.color.measure_night_black_bg));
        } else {
            mParentView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_bg));
            llPaperNameView.setBackgroundColor(ContextCompat.getColor(getActivity(),
                    R.color.white));
            mTvPaperName.setBackgroundColor(ContextCompat.getColor(getActivity(),
                    R.color.white));
            mContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_bg));
        }

        mTvPaperName.setText(mPaperName);
    }

    /**
     * True only when the first entry is a non-null description. A null or empty list counts as a
     * plain paper.
     */
    private boolean isEntirePaper() {

        if (mQuestions == null || mQuestions.size() == 0) {
            return false;
        } else {
            QuestionNewBean bean = mQuestions.get(0);
            return bean != null && bean.isDesc();
        }
    }

    private void showContent() {
        if (isEntirePaper())
            showEntire();
        else
            showCommon();
    }

    private void showCommon() {
        // The empty title hides the section header.
        addGridViewItem("", mQuestions, mAnswers);
    }

    private void showEntire() {
        if (mQuestions == null) {
            return;
        }

        // For example, [desc A, q1, q2, desc B, q3] adds a grid of q1 and q2, titled with q1's
        // category, when desc B is reached, and then a grid of q3 at the last index.
        List<QuestionNewBean> questions = new ArrayList<>();
        List<MeasureAnswerBean> answers = new ArrayList<>();

        int size = mQuestions.size();
        for (int i = 0; i < size; i++) {
            QuestionNewBean bean = mQuestions.get(i);
            if (bean == null)  continue;

            if (bean.isDesc()) {
                if (questions.size() != 0) {
                    addGridViewItem(questions.get(0).getCategory_name(),
                            questions, answers);

                    questions = new ArrayList<>();
                    answers = new ArrayList<>();
                }
            } else {
                questions.add(bean);

                // The answer is taken at the question's own index, so answers must line up with
                // the full list, description entries included. Missing indexes are skipped, which
                // leaves that section's answer list shorter.
                if (mAnswers != null && i < mAnswers.size()) {
                    answers.add(mAnswers.get(i));
                }

                // The last section has no following description to close it, so it is added here
                // at the final index.
                if (i == size - 1) {
                    addGridViewItem(questions.get(0).getCategory_name(),
                            questions, answers);
                }
            }
        }
    }

    private void addGridViewItem(String catName,
                                 List<QuestionNewBean> questions,
                                 List<MeasureAnswerBean> answers) {

        if (questions == null) {
            return;
        }

        // Inflated with attachToRoot false and added to the container at the end, so sections
        // appear in the order they are built.
        View view = LayoutInflater.from(getActivity()).
                inflate(R.layout.measure_sheet_item, mContainer, false);
        TextView tv = (TextView) view.findViewById(R.id.measure_sheet_item_tv);
        GridView eg = (ExpandableHeightGridView) view.
                findViewById(R.id.measure_sheet_item_gv);

        // A null or empty category hides the title.
        if (catName == null || catName.length() == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(catName);
        }

        // The adapter receives this fragment so it can call skip, plus the paper type.
        MeasureMockAnalysisSheetAdapter adapter = new MeasureMockAnalysisSheetAdapter(
                this, questions, answers, mPaperType);

        eg.setAdapter(adapter);

        mContainer.addView(view);
    }

    /**
     * Does nothing when the host is not a MeasureMockAnalysisActivity; otherwise it turns the
     * host's ViewPager to the given position and closes the sheet.
     */
    public void skip(int position) {
        if (!(getActivity() instanceof MeasureMockAnalysisActivity))
            return;
        ((MeasureMockAnalysisActivity) getActivity()).mViewPager.setCurrentItem(position);
        dismiss();
    }
}
