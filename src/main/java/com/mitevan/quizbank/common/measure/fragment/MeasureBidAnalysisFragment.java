/*
 * Shows the corrected report for one question of a bid answer screen, picked by the "position"
 * argument from the host activity's question list and its matching point list entry. onCreateView
 * looks up the views in initView, then initData renders the question text and hands off to
 * correctReport. correctReport fills in the answer text, an overall review or a diagnosis list,
 * the score, and two WebViews holding the analysis and the reference answer. Header taps reach
 * onClick, which opens and closes sections; the diagnosis and analysis sections first check the
 * host's status and offer an unlock dialog when it is locked. The purchase screen reports back
 * through onActivityResult, and onDestroy detaches and destroys both WebViews.
 */
package com.mitevan.quizbank.common.measure.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_basic.CommentDialog;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.customui.YGDividerItemDecoration;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.adapter.MeasureBidCorrectAnswerDiagnosisAdapter;
import com.mitevan.quizbank.common.measure.bean.MeasureBidCorrectReportBean;
import com.mitevan.quizbank.common.measure.netdata.MeasureBidResp;
import com.mitevan.quizbank.common.shenlunmock.activity.BuyCorrectionsActivity;
import com.mitevan.quizbank.customui.MyAnswerPopWindow;
import com.mitevan.quizbank.customui.NoScrollLinearLayoutManager;
import com.mitevan.quizbank.customui.shenlun.YaoguoBidTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every clickable header registers this fragment as its listener, and onClick tells them apart by
 * view id.
 */
public class MeasureBidAnalysisFragment extends MeasureBidBaseFragment implements View.OnClickListener {

    private View inflate;

    private ScrollView sl_answer;
    private WebView wv_composite;

    private YaoguoRichTextView tv_question;    //题目

    private int keyHeight = 0;
    private TextView tv_answer_diagnosis;
    private TextView tv_question_diagnosis;
    private TextView tv_my_answer;
    private TextView mTv_my_answer_ref;
    private ImageView iv_answer_diagnosis_tip;
    private ImageView iv_my_answer_tip;
    private MeasureBidResp.QuestionM questionM;
    private List<MeasureBidResp.QuestionM> questions;
    private RecyclerView rl_correct_answer_diagnosis;
    private YaoguoRichTextView tv_all_comment;
    private List<MeasureBidCorrectReportBean.QuestionPointList> pointLists;
    private LinearLayout ll_correct_analysis;
    /**
     * Index taken from the arguments. It selects both the question in bidActivity.getQuestions()
     * and the entry in bidActivity.getPointLists().
     */
    private int position;
    private YaoguoBidTextView yg_tv_my_answer;
    private YaoguoRichTextView yg_rtv_answer;
    private LinearLayout mLl_answer_container;
    private TextView mTv_current_question_score;
    /**
     * Flipped on each unlocked tap of the analysis header. It starts false, so the first tap sets
     * it true and shows wv_composite.
     */
    private boolean isShowQuestionDiagnosis;
    private LinearLayout ll_answer_diagnosis;
    /**
     * Stays null when position is not below pointLists.size(), so the toggles and the popup check
     * it before use.
     */
    private MeasureBidCorrectReportBean.QuestionPointList pointList;
    private WebView mMWVAnalysisRef;
    private ImageView mIv_analysis_status;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_bid_analysis, container, false);
        setRootView(inflate);
        Bundle arguments = getArguments();
        // Bundle.getInt returns 0 when the key is absent, so a missing argument shows the first
        // question.
        position = arguments.getInt("position");
        keyHeight = Utils.getWindowHeight(null) / 3;

        // initView must run first, because initData and correctReport write into the views it
        // looks up.
        initView();
        initData();

        return inflate;
    }

    private void correctReport() {

        // setCompoundDrawables draws nothing unless bounds are set, so the score icon gets a fixed
        // 40 by 40 pixel box.
        Drawable scoreDrawable = getResources().getDrawable(R.drawable.measure_bid_score);
        scoreDrawable.setBounds(0, 0, 40, 40);
        mTv_current_question_score.setCompoundDrawablePadding(10);
        mTv_current_question_score.setGravity(Gravity.CENTER_VERTICAL);
        mTv_current_question_score.setCompoundDrawables(scoreDrawable, null, null, null);

        // Runs after the first layout pass. Making the analysis WebView non-focusable keeps it
        // from taking focus when its HTML loads, which inside a ScrollView can pull the scroll
        // position to it.
        sl_answer.post(new Runnable() {
            @Override
            public void run() {
                wv_composite.setFocusable(false);
                wv_composite.setFocusableInTouchMode(false);
                sl_answer.smoothScrollBy(0, 0);
            }
        });

        pointLists = bidActivity.getPointLists();

        // An empty status or "0" counts as locked; isUnLockReport applies the same rule. When
        // locked, the lock image and the status overlay are shown here.
        String status = bidActivity.getStatus();
        if (TextUtils.isEmpty(status) || "0".equals(status)) {
            mIv_analysis_status.setVisibility(View.VISIBLE);
            iv_answer_diagnosis_tip.setVisibility(View.VISIBLE);
            iv_answer_diagnosis_tip.setImageResource(R.drawable.report_lock);
        } else {
            mIv_analysis_status.setVisibility(View.GONE);
            iv_answer_diagnosis_tip.setVisibility(View.GONE);
        }

        // Bounds check on the report list. When it fails, none of the answer, score or analysis
        // views are filled.
        if (position < pointLists.size()) {
            pointList = pointLists.get(position);

            //【我的答案】/【我的文章】
            if (pointList.isComposi()) {
                tv_my_answer.setText("我的文章");

                yg_tv_my_answer.setTextColor(Color.parseColor("#333333"));
                //我的文章内容展示
                String return_text = pointList.getReturn_text();
                // A null or empty answer is replaced by a fixed message, so the text view never
                // renders blank.
                if (return_text == null || TextUtils.isEmpty(return_text))
                    return_text = "你没有作答本题";

                yg_tv_my_answer.setIndent(false);
                yg_tv_my_answer.showMyAnswer(bidActivity, return_text, pointList.getPosition_style());

                //【答案诊断】/【总体评价】
                tv_answer_diagnosis.setText("总体评价");

                // A structured review is preferred; the plain comment string is used only when
                // end_review is null.
                MeasureBidCorrectReportBean.EndReview end_review = pointList.getEnd_review();

                if (end_review != null) {
                    //总体评价内容展示
                    String chief = end_review.getChief();
                    String issue = end_review.getIssue();
                    String language = end_review.getLanguage();
                    String proof = end_review.getProof();
                    String title = end_review.getTitle();

                    // The builder starts with two full-width spaces as the first indent. Each
                    // present field then adds its own indent (except the first), a bold bracketed
                    // label, the text and a newline, in the order chief, issue, proof, title,
                    // language.
                    SpannableStringBuilder reviewBuilder = new SpannableStringBuilder("　　");

                    if (Utils.stringNotNull(chief)) {
                        SpannableString zongLun = new SpannableString("【总论点】");

                        zongLun.setSpan(new StyleSpan(Typeface.BOLD),0, zongLun.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        reviewBuilder.append(zongLun).append(chief).append("\n");

                    }
                    if (Utils.stringNotNull(issue)) {
                        reviewBuilder.append("　　");
                        SpannableString fenLun = new SpannableString("【分论点】");
                        fenLun.setSpan(new StyleSpan(Typeface.BOLD),0, fenLun.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        reviewBuilder.append(fenLun).append(issue).append("\n");

                    }
                    if (Utils.stringNotNull(proof)) {
                        reviewBuilder.append("　　");
                        SpannableString luntv = new SpannableString("【论据】");
                        luntv.setSpan(new StyleSpan(Typeface.BOLD),0, luntv.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        reviewBuilder.append(luntv).append(proof).append("\n");
                    }
                    if (Utils.stringNotNull(title)) {
                        reviewBuilder.append("　　");
                        SpannableString luntvtitle = new SpannableString("【标题】");
                        luntvtitle.setSpan(new StyleSpan(Typeface.BOLD),0, luntvtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        reviewBuilder.append(luntvtitle).append(title).append("\n");
                    }
                    if (Utils.stringNotNull(language)) {
                        reviewBuilder.append("　　");
                        SpannableString languagTv = new SpannableString("【语言】");
                        languagTv.setSpan(new StyleSpan(Typeface.BOLD),0, languagTv.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        reviewBuilder.append(languagTv).append(language).append("\n");
                    }
                    reviewBuilder.delete(reviewBuilder.length() - 1, reviewBuilder.length());
                    tv_all_comment.setText(reviewBuilder);
                } else {
                    String comment = pointList.getComment();
                    tv_all_comment.setText(comment);
                }
            } else {
                //我的答案展示
                tv_my_answer.setText("我的答案");

                yg_tv_my_answer.setTextColor(Color.parseColor("#333333"));
                String return_text = pointList.getReturn_text();
                if (return_text == null || TextUtils.isEmpty(return_text))
                    return_text = "你没有作答本题";

                yg_tv_my_answer.setIndent(false);
                yg_tv_my_answer.showMyAnswer(bidActivity, return_text, pointList.getPosition_style());

                //【答案诊断】/【总体评价】
                tv_answer_diagnosis.setText("答案诊断");

                initAnswerDiagnosis(pointList);
            }

            //本题得分
            mTv_current_question_score.setText("本题得分：" + pointList.getTotal_score() + "分");

            //【试题解析】
            tv_question_diagnosis.setText("试题解析");

            // 获取试题解析数据
            String analysisTv = Utils.replacePTag(pointList.getAnalysis(), "<p>", "<p style=\"text-indent:2em;\">", 14);
            wv_composite.loadDataWithBaseURL(null, analysisTv, "text/html", "utf-8", null);
            WebSettings webSettings = wv_composite.getSettings();
            webSettings.setJavaScriptEnabled(true);
            wv_composite.setWebChromeClient(new WebChromeClient());

            // 获取参考答案数据
            String answer = Utils.replacePTag(pointList.getAnswer(), "<p>", "<p style=\"text-indent:2em;\">", 14);
            mMWVAnalysisRef.loadDataWithBaseURL(null, answer, "text/html", "utf-8", null);
            mMWVAnalysisRef.getSettings().setJavaScriptEnabled(true);
            mMWVAnalysisRef.setWebChromeClient(new WebChromeClient());
        }
    }

    /**
     * Builds one flat list for the diagnosis adapter: sorted disadvantages, then sorted
     * advantages, then an optional analysis entry. If pointList or its feature is null, it returns
     * before any adapter is set and the list stays empty.
     */
    private void initAnswerDiagnosis(MeasureBidCorrectReportBean.QuestionPointList pointList) {
        if (pointList == null) return;
        MeasureBidCorrectReportBean.Feature feature = pointList.getFeature();
        if (feature==null) return;

        final List<MeasureBidCorrectReportBean.Disadvantage> shuchu = new ArrayList<>();
        List<MeasureBidCorrectReportBean.Disadvantage> advantages = feature.getAdvantage();
        List<MeasureBidCorrectReportBean.Disadvantage> disadvantagelist = feature.getDisadvantage();

        // The language comment becomes an extra disadvantage named "语言" with point_num
        // Integer.MAX_VALUE, so the ascending sort puts it after the real points.
        String yuyan_pingyu = pointList.getLanguage_comment();
        if (!TextUtils.isEmpty(yuyan_pingyu)) {
            if (disadvantagelist == null) {
                disadvantagelist = new ArrayList<>();
            }
            MeasureBidCorrectReportBean.Disadvantage disadvantage = new MeasureBidCorrectReportBean.Disadvantage();
            disadvantage.setPoint_name("语言");
            disadvantage.setComment(yuyan_pingyu);
            disadvantage.setPoint_num(Integer.MAX_VALUE);
            disadvantagelist.add(disadvantage);
        }

        if (disadvantagelist != null && disadvantagelist.size() > 0) {
            // Sorts ascending by point_num, and the first item afterwards is flagged as a
            // disadvantage. Example: point_nums 3 and 1 plus the language entry sort to 1, 3,
            // language, and only the item with 1 gets the flag.
            Collections.sort(disadvantagelist, new Comparator<MeasureBidCorrectReportBean.Disadvantage>() {
                @Override
                public int compare(MeasureBidCorrectReportBean.Disadvantage o1, MeasureBidCorrectReportBean.Disadvantage o2) {
                    return o1.getPoint_num() - o2.getPoint_num();
                }
            });
            MeasureBidCorrectReportBean.Disadvantage disadvantage = disadvantagelist.get(0);
            disadvantage.setDisadvantage(true);
            shuchu.addAll(disadvantagelist);
        }

        if (advantages != null && advantages.size() > 0) {
            // Advantages are sorted the same way, and only the lowest-numbered one is flagged.
            // They follow all disadvantages in the output list.
            Collections.sort(advantages, new Comparator<MeasureBidCorrectReportBean.Disadvantage>() {
                @Override
                public int compare(MeasureBidCorrectReportBean.Disadvantage o1, MeasureBidCorrectReportBean.Disadvantage o2) {
                    return o1.getPoint_num() - o2.getPoint_num();
                }
            });
            MeasureBidCorrectReportBean.Disadvantage disadvantage = advantages.get(0);
            disadvantage.setAdvantage(true);
            shuchu.addAll(advantages);
        }
        String question_analysis = pointList.getQuestion_analysis();
        if (question_analysis != null && !TextUtils.isEmpty(question_analysis)) {
            // The analysis entry is added after both sorts, so it is always last whatever its
            // point_num is.
            MeasureBidCorrectReportBean.Disadvantage disadvantage = new MeasureBidCorrectReportBean.Disadvantage();
            disadvantage.setQuestionAnalysis(true);
            disadvantage.setComment(question_analysis);
            disadvantage.setPoint_num(-3);
            shuchu.add(disadvantage);
        }
        MeasureBidCorrectAnswerDiagnosisAdapter adapter = new MeasureBidCorrectAnswerDiagnosisAdapter(getActivity(), shuchu);
        rl_correct_answer_diagnosis.setAdapter(adapter);
    }

    /**
     * Looks up the report views and wires the five clickable views that onClick handles.
     */
    private void initCorrectAnalysisView() {

        LinearLayout ll_my_answer = (LinearLayout) findViewById(R.id.ll_my_answer);
        tv_my_answer = (TextView) findViewById(R.id.tv_my_answer);
        iv_my_answer_tip = (ImageView) findViewById(R.id.iv_my_answer_tip);
        ll_my_answer.setOnClickListener(this);

        // 我的答案
        yg_tv_my_answer = (YaoguoBidTextView) findViewById(R.id.yg_tv_my_answer);

        mLl_answer_container = (LinearLayout) findViewById(R.id.ll_answer_container);
        mTv_current_question_score = (TextView) findViewById(R.id.tv_current_question_score);
        ll_answer_diagnosis = (LinearLayout) findViewById(R.id.ll_answer_diagnosis);
        tv_answer_diagnosis = (TextView) findViewById(R.id.tv_answer_diagnosis);
        iv_answer_diagnosis_tip = (ImageView) findViewById(R.id.iv_answer_diagnosis_tip);

        // 答案诊断
        ll_answer_diagnosis.setOnClickListener(this);
        LinearLayout ll_question_diagnosis = (LinearLayout) findViewById(R.id.ll_question_diagnosis);
        tv_question_diagnosis = (TextView) findViewById(R.id.tv_question_diagnosis);

        iv_my_answer_tip.setOnClickListener(this);
        ll_question_diagnosis.setOnClickListener(this);

        tv_all_comment = (YaoguoRichTextView) findViewById(R.id.tv_all_comment);
        rl_correct_answer_diagnosis = (RecyclerView) findViewById(R.id.rl_correct_answer_diagnosis);
        // Scrolling is switched off on the list's layout manager, leaving the outer sl_answer
        // ScrollView to move the page.
        final NoScrollLinearLayoutManager mLayoutManager = new NoScrollLinearLayoutManager(getActivity());
        mLayoutManager.setScrollEnabled(false);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rl_correct_answer_diagnosis.setLayoutManager(mLayoutManager);
        wv_composite = (WebView) findViewById(R.id.wv_composite);
        YGDividerItemDecoration ygDividerItemDecoration = new YGDividerItemDecoration(
                RecyclerView.VERTICAL);
        ygDividerItemDecoration.setDivider(R.drawable.line_white_10);
        rl_correct_answer_diagnosis.addItemDecoration(ygDividerItemDecoration);

        yg_rtv_answer = (YaoguoRichTextView) findViewById(R.id.yg_rtv_answer);
        findViewById(R.id.ll_my_answer_ref).setOnClickListener(this);
        mTv_my_answer_ref = (TextView) findViewById(R.id.tv_my_answer_ref);
        mMWVAnalysisRef = (WebView) findViewById(R.id.wv_ref_answer_analysis);
        mIv_analysis_status = (ImageView) findViewById(R.id.iv_question_analysis_status);
    }

    /**
     * Reads the question at position directly. Unlike pointLists in correctReport, this index has
     * no bounds check, so position must be valid for the question list.
     */
    private void initData() {
        questions = bidActivity.getQuestions();
        questionM = questions.get(position);

        Utils.showRichText(getActivity(), tv_question, questionM.getQuestion());
        tv_question.setTextIndent();

        correctReport();
    }

    /**
     * The posted runnable stops the diagnosis list from taking focus after layout, the same
     * treatment correctReport gives the analysis WebView.
     */
    private void initView() {
        sl_answer = (ScrollView) findViewById(R.id.sl_answer);
        tv_question = (YaoguoRichTextView) findViewById(R.id.question);
        ll_correct_analysis = (LinearLayout) findViewById(R.id.ll_correct_analysis);
        initCorrectAnalysisView();
        sl_answer.post(new Runnable() {
            @Override
            public void run() {
                sl_answer.smoothScrollBy(0, 0);
                rl_correct_answer_diagnosis.setFocusableInTouchMode(false);
                rl_correct_answer_diagnosis.setFocusable(false);
            }
        });
    }

    /**
     * Returns true only when bidActivity is present and its status is neither empty nor "0". When
     * the report is locked it also opens the unlock dialog, so callers only need to do nothing on
     * false.
     */
    private boolean isUnLockReport() {
        if (bidActivity != null) {

            String status = bidActivity.getStatus();
            if (TextUtils.isEmpty(status) || "0".equals(status)) {
                showBuyCorrectDegree();
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置右侧drawable
     */
    private void setTextViewDrawableRight(TextView tv, @DrawableRes int id) {
        // The drawable is sized from its minimum width and height. Passing null for the other
        // sides clears any left, top or bottom drawable on the view.
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * The OK action depends on the stored "show_alert" flag: when false, the host unlocks
     * directly; when true, the purchase screen opens. Cancel does nothing.
     */
    private void showBuyCorrectDegree() {
        new CommentDialog.Builder(bidActivity)
                .setContent(getResources().getString(R.string.bid_answer_unlock_analysis))
                .setOkText("这就去")
                .setOkClicks(new CommentDialog.OnClicks() {
                    @Override
                    public void onOkClicks(View view) {
                        if (!SharedUtil.getBoolean("show_alert")) {
                            bidActivity.unLockReport();
                        } else {
                            startBuyCorrectDegree();
                        }
                    }

                    @Override
                    public void onCancleClicks(View view) {

                    }
                })
                .show();
    }

    /**
     * Request code 200 is matched in onActivityResult.
     */
    private void startBuyCorrectDegree() {
        Intent intent = new Intent(bidActivity, BuyCorrectionsActivity.class);
        intent.putExtra("from", 3);

        startActivityForResult(intent, 200);
    }

    /**
     * Not gated by the lock check, unlike the diagnosis and analysis toggles. The open state shows
     * the watch icon and the closed state the close icon.
     */
    private void toggleAnalysisRef() {
        if (mMWVAnalysisRef.getVisibility() == View.GONE) {
            mMWVAnalysisRef.setVisibility(View.VISIBLE);
            // 设置右侧的图片展示
            setTextViewDrawableRight(mTv_my_answer_ref,R.drawable.material_watch_question);
        } else {
            setTextViewDrawableRight(mTv_my_answer_ref,R.drawable.material_close);
            mMWVAnalysisRef.setVisibility(View.GONE);
        }
    }

    /**
     * Which view toggles depends on the question type: tv_all_comment for composite questions, the
     * diagnosis list otherwise. A null pointList is treated as non-composite.
     */
    private void toggleAnswerDiagnosis() {
        if (isUnLockReport()) {
            // 非复合题
            if (pointList == null || !pointList.isComposi()) {
                if (rl_correct_answer_diagnosis.getVisibility() == View.VISIBLE) {
                    setTextViewDrawableRight(tv_answer_diagnosis,R.drawable.material_close);
                    rl_correct_answer_diagnosis.setVisibility(View.GONE);
                } else {
                    setTextViewDrawableRight(tv_answer_diagnosis,R.drawable.material_watch_question);
                    rl_correct_answer_diagnosis.setVisibility(View.VISIBLE);
                }
            } else {
                // 复合题
                if (tv_all_comment.getVisibility() == View.VISIBLE) {
                    tv_all_comment.setVisibility(View.GONE);
                    setTextViewDrawableRight(tv_answer_diagnosis,R.drawable.material_close);
                } else {
                    tv_all_comment.setVisibility(View.VISIBLE);
                    setTextViewDrawableRight(tv_answer_diagnosis,R.drawable.material_watch_question);
                }
            }
        }
    }

    /**
     * The tip icon's visibility acts as this section's state, and it is hidden or shown together
     * with the answer container.
     */
    private void toggleMyAnswer() {
        if (iv_my_answer_tip.getVisibility() == View.VISIBLE){
            iv_my_answer_tip.setVisibility(View.GONE);
            setTextViewDrawableRight(tv_my_answer, R.drawable.material_close);
            mLl_answer_container.setVisibility(View.GONE);
        }else{
            iv_my_answer_tip.setVisibility(View.VISIBLE);
            setTextViewDrawableRight(tv_my_answer, R.drawable.material_watch_question);
            mLl_answer_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns without flipping the flag when pointList is null, so the flag and the WebView stay
     * in step.
     */
    private void toggleQuestionDiagnosis() {
        if (isUnLockReport()) {
            if (pointList == null) return;
            isShowQuestionDiagnosis = !isShowQuestionDiagnosis;
            if (isShowQuestionDiagnosis) {
                wv_composite.setVisibility(View.VISIBLE);
                setTextViewDrawableRight(tv_question_diagnosis, R.drawable.material_watch_question);
            } else {
                wv_composite.setVisibility(View.GONE);
                setTextViewDrawableRight(tv_question_diagnosis, R.drawable.material_close);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200
                && resultCode == 200) {
            bidActivity.unLockReport();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_answer_tip:
                // The popup receives whether the current question is composite; a null pointList
                // counts as not composite.
                MyAnswerPopWindow answerPopWindow = new MyAnswerPopWindow(bidActivity,pointList != null && pointList.isComposi());
                answerPopWindow.showAtBottom(iv_my_answer_tip);
                break;
            case R.id.ll_answer_diagnosis:
                toggleAnswerDiagnosis();
                break;
            case R.id.ll_my_answer_ref:
                toggleAnalysisRef();
                break;
            case R.id.ll_question_diagnosis:
                toggleQuestionDiagnosis();
                break;
            case R.id.ll_my_answer:
                toggleMyAnswer();
                break;
            default:
                break;
        }

    }

    /**
     * Each WebView is removed from its parent before it is stopped, cleared and destroyed, and
     * both are handled the same way. super.onDestroy runs last.
     */
    @Override
    public void onDestroy() {
        if (wv_composite != null) {
            ViewParent parent = wv_composite.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wv_composite);
            }
            wv_composite.stopLoading();
            wv_composite.getSettings().setJavaScriptEnabled(false);
            wv_composite.clearHistory();
            wv_composite.clearView();
            wv_composite.removeAllViews();
            wv_composite.destroy();
        }

        if (mMWVAnalysisRef != null) {
            ViewParent parent = mMWVAnalysisRef.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mMWVAnalysisRef);
            }

            mMWVAnalysisRef.stopLoading();
            mMWVAnalysisRef.getSettings().setJavaScriptEnabled(false);
            mMWVAnalysisRef.clearHistory();
            mMWVAnalysisRef.clearView();
            mMWVAnalysisRef.removeAllViews();
            mMWVAnalysisRef.destroy();
        }

        super.onDestroy();
    }

}
