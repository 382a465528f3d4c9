/*
 * Builds the view for one question in a mock-exam report: the stem, the option letters coloured by
 * comparing the correct answer with the user's answer, and an analysis area with timing, accuracy,
 * the most-missed option, topic notes with star ratings, the source text and any
 * subjective-question answer. The question and the user's answer arrive as JSON strings in the
 * fragment arguments and are parsed in onCreate. onCreateView then binds views, fills the content
 * and restores text selections in a fixed order. Text selections on the stem are stored in, and
 * read back from, the hosting MeasureMockAnalysisActivity's model, keyed by the question id.
 * Within the analysis area, getAllNotes fills the shared fields notesName and noteRate,
 * showAnalysisNotes then counts mNotesNum, and showAnalysisRate reads all three, so those calls
 * must stay in that order.
 */
package com.mitevan.quizbank.common.measure.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureMockAnalysisActivity;
import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.measure.netdata.MeasureNewEntireResp;
import com.mitevan.quizbank.common.measure.netdata.QuestionNewBean;
import com.mitevan.quizbank.customui.CustomSelectableTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 模考报告--question
 */

public class MeasureMockAnalysisItemFragment extends MeasureMockBaseFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate; the question and answer
     * values are JSON strings, not parsed objects.
     */
    public static final String ARGS_QUESTION = "question";
    public static final String ARGS_PAPER_NAME = "paper_name";
    public static final String ARGS_ANSWER = "answer";
    public static final String ARGS_POSITION = "position";
    public static final String ARGS_SUBJECTIVE_ANSWER = "subjective_answer";

    private LinearLayout mLlOption; // 选项容器
    private TextView mTvQuestionOrder; // 顺序
    private TextView mTvPaperName; // 试卷名称
    /**
     * Parsed from ARGS_ANSWER; it may be null or hold an empty answer string, and showOptions,
     * showAnalysis and showDuration each check for that before use.
     */
    public MeasureAnswerBean mAnswer; // 解析中，用户上次答案
    /**
     * One rate per matched note, in the order of the question's note id list; it is rebuilt on
     * every getAllNotes call.
     */
    private List<Integer> noteRate; // 各专题的评级
    /**
     * Comma-joined names of the matched notes, built by getAllNotes and later split again by
     * showAnalysisNotes.
     */
    private StringBuilder notesName; // 所有专题的name
    public Context mContext;

    /**
     * Set by showAnalysisNotes; showAnalysisRate uses it as the number of empty rating bars to add
     * when no rates were collected.
     */
    private int mNotesNum; //Notes的数量，用于设置笔记评级

    /**
     * The question and answer are passed as JSON so they fit in the Bundle as strings; onCreate
     * turns them back into QuestionNewBean and MeasureAnswerBean.
     */
    public static MeasureMockAnalysisItemFragment newInstance(String question, String answer, int position, String paperName, String subjectiveAnswer) {

        Bundle bundle = new Bundle();
        bundle.putString(ARGS_QUESTION, question);
        bundle.putString(ARGS_ANSWER, answer);
        bundle.putString(ARGS_PAPER_NAME, paperName);
        bundle.putInt(ARGS_POSITION, position);
        bundle.putString(ARGS_SUBJECTIVE_ANSWER, subjectiveAnswer);

        MeasureMockAnalysisItemFragment fragment = new MeasureMockAnalysisItemFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Parses the arguments into the inherited fields before any view exists, so every show* method
     * called from onCreateView can read mQuestion and mAnswer.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // getArguments() is dereferenced without a check, so the fragment must be created through
        // newInstance or be given an equivalent Bundle.
        mQuestion = GsonManager.getModel(getArguments().getString(ARGS_QUESTION), QuestionNewBean.class);
        mAnswer = GsonManager.getModel(getArguments().getString(ARGS_ANSWER), MeasureAnswerBean.class);
        mPaperName = getArguments().getString(ARGS_PAPER_NAME);
        mSubjectiveAnswer = getArguments().getString(ARGS_SUBJECTIVE_ANSWER);
        // Kept for inflating option rows and for the Activity cast in showOptions; getContext()
        // returns the host at this point because onCreate runs after attach.
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false; the caller attaches the returned root.
        mRoot = inflater.inflate(R.layout.measure_item, container, false);

        // Must run first: showContent and setValue use mTvStem and mLlOption, which are bound only
        // here.
        initView();

        // Fills everything while the view tree is still detached; it returns early and leaves the
        // layout defaults when mQuestion failed to parse.
        showContent();

        // Runs after showContent so that a restored selection is applied to a stem whose text is
        // already set.
        setValue();

        return mRoot;
    }

    /**
     * Binds the stem, option container, order label and paper-name label; the inherited mRoot must
     * already be inflated.
     */
    private void initView() {
        mTvStem = (CustomSelectableTextView) mRoot.findViewById(R.id.measure_stem_container);
        mLlOption = (LinearLayout) mRoot.findViewById(R.id.measure_option_container);
        mTvQuestionOrder = (TextView) mRoot.findViewById(R.id.measure_question_order);
        mTvPaperName = (TextView) mRoot.findViewById(R.id.measure_question_paper_name);
    }

    /**
     * 展示内容
     */
    private void showContent() {

        // Without a parsed question, nothing is drawn; setValue still attaches its listener but
        // skips the restore.
        if (mQuestion == null) {
            return;
        }

        showQuestionOrder(mTvQuestionOrder, mQuestion); // 展示题号
        showPaperName(mTvPaperName, mPaperName); //展示试卷名
        showQuestionContent(); // 题干
        showOptions(); // 选项
        showMaterial(mQuestion.getMaterial_content()); // 材料题布局

        // 答案解析
        showAnalysis();
    }

    /**
     * 同步题干的选中标记
     */
    private void setValue() {
        // Every selection change on the stem is written into the activity's model under this
        // question's id, so the selection outlives this fragment's view.
        mTvStem.setOnSelectedChangedListener(new CustomSelectableTextView.OnSelectedChangedListener() {
            @Override
            public void selectedChanged(List<CustomSelectableTextView.SelectedBean> customSelectedList) {
                if (getActivity() instanceof MeasureMockAnalysisActivity) {

                    MeasureMockAnalysisActivity analysisActivity = (MeasureMockAnalysisActivity) getActivity();
                    analysisActivity.mModel.setQuestionSelectedList(mQuestion.getYgQuestionId(), customSelectedList);
                }
            }
        });

        // Restores the selection saved by the listener above, for example after the view is
        // rebuilt when the user returns to this page; an empty or missing list leaves the stem
        // without marks.
        if (getActivity() instanceof MeasureMockAnalysisActivity && mQuestion != null) {
            MeasureMockAnalysisActivity analysisActivity = (MeasureMockAnalysisActivity) getActivity();
            List<CustomSelectableTextView.SelectedBean> selectedList = analysisActivity.mModel.getQuestionSelectedList(mQuestion.getYgQuestionId());
            if (selectedList != null && selectedList.size() > 0) {
                mTvStem.setSelectedList(selectedList);
            }
        }
    }

    /**
     * 展示选项
     */
    public void showOptions() {

        // Draws one row per option string; a question without an options list shows no rows at
        // all.
        if (mQuestion == null) {
            return;
        }

        List<String> optionsList = mQuestion.getOptions(); // 选项
        if (optionsList == null) {
            return;
        }

        // Clearing first means a repeated call replaces the rows instead of adding a second set.
        mLlOption.removeAllViews();

        String rightAnswer = mQuestion.getAnswer(); // 正确答案
        // A missing user answer becomes an empty string, so showStatus's contains checks treat
        // every option as not chosen instead of failing.
        String userAnswer = mAnswer == null || mAnswer.getAnswer() == null ? "" : mAnswer.getAnswer(); // 用户选择答案

        int length = optionsList.size();
        for (int i = 0; i < length; i++) { // 遍历选项

            // 加载布局
            View view = LayoutInflater.from(mContext).inflate(R.layout.measure_option_item, null);
            // Each row is inflated with a null parent, so the LinearLayout params and the 12 dp
            // bottom margin are set on it by hand below.
            TextView tvNum = (TextView) view.findViewById(R.id.measure_option_item_tv);
            YaoguoRichTextView tvOption = (YaoguoRichTextView) view.findViewById(R.id.measure_option_item_container);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, Utils.dip2px(mContext, 12));
            view.setLayoutParams(layoutParams);

            // 只负责设置数字或字母、在此方法中实现
            String num = MeasureModel.numToLetter(i); // 数字转化为字母
            // The label is the option's letter from numToLetter(i), and showStatus compares that
            // same string with the answers.
            tvNum.setText(num);

            // 只负责填充选项、在此方法中实现
            MeasureModel.showRichText((Activity) mContext, tvOption, optionsList.get(i));
            // The option text scales with the user's text-size level, using 16 as the base size;
            // the analysis and notes text use the same base.
            tvOption.setTextSize(NightModeManager.getTextSizeLevel(getActivity()) * 16);

            // 设置颜色
            showStatus(rightAnswer, userAnswer, num, tvNum);

            // Rows are added in list order, so option i always sits at position i in the
            // container.
            mLlOption.addView(view);
        }
    }

    /**
     * 分析答案及原文
     */
    public void showAnalysis() {

        // Inflates the analysis section and fills its parts; it assumes mQuestion is non-null and
        // is called once per view.
        if (mQuestion == null) {
            return;
        }

        // A ViewStub can be inflated only once; after this call the stub is replaced, and every
        // view looked up below comes from the inflated layout.
        ViewStub stub = (ViewStub) mRoot.findViewById(R.id.measure_analysis_viewstub);
        stub.inflate();

        // 控件初始化开始
        LinearLayout analysisLinearLayout = (LinearLayout) mRoot.findViewById(R.id.measure_analysis_ll); // 解析容器
        LinearLayout statisticsLinearLayout = (LinearLayout) mRoot.findViewById(R.id.measure_analysis_statistics_ll);
        YaoguoRichTextView analysisRichTextView = (YaoguoRichTextView) mRoot.findViewById(R.id.measure_analysis_container); // 显示解析内容

        LinearLayout analysisNotesLinearLayout = (LinearLayout) mRoot.findViewById(R.id.measure_analysis_notes_ll); // 专题
        TextView notesTextView = (TextView) mRoot.findViewById(R.id.measure_analysis_notes_tv);

        LinearLayout analysisDurationLinearLayout = (LinearLayout) mRoot.findViewById(R.id.measure_analysis_duration_ll); // 时长整体
        TextView analysisDurationTextView = (TextView) mRoot.findViewById(R.id.measure_analysis_duration);
        TextView durationTextView = (TextView) mRoot.findViewById(R.id.measure_analysis_duration_tv);

        LinearLayout analysisAccuracyLinearLayout = (LinearLayout) mRoot.findViewById(R.id.measure_analysis_accuracy_ll); // 正确率整体
        TextView analysisAccuracyTextView = (TextView) mRoot.findViewById(R.id.measure_analysis_accuracy);
        TextView accuracyTextView = (TextView) mRoot.findViewById(R.id.measure_analysis_accuracy_tv);

        LinearLayout analysisWrongLinearLayout = (LinearLayout) mRoot.findViewById(R.id.measure_analysis_wrong_ll); // 易错项整体
        TextView analysisWrongTextView = (TextView) mRoot.findViewById(R.id.measure_analysis_wrong);
        TextView wrongTextView = (TextView) mRoot.findViewById(R.id.measure_analysis_wrong_tv);

        YaoguoRichTextView subjectiveAnswer = (YaoguoRichTextView) mRoot.findViewById(R.id.tv_measure_subjective_answer);
        TextView subjectiveAnswerKey = (TextView) mRoot.findViewById(R.id.tv_measure_subjective_answer_key);
        View durationBottomLine = mRoot.findViewById(R.id.duration_line);
        View accuracyBottomLine = mRoot.findViewById(R.id.accuracy_line);

        LinearLayout statisticsAnalysisRateLinearLayout = (LinearLayout) mRoot.findViewById(R.id.measure_analysis_rate_ll); // 笔记评级Container容器的Label
        LinearLayout analysisRateLinearLayout = (LinearLayout) mRoot.findViewById(R.id.measure_analysis_rate_container_ll); // 评级Container容器
        LinearLayout analysisSourceLinearLayout = (LinearLayout) mRoot.findViewById(R.id.measure_analysis_from_ll); // 原文
        LinearLayout analysisSubjectiveAnswerFromLayout = (LinearLayout) mRoot.findViewById(R.id.measure_subjective_answer_from_ll);
        TextView analysisSourceTextView = (TextView) mRoot.findViewById(R.id.measure_analysis_source); // 原文内容
        LinearLayout analysisDifficultyLinearLayout = (LinearLayout) mRoot.findViewById(R.id.measure_difficulty_ll); // 难度label
        LinearLayout analysisDifficultyContainerLinearLayout = (LinearLayout) mRoot.findViewById(R.id.measure_analysis_difficulty_container_ll); // 难度Container

        //控件初始化结束

        // 类型6为主观题，不显示统计
        if ( 6 == mQuestion.getType() ) {
            // Type 6 marks a subjective question, for which the duration, accuracy and most-missed
            // statistics are hidden.
            statisticsLinearLayout.setVisibility(View.GONE);
        } else {
            statisticsLinearLayout.setVisibility(View.VISIBLE);
        }

        // 未作答。需要显示未作答，并且需要显示解析
        if ((mAnswer == null || mAnswer.getAnswer() == null || mAnswer.getAnswer().length() == 0) && !isFromSearch() && 6 != mQuestion.getType()) {
            // The "not answered" mark is shown only when the answer is empty, the report was not
            // opened from search, and the question is not subjective.
            showNoAnswerFlag();
        }

        // Recolours the three statistic labels; the divider lines under duration and accuracy are
        // visible only in night mode.
        if (NightModeManager.isNightMode(getActivity())) {
            analysisDurationTextView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.measure_night_mode_text_color));
            analysisAccuracyTextView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.measure_night_mode_text_color));
            analysisWrongTextView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.measure_night_mode_text_color));
            analysisDurationTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.measure_analysis_category_text_color));
            analysisAccuracyTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.measure_analysis_category_text_color));
            analysisWrongTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.measure_analysis_category_text_color));
            durationBottomLine.setVisibility(View.VISIBLE);
            accuracyBottomLine.setVisibility(View.VISIBLE);
        } else {
            analysisDurationTextView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.measure_analysis_all_accuracy));
            analysisAccuracyTextView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.measure_analysis_all_accuracy));
            analysisWrongTextView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.measure_analysis_all_accuracy));
            analysisDurationTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            analysisAccuracyTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            analysisWrongTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            durationBottomLine.setVisibility(View.GONE);
            accuracyBottomLine.setVisibility(View.GONE);
        }

        // Must run before showAnalysisNotes and showAnalysisRate, which read the notesName and
        // noteRate it rebuilds.
        getAllNotes(); // 获取所有笔记

        // Each helper below makes its section visible only when it has data, so empty sections
        // keep their layout-default visibility.
        showDuration(analysisDurationLinearLayout, durationTextView); // 显示当前用户答题时长
        showAllAccuracy(analysisAccuracyLinearLayout, accuracyTextView); // 显示全部用户正确率
        showEasyWrongOption(analysisWrongLinearLayout, wrongTextView); // 显示易错项
        showAnalysisContent(analysisLinearLayout, analysisRichTextView); // 显示解析内容
        showAnalysisNotes(analysisNotesLinearLayout, notesTextView); // 显示笔记:专题练习
        showAnalysisRate(statisticsAnalysisRateLinearLayout, analysisRateLinearLayout); // 显示笔记评级
        showAnalysisFrom(analysisSourceLinearLayout, analysisSourceTextView); // 显示原文
        showSubjectiveAnswer(analysisSubjectiveAnswerFromLayout, subjectiveAnswer, subjectiveAnswerKey);
    }

    /**
     * Reads the search flag from the host activity's model; any other host counts as not from
     * search.
     */
    private boolean isFromSearch() {
        if (getActivity() instanceof MeasureMockAnalysisActivity) {
            MeasureMockAnalysisActivity analysisActivity = (MeasureMockAnalysisActivity) getActivity();
            return (analysisActivity.mModel.mIsFromSearch);
        }
        return false;
    }

    /**
     * 显示当前用户答题时长
     *
     * @param linearLayout 时长容器
     * @param tv_count     显示时间
     */
    private void showDuration(LinearLayout linearLayout, TextView tv_count) {

        // With no answer object, the duration label keeps its layout text.
        if (mAnswer == null) {
            return;
        }

        // A recorded duration of 0 is shown as "-" rather than a formatted zero time.
        String duration = (mAnswer.getDuration() != 0) ? YaoguoDateUtils.formatMinuteSec(mAnswer.getDuration()) : "-";
        tv_count.setText(duration);

        if (NightModeManager.isNightMode(getActivity())) {
            tv_count.setTextColor(ContextCompat.getColor(getActivity(), R.color.measure_analysis_night_mode_all_accuracy));
        } else {
            tv_count.setTextColor(ContextCompat.getColor(getActivity(), R.color.measure_analysis_duration));
        }

    }

    /**
     * 设置正确率
     */
    private void showAllAccuracy(LinearLayout linearLayout, TextView tvAllAccuracy) {

        // The accuracy comes from the question's summary; without a summary the label is left
        // unchanged.
        QuestionNewBean.Summary summary = mQuestion.getSummary();
        if (summary == null) {
            return;
        }

        double accuracy = summary.getAccuracy();
        // -1 is the sentinel for "no accuracy available" and is shown as a plain dash.
        if (accuracy == -1) {
            tvAllAccuracy.setText("-");
        } else {
            // Converts the fraction to a percentage rounded half-up to one decimal; for example
            // 0.6667 becomes 66.67, then 66.7, and is shown as "66.7%".
            BigDecimal b = new BigDecimal(accuracy * 100);
            float value = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            tvAllAccuracy.setText(String.valueOf(value) + "%");
        }

        if (NightModeManager.isNightMode(getActivity())) {
            tvAllAccuracy.setTextColor(ContextCompat.getColor(getActivity(), R.color.measure_night_mode_text_color));
        } else {
            tvAllAccuracy.setTextColor(ContextCompat.getColor(getActivity(), R.color.measure_analysis_all_accuracy));
        }
    }

    /**
     * 设置易错项
     */
    private void showEasyWrongOption(LinearLayout linearLayout, TextView wrongOptionTextView) {

        // Shows the summary's fallible string as-is; a null or empty value leaves the label
        // untouched.
        QuestionNewBean.Summary summary = mQuestion.getSummary();
        if (summary == null) {
            return;
        }

        String easyWrong = summary.getFallible();

        if (easyWrong == null || easyWrong.length() == 0) {
            return;
        }

        wrongOptionTextView.setText(easyWrong);
        if (NightModeManager.isNightMode(getActivity())) {
            wrongOptionTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.measure_analysis_night_mode_easy_wrong));
        } else {
            wrongOptionTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.measure_analysis_easy_wrong));
        }
    }

    /**
     * 显示未做答标志
     */
    private void showNoAnswerFlag() {
        // Inflates the stub that holds the "not answered" mark; like every ViewStub it can be
        // inflated only once.
        ViewStub stub = (ViewStub) mRoot.findViewById(R.id.measure_noanswer_viewstub);
        stub.inflate();
    }

    /**
     * 展示解析内容
     */
    private void showAnalysisContent(LinearLayout analysisLinearLayout, YaoguoRichTextView richTextView) {

        // 没有解析，内容隐藏
        if (mQuestion.getAnalysis() == null || mQuestion.getAnalysis().length() == 0) {
            return;
        }

        // The analysis container stays hidden unless there is analysis text to render as rich
        // text.
        analysisLinearLayout.setVisibility(View.VISIBLE);

        MeasureModel.showRichText(getActivity(), richTextView, mQuestion.getAnalysis());

        float textSize = NightModeManager.getTextSizeLevel(getActivity()) * 16;
        richTextView.setTextSize(textSize);
    }

    /**
     * 展示专题练习
     */
    private void showAnalysisNotes(LinearLayout notesLinearLayout, TextView notesTextView) {

        // notesName is empty when getAllNotes matched no note, and in that case the notes row
        // stays hidden and mNotesNum is not reset.
        if (TextUtils.isEmpty(notesName)) {
            return;
        }

        String notes = notesName.toString();

        notesLinearLayout.setVisibility(View.VISIBLE);

        // 每个专题名后追加的分类名
        String firstPoint;
        // Chooses the suffix added to each topic name: the category name for non-SYDW data, the
        // question's first note for SYDW data, otherwise nothing. For example, a category "X"
        // gives a suffix of "→X".
        if ((!isSYDWData()) && mQuestion.getCategory_name() != null && mQuestion.getCategory_name().length() > 0) {
            firstPoint = "→" + mQuestion.getCategory_name();
        } else if (isSYDWData() && !TextUtils.isEmpty(mQuestion.getFirst_note())) {
            firstPoint = "→" + mQuestion.getFirst_note();
        } else {
            firstPoint = "";
        }

        notes = notes.trim();
        // Splits the joined names back apart and skips empty segments, so a trailing or doubled
        // comma in notesName adds no blank line.
        String[] notesArray = notes.split(",");
        notes = "";
        mNotesNum = 0;
        // Rebuilds notes as one topic per line and counts them; for example "A,B" with suffix "→X"
        // becomes "A→X\nB→X" and sets mNotesNum to 2.
        for (String note : notesArray) {
            if (note == null || note.length() == 0) { // 跳过空项
                continue;
            }

            note = note.trim();
            note = note + firstPoint;

            if (notes.length() == 0) {
                notes = note;
            } else {
                notes = notes + "\n" + note;
            }

            // Counts only the segments that were kept, and showAnalysisRate relies on this count
            // when there are no rates.
            mNotesNum++;
        }

        notesTextView.setText(notes);

        //设置字体大小
        float textSize = NightModeManager.getTextSizeLevel(getActivity()) * 16;
        notesTextView.setTextSize(textSize);
    }

    /**
     * 获取所有笔记
     */
    private void getAllNotes() {
        // Both collections are rebuilt on each call, so earlier results never carry over.
        notesName = new StringBuilder();
        noteRate = new ArrayList<>();

        List<Integer> notes = mQuestion.getNotes(); // 笔记ID集合
        List<MeasureNewEntireResp.Notes> measureNotes = mQuestion.getAllNotes(); // 笔记的完整信息

        // Without the full note records nothing can be matched, so notesName stays empty and the
        // notes and rating sections stay hidden.
        if (measureNotes == null) { // 没有笔记的完整信息
            return;
        }

        // Walks the question's note ids in order and, for each id, every full record with the same
        // id; each match adds one rate and one name. For example, ids [3, 7] with records 3 "A"
        // rate 2 and 7 "B" rate 4 give "A,B" and [2, 4].
        for (int i = 0; i < notes.size(); i++) {
            Integer noteId = notes.get(i);

            // 遍历所有笔记集合,如果有和笔记ID的符合,就拿出笔记
            if (measureNotes != null) {
                for (MeasureNewEntireResp.Notes allNote : measureNotes) {
                    if (noteId.intValue() == allNote.getId()) {
                        noteRate.add(allNote.getRate()); // 记录笔记答题Rate
                        // A comma is added after every match except those found for the last id,
                        // so the joined string normally has no trailing comma.
                        if (i != notes.size() - 1) {
                            //保证结尾没有','
                            notesName.append(allNote.getName()).append(",");
                        } else {
                            notesName.append(allNote.getName());
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示评级
     */
    private void showAnalysisRate(LinearLayout statisticsAnalysisLinearLayout, LinearLayout analysisRateLinearLayout) {
        // Adds one star bar per topic to the rating container and shows the container and its
        // label only if at least one bar was added.
        if (statisticsAnalysisLinearLayout == null || analysisRateLinearLayout == null) {
            return;
        }

        // 没有评级时，按专题数量添加空评级
        if (noteRate == null || noteRate.size() == 0) {

            // When no rate was collected but topic names exist, mNotesNum empty bars are added, so
            // each listed topic still gets a row of unfilled stars.
            if (TextUtils.isEmpty(notesName)) {
                return;
            }

            for (int i = 0; i < mNotesNum; i++) {
                addRatingBar(analysisRateLinearLayout, 0);
            }
        } else {
            // Null rates are skipped, so the bar count can be lower than the number of topic
            // lines.
            for (Integer integer : noteRate) {
                if (integer == null) {
                    continue;
                }

                addRatingBar(analysisRateLinearLayout, integer);
            }
        }

        // If no bar was added, both containers keep their layout-default visibility.
        if (analysisRateLinearLayout.getChildCount() > 0) {
            analysisRateLinearLayout.setVisibility(View.VISIBLE);
            statisticsAnalysisLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加每个专题的评级星星
     */
    private void addRatingBar(LinearLayout ratingContainer, int rate) {

        // Inflates a five-star bar with a null parent and fills the first rate stars; for example
        // rate 3 fills stars one to three.
        View viewRate = LayoutInflater.from(getActivity()).inflate(R.layout.measure_analysis_ratingbar, null);
        ImageView iv1 = (ImageView) viewRate.findViewById(R.id.measure_analysis_ratingbar_iv_1);
        ImageView iv2 = (ImageView) viewRate.findViewById(R.id.measure_analysis_ratingbar_iv_2);
        ImageView iv3 = (ImageView) viewRate.findViewById(R.id.measure_analysis_ratingbar_iv_3);
        ImageView iv4 = (ImageView) viewRate.findViewById(R.id.measure_analysis_ratingbar_iv_4);
        ImageView iv5 = (ImageView) viewRate.findViewById(R.id.measure_analysis_ratingbar_iv_5);

        // Rates from 1 to 5 fill that many stars; 0 and any other value leave all five with the
        // layout's default image.
        switch (rate) {
            case 1:
                iv1.setImageResource(R.drawable.measure_analysis_rate_star_fill);
                break;
            case 2:
                iv1.setImageResource(R.drawable.measure_analysis_rate_star_fill);
                iv2.setImageResource(R.drawable.measure_analysis_rate_star_fill);
                break;
            case 3:
                iv1.setImageResource(R.drawable.measure_analysis_rate_star_fill);
                iv2.setImageResource(R.drawable.measure_analysis_rate_star_fill);
                iv3.setImageResource(R.drawable.measure_analysis_rate_star_fill);
                break;
            case 4:
                iv1.setImageResource(R.drawable.measure_analysis_rate_star_fill);
                iv2.setImageResource(R.drawable.measure_analysis_rate_star_fill);
                iv3.setImageResource(R.drawable.measure_analysis_rate_star_fill);
                iv4.setImageResource(R.drawable.measure_analysis_rate_star_fill);
                break;
            case 5:
                iv1.setImageResource(R.drawable.measure_analysis_rate_star_fill);
                iv2.setImageResource(R.drawable.measure_analysis_rate_star_fill);
                iv3.setImageResource(R.drawable.measure_analysis_rate_star_fill);
                iv4.setImageResource(R.drawable.measure_analysis_rate_star_fill);
                iv5.setImageResource(R.drawable.measure_analysis_rate_star_fill);
                break;
            default: // default,不填充星星
                break;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewRate.setLayoutParams(layoutParams);

        ratingContainer.addView(viewRate);
    }

    /**
     * 原文
     */
    private void showAnalysisFrom(LinearLayout linearLayout, TextView textView) {

        // 没有原文则不显示
        if (mQuestion.getSource() == null || mQuestion.getSource().length() == 0) {
            return;
        }

        // The source row is shown only when the question has source text, and it uses a base size
        // of 17 instead of 16.
        linearLayout.setVisibility(View.VISIBLE);

        textView.setText(mQuestion.getSource());

        float textSize = NightModeManager.getTextSizeLevel(getActivity()) * 17;
        textView.setTextSize(textSize);
    }

    /**
     * 显示难度等级
     */
    private void addDifficultyBar(LinearLayout difficultyContainer, int rate) {

        // Builds a five-icon difficulty bar in the same way as addRatingBar, lighting the first
        // rate icons and adding the bar to the given container.
        View viewRate = LayoutInflater.from(getActivity()).inflate(R.layout.measure_analysis_difficultybar, null);

        ImageView iv1 = (ImageView) viewRate.findViewById(R.id.measure_analysis_difficultybar_iv_1);
        ImageView iv2 = (ImageView) viewRate.findViewById(R.id.measure_analysis_difficultybar_iv_2);
        ImageView iv3 = (ImageView) viewRate.findViewById(R.id.measure_analysis_difficultybar_iv_3);
        ImageView iv4 = (ImageView) viewRate.findViewById(R.id.measure_analysis_difficultybar_iv_4);
        ImageView iv5 = (ImageView) viewRate.findViewById(R.id.measure_analysis_difficultybar_iv_5);
        // Only 1 to 5 light any icons; any other rate adds the bar with all icons left at the
        // layout default.
        switch (rate) {
            case 1:
                iv1.setImageResource(R.drawable.ic_lightning_light);
                break;
            case 2:
                iv1.setImageResource(R.drawable.ic_lightning_light);
                iv2.setImageResource(R.drawable.ic_lightning_light);
                break;
            case 3:
                iv1.setImageResource(R.drawable.ic_lightning_light);
                iv2.setImageResource(R.drawable.ic_lightning_light);
                iv3.setImageResource(R.drawable.ic_lightning_light);
                break;
            case 4:
                iv1.setImageResource(R.drawable.ic_lightning_light);
                iv2.setImageResource(R.drawable.ic_lightning_light);
                iv3.setImageResource(R.drawable.ic_lightning_light);
                iv4.setImageResource(R.drawable.ic_lightning_light);
                break;
            case 5:
                iv1.setImageResource(R.drawable.ic_lightning_light);
                iv2.setImageResource(R.drawable.ic_lightning_light);
                iv3.setImageResource(R.drawable.ic_lightning_light);
                iv4.setImageResource(R.drawable.ic_lightning_light);
                iv5.setImageResource(R.drawable.ic_lightning_light);
                break;
            default: // default,不添加星星
                break;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewRate.setLayoutParams(layoutParams);

        difficultyContainer.addView(viewRate);
    }

    /**
     * 展示主观题答案
     */
    private void showSubjectiveAnswer(LinearLayout linearLayout, YaoguoRichTextView subjectiveAnswer, TextView subjectiveAnswerKey) {

        // The subjective answer comes from the ARGS_SUBJECTIVE_ANSWER argument; when it is empty,
        // the whole row stays hidden.
        if (TextUtils.isEmpty(mSubjectiveAnswer)) {
            return;
        }

        linearLayout.setVisibility(View.VISIBLE);
        subjectiveAnswer.setVisibility(View.VISIBLE);
        Utils.showRichText(getActivity(), subjectiveAnswer, mSubjectiveAnswer);

        if (NightModeManager.isNightMode(getActivity())) {
            subjectiveAnswerKey.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.measure_night_mode_text_color));
            subjectiveAnswerKey.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text));
        } else {
            subjectiveAnswerKey.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.measure_light_green));
            subjectiveAnswerKey.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }

    /**
     * 设置选项颜色
     *
     * @param rightAnswer right answer
     * @param userAnswer  user answer
     * @param num         选项字母
     * @param tvNum       tvNum
     */
    public void showStatus(String rightAnswer, String userAnswer, String num, TextView tvNum) {
        // 对
        if (rightAnswer.contains(num) && userAnswer.contains(num)) {
            // Each branch tests whether the option label occurs in the answer strings with
            // String.contains. For example, with right answer "AC" and user answer "AB", A is
            // right and chosen, C is right but missed, B is chosen but wrong, and D is neither.
            // The right and wrong cases make the letter transparent so that only the background
            // drawable shows.
            if (NightModeManager.isNightMode(getActivity())) {
                tvNum.setBackgroundResource(R.drawable.measure_analysis_night_mode_option_right);
            } else {
                tvNum.setBackgroundResource(R.drawable.measure_analysis_option_right);
            }

            tvNum.setTextColor(Color.TRANSPARENT);

            // 漏选
        } else if (rightAnswer.contains(num) && !userAnswer.contains(num)) {

            if (NightModeManager.isNightMode(getActivity())) {
                tvNum.setBackgroundResource(R.drawable.measure_analysis_night_mode_right);
            } else {
                tvNum.setBackgroundResource(R.drawable.measure_analysis_right);
            }

            tvNum.setTextColor(Color.WHITE);

            // 错
        } else if (!rightAnswer.contains(num) && userAnswer.contains(num)) {

            if (NightModeManager.isNightMode(getActivity())) {
                tvNum.setBackgroundResource(R.drawable.measure_analysis_night_mode_option_wrong);
            } else {
                tvNum.setBackgroundResource(R.drawable.measure_analysis_option_wrong);
            }

            tvNum.setTextColor(Color.TRANSPARENT);

        } else {
            tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.measure_text));

            if (NightModeManager.isNightMode(getActivity())) {
                tvNum.setBackgroundResource(R.drawable.answer_sheet_night_unselect);
            } else {
                tvNum.setBackgroundResource(R.drawable.answer_analysis_unselect);
            }
        }
    }

    /**
     * 判断是否是sydw_study类别下的非vip试卷数据
     */
    private boolean isSYDWData() {
        // Returns true only for the "sydw_study" exam category when the context is a
        // MeasureMockAnalysisActivity whose paper type is null or anything other than "vip"; every
        // other case returns false.
        if ("sydw_study".equals(LoginModel.getExamCategory())) {
            if (mContext != null && mContext instanceof MeasureMockAnalysisActivity) {
                String paperType = ((MeasureMockAnalysisActivity) mContext).mModel.mPaperType;
                // A missing paper type counts as non-VIP.
                if (paperType == null) {
                    return true;
                }
                // Only "vip" falls through to the false result at the end; every other paper type
                // returns true.
                switch (paperType) {
                    case "vip":
                        break;
                    default:
                        return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onDestroyView() {

        // Hides the stem's selection popup and clears its pending selection so that neither
        // outlives the destroyed view.
        super.onDestroyView();

        // 题干与材料题布局
        mTvStem.hidePopWindow();
        mTvStem.removePreSelection();

        // The material view gets the same cleanup only when the question has material content; the
        // two field references are cleared inside this branch as well.
        if (mQuestion != null && mQuestion.getMaterial_content() != null && mQuestion.getMaterial_content().length() != 0) {
            CustomSelectableTextView tvMaterial = (CustomSelectableTextView) mRoot.findViewById(R.id.measure_material);
            tvMaterial.hidePopWindow();
            tvMaterial.removePreSelection();
            mTvStem = null;
            mLlOption = null;
        }
    }
}
