/*
 * Displays a graded report for one paper in one of two modes, picked by whether mock_id is above
 * zero: a plain correction report, or a mock-exam report with pull-to-refresh, a waiting notice,
 * rank and score badges, bar and line charts, and a promotion image. The open overloads pack the
 * arguments into Intent extras, and onCreate reads them back. initView then binds the widgets for
 * the chosen mode, and initData creates MeasureBidReportModel with this activity as both context
 * and view and asks it for data. Results arrive through the IMeasureBidReportView methods
 * implemented here. Several of them store values such as paper_id, paper_name, totalScore, status
 * and allQuestionList, which sharing and the "watch correction" click later read, so those actions
 * only see what the callbacks have delivered so far.
 */
package com.mitevan.quizbank.common.measure.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.GlobalSettingManager;
import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.customui.YGDividerItemDecoration;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.adapter.MeasureBidReportAdapter;
import com.mitevan.quizbank.common.measure.bean.MeasureBidCorrectReportBean;
import com.mitevan.quizbank.common.measure.model.MeasureBidReportModel;
import com.mitevan.quizbank.common.measure.view.IMeasureBidReportView;
import com.mitevan.quizbank.customui.NoScrollLinearLayoutManager;
import com.db.chart.Tools;
import com.db.chart.model.BarSet;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.BarChartView;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartViewForMock;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 智能批改报告界面
 */

public class MeasureBidReportActivity extends BaseActivity implements View.OnClickListener
        , IMeasureBidReportView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Starts as the name passed in the Intent and is replaced by showPaperName; sharing and the
     * next screen use whichever value is current.
     */
    private String paper_name;
    /**
     * Read from the Intent, then replaced if callBackPaperId reports a different id; the non-mock
     * share URL and the onClick navigation use the current value.
     */
    private int paper_id;
    /**
     * Any value above zero switches the whole screen to mock-report mode through isMockReport; the
     * Intent default of 0 means a correction report.
     */
    private int mock_id;                                                // 模拟练习id
    private String exercise_id;
    /**
     * Filled by reportStatus and forwarded unchanged to MeasureBidActivity when the correction
     * button is tapped.
     */
    private String status;
    private boolean isSubmitPaper;                                      // 是否从交卷按钮进入
    /**
     * Stays null until showMeasureCondition supplies the adapter's data, and onClick does nothing
     * while it is null.
     */
    private List<MeasureBidCorrectReportBean.QuestionPointList> allQuestionList;
    /**
     * Starts empty, so a share made before showTotalScore runs has an empty score in its text.
     */
    private String totalScore = "";

    /**
     * Passed to the model and used in onClick to choose mode 8 instead of 3 for
     * MeasureBidActivity.
     */
    private boolean isMockPractice;                                     // 是否是模拟批改专用
    private ScrollView sl_measure_bid_report;
    private TextView measure_type;
    private TextView measure_score;
    private TextView actual_time;
    private TextView suggest_time;
    private TextView submit_time;
    private RecyclerView rl_measure_detail;
    private LinearLayout mLl_analysis;
    private TextView watch_correct;
    /**
     * Built once in initView and applied to the value part of all three time labels.
     */
    private ForegroundColorSpan colorSpan;
    /**
     * Holds only the most recently built time label; each show*Time call replaces it.
     */
    private SpannableString ss;

    /**
     * Created in initData and reused by onRefresh, so a pull-to-refresh repeats the same request
     * with the same ids.
     */
    private MeasureBidReportModel mModel;

    // 模考专用相关
    private TextView mTv_waiting_tip;                                   // 统计中提示
    private TextView mMeasure_mock_score;                               // 模考总分
    private ImageView mock_report_up;                                   // 提升图片
    private SwipeRefreshLayout mSwipeRefreshLayout;                     // 模考swipeRefreshLayout
    private ImageView mPromoteIv;                                       // 广告位图片
    /**
     * Assigned only inside showLineChart, after the line chart stub has been inflated.
     */
    private HorizontalScrollView mHSView;

    /**
     * 跳转到智能批改报告界面
     * @param activity Activity
     * @param paper_id 试卷id
     * @param exercise_id 试卷exercise_id
     * @param paper_name 试卷名字
     */
    public static void open(Context activity, int paper_id, String exercise_id, String paper_name) {
        // Opens a plain correction report: not from the submit button, mock id 0, and no mock
        // practice.
        open(activity, paper_id, exercise_id, paper_name, false, 0);
    }

    /**
     * 跳转到智能批改报告界面
     * @param activity Activity
     * @param paper_id 试卷id
     * @param exercise_id 试卷exercise_id
     * @param paper_name 试卷名字
     * @param isSubmitPaper 是否从提交试卷按钮进入
     * @param mockId 模考id
     */
    public static void open(Context activity, int paper_id, String exercise_id, String
            paper_name, boolean isSubmitPaper, int mockId) {
        // Keeps the mock-practice flag off. A positive mockId still turns on mock-report mode.
        open(activity, paper_id, exercise_id, paper_name, isSubmitPaper, mockId, false);
    }

    /**
     * 跳转到智能批改报告界面
     * @param activity Activity
     * @param paper_id 试卷id
     * @param exercise_id 试卷exercise_id
     * @param paper_name 试卷名字
     * @param isSubmitPaper 是否从提交试卷按钮进入
     * @param mockId 模考id
     * @param isMockPractice 是否是模拟批改
     */
    public static void open(Context activity, int paper_id, String exercise_id, String paper_name
            , boolean isSubmitPaper, int mockId, boolean isMockPractice) {
        // The extra keys set below must match the keys onCreate reads, or the values silently fall
        // back to the defaults there.
        Intent intent = new Intent(activity, MeasureBidReportActivity.class);
        intent.putExtra("paper_id", paper_id);
        intent.putExtra("paper_name", paper_name);
        intent.putExtra("exercise_id", exercise_id);
        intent.putExtra("mock_id", mockId);
        intent.putExtra("isSubmitPaper", isSubmitPaper);
        intent.putExtra("isMockPractice", isMockPractice);

        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as an application or service context.
        if (!(activity instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_bid_report);

        Intent intent = getIntent();
        // Falls back to paper id 1 when the extra is missing. Note that mock_id falls back to 0
        // below, which selects the correction report.
        paper_id = intent.getIntExtra("paper_id", 1);
        paper_name = intent.getStringExtra("paper_name");
        exercise_id = intent.getStringExtra("exercise_id");
        mock_id = intent.getIntExtra("mock_id", 0);
        isSubmitPaper = intent.getBooleanExtra("isSubmitPaper", false);
        isMockPractice = intent.getBooleanExtra("isMockPractice", false);

        // initView must run before initData because the model's callbacks write into the views
        // bound here. It can run this early because isMockReport only depends on mock_id, which is
        // already read above.
        initView();
        initData();
    }

    private void initData() {
        mModel = new MeasureBidReportModel(this, this, paper_id, exercise_id, mock_id, isMockPractice);
        mModel.getData();
    }

    private void initView() {
        // The title is fixed at creation from mock_id; a later paper-id callback does not change
        // the mode.
        if (isMockReport()) {
            setTitle("模考报告");
        } else {
            setTitle("批改报告");
        }

        sl_measure_bid_report = (ScrollView) findViewByid(R.id.sl_measure_bid_report);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewByid(R.id.mock_report_srl);
        RelativeLayout correctLayout = (RelativeLayout) findViewByid(R.id.rl_correct);
        RelativeLayout correctReportLayout = (RelativeLayout) findViewByid(R.id.rl_correct_report);
        mPromoteIv = (ImageView) findViewByid(R.id.measure_bid_report_promote_iv);         // 广告位imageView

        measure_type = (TextView) findViewByid(R.id.measure_type);
        measure_score = (TextView) findViewByid(R.id.measure_score);
        actual_time = (TextView) findViewByid(R.id.tv_actual_time);
        suggest_time = (TextView) findViewByid(R.id.tv_suggest_time);
        submit_time = (TextView) findViewByid(R.id.tv_submit_time);
        rl_measure_detail = (RecyclerView) findViewByid(R.id.rl_measure_detail);
        watch_correct = (TextView) findViewByid(R.id.tv_watch_correct);

        watch_correct.setOnClickListener(this);
        // Vertical layout with scrolling turned off, so the question list does not scroll by
        // itself inside the report page.
        NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(false);
        rl_measure_detail.setLayoutManager(layoutManager);

        YGDividerItemDecoration itemDecoration = new YGDividerItemDecoration(this
                , LinearLayoutManager.VERTICAL);
        itemDecoration.setDivider(R.drawable.custom_bid_divider);
        rl_measure_detail.addItemDecoration(itemDecoration);

        // One color span marks the value after the label text in each time line.
        colorSpan = new ForegroundColorSpan(Color.parseColor("#434343"));

        // 模考特殊处理
        if (isMockReport()){
            correctReportLayout.setVisibility(View.VISIBLE);
            correctLayout.setVisibility(View.GONE);
            initMockReportView();

            // Refresh is enabled only in mock mode, and onRefresh is the listener that reloads the
            // data.
            if (mSwipeRefreshLayout != null) {
                // 模考需要下拉刷新
                mSwipeRefreshLayout.setColorSchemeResources(R.color.themecolor);
                mSwipeRefreshLayout.setOnRefreshListener(this);
                mSwipeRefreshLayout.setEnabled(true);
            }
        } else {
            // 智能批改不需要下拉刷新
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * 初始化模考报告独有的控件
     */
    private void initMockReportView() {
        mTv_waiting_tip = (TextView) findViewByid(R.id.tv_waitting_tip);                        // 统计中提示
        mMeasure_mock_score = (TextView) findViewByid(R.id.measure_mock_score);                 // 模考专用paper_score
        mock_report_up = (ImageView) findViewByid(R.id.mock_report_up);                         // 提升的imageView
        mLl_analysis = (LinearLayout) findViewByid(R.id.measure_bid_analysis_statistics_ll);    // 分数统计模块
    }

    /**
     * 判断是否是模考报告
     */
    private boolean isMockReport() {
        // Zero or a negative mock_id means a correction report.
        if (mock_id > 0)
            return true;

        return false;
    }

    @Override
    public void onClick(View v) {
        // Ignored until the question list has been loaded, which prevents opening the correction
        // screen with no data.
        if (v.getId() == R.id.tv_watch_correct) {
            if (allQuestionList != null) {
                // The question list is passed to the next screen through SharedUtil under the key
                // "pointList", serialized by GsonManager, rather than through the Intent. The open
                // call below also passes the current paper_name, exercise_id and status.
                SharedUtil.putData("pointList", GsonManager.modelToString(allQuestionList));
                MeasureBidActivity.open(MeasureBidReportActivity.this,
                        isMockPractice ? 8 : 3,
                        paper_id, paper_name, exercise_id, status, "", 0, 0);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared first, so repeated menu creation still leaves a single share item.
        menu.clear();
        MenuItem share = menu.add("分享").setIcon(R.drawable.course_share);
        MenuItemCompat.setShowAsAction(share, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is recognised by its title, so this string must stay identical to the one added
        // in onCreateOptionsMenu.
        if ("分享".equals(item.getTitle())) {
            shareReport();
        }
        return super.onOptionsItemSelected(item);
    }

    // 分享
    private void shareReport() {
        // The base URL comes from GlobalSettingManager, mock or correction variant. "user_id=" is
        // appended with no separator, so the base must already end where a query parameter can
        // begin.
        String correctReportUrl;
        if (isMockReport()) {
            correctReportUrl = GlobalSettingManager.getSLMockCorrectReportUrl(this);
        } else {
            correctReportUrl = GlobalSettingManager.getCorrectReportUrl(this);
        }
        StringBuilder builder = new StringBuilder(correctReportUrl);
        builder.append("user_id=").append(LoginModel.getUserId());
        builder.append("&exercise_id=").append(exercise_id);

        // A mock share ends with "&mock_id=<mock_id>" and a correction share ends with
        // "&paper_id=<paper_id>", each after the user_id and exercise_id parameters.
        if (isMockReport()) {
            builder.append("&mock_id=").append(mock_id);
        } else {
            builder.append("&paper_id=").append(paper_id);
        }

        // Uses the latest values delivered by showPaperName and showTotalScore. The image is a
        // capture of the whole report ScrollView made by Utils.shotScrollView.
        String paperName = paper_name;
        String score = totalScore;

        UmengManager.UMShareEntity umShareEntity = new UmengManager.UMShareEntity()
                .setText("我参加\"" + paperName + "\"智能批改,获得" + score + "分,你也来试试吧！")
                .setTargetUrl(builder.toString())
                .setUmImage(new UMImage(this, Utils.shotScrollView(sl_measure_bid_report)))
                .setFrom("MeasureBidReport");

        // The app's package name picks the share title and the channel key passed to
        // UmengManager.shareAction. If no branch matches, nothing is shared at all. The first test
        // is a substring match, and the other two need exact names.
        if (getPackageName().contains("dailylearn")) {
            umShareEntity.setTitle("我的每日一题");
            UmengManager.shareAction(this, umShareEntity, "dailylearn");
        } else if (getPackageName().equals("com.mitevan.quizbank")) {
            umShareEntity.setTitle("我的腰果公考");
            UmengManager.shareAction(this, umShareEntity, "quizbank");
        } else if (getPackageName().equals("com.mitevan.dailyplan")) {
            umShareEntity.setTitle("我的上岸计划");
            UmengManager.shareAction(this, umShareEntity, "dailyplan");
        }
    }

    // IMeasureBidReportView 接口
    @Override
    public void callBackPaperId(int paper_id) {
        // Lets the model replace the paper id that came with the Intent.
        this.paper_id = paper_id;
    }

    @Override
    public void reportStatus(String status) {
        this.status = status;
    }

    @Override
    public void showDefeat(String defeat) {
        // 统计中提示隐藏时才显示分数统计模块
        if (mTv_waiting_tip.getVisibility() == View.GONE) {
            mLl_analysis.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewByid(R.id.measure_analysis_defeat_tv)).setText(defeat);
    }

    @Override
    public void showTopScore(String topScore) {
        ((TextView) findViewByid(R.id.measure_analysis_top_tv)).setText(topScore);
    }

    @Override
    public void showAvgScore(String avgScore) {
        ((TextView) findViewByid(R.id.measure_analysis_avg_tv)).setText(avgScore);
    }

    @Override
    public void showPaperName(String paperName) {
        // Saved so sharing and the correction screen use the model's name. Mock reports show the
        // bare name, while correction reports prefix it with a label.
        paper_name = paperName;
        if (isMockReport()) {
            measure_type.setText(paperName);
        } else {
            measure_type.setText("练习类型:" + paperName);
        }
    }

    @Override
    public void showTotalScore(String totalScores) {
        // Saved for the share text and written to the mock score view or the normal score view
        // depending on the mode.
        totalScore = totalScores;
        if (isMockReport()) {
            mMeasure_mock_score.setText(totalScores);
        } else {
            measure_score.setText(totalScores);
        }
    }

    @Override
    public void showMeasureCondition(MeasureBidReportAdapter mMeasureBidReportAdapter) {
        // Only when the screen was entered from the submit button does it post an EventMsg on the
        // default EventBus.
        if (isSubmitPaper) {
            EventBus.getDefault().post(new EventMsg(26262));
        }

        // 隐藏刷新动画
        mSwipeRefreshLayout.setRefreshing(false);

        // The adapter's data list is kept so onClick can hand it to the correction screen.
        allQuestionList = mMeasureBidReportAdapter.getDatas();
        rl_measure_detail.setAdapter(mMeasureBidReportAdapter);
    }

    @Override
    public void showContent(boolean isSuccess) {
        // On failure the correction button and the whole refreshable content are hidden. On
        // success nothing is changed here.
        if (!isSuccess) {
            watch_correct.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showActualTime(String actualTime) {
        // The span runs from just after the first space to the end, coloring only the value. For
        // "实际用时: 12分" the first space is at index 5, so characters 6 to the end get the color.
        String timeStr = "实际用时: " + actualTime;
        ss = new SpannableString(timeStr);
        ss.setSpan(colorSpan, timeStr.indexOf(" ")+1, timeStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        actual_time.setText(ss);
    }

    @Override
    public void showSuggestTime(String suggestTime) {
        // Same labelling and span rule as showActualTime, applied to the suggested time.
        String timeStr = "建议用时: " + suggestTime;
        ss = new SpannableString(timeStr);
        ss.setSpan(colorSpan, timeStr.indexOf(" ")+1, timeStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        suggest_time.setText(ss);
    }

    @Override
    public void showSubmitTime(String submitTime) {
        // Same labelling and span rule as showActualTime, applied to the submission time.
        String timeStr = "交卷时间: " + submitTime;
        ss = new SpannableString(timeStr);
        ss.setSpan(colorSpan, timeStr.indexOf(" ")+1, timeStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        submit_time.setText(ss);
    }

    // 模考专用接口
    @Override
    public void showNotice(String timeLeft, boolean isCalculate) {
        // The notice is visible only while statistics are still being calculated. Hiding it here
        // is what later lets showDefeat reveal the statistics block.
        mTv_waiting_tip.setVisibility(isCalculate ? View.VISIBLE : View.GONE);
        if (isCalculate) {
            Drawable drawable = getResources().getDrawable(R.drawable.meaure_bid_waitting);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0,
                    Utils.dip2px(this, 20), Utils.dip2px(this, 20));
            mTv_waiting_tip.setCompoundDrawables(drawable, null, null, null);
            // The notice shows a 20dp icon on its left and embeds the remaining time text exactly
            // as the model sent it.
            mTv_waiting_tip.setText("统计中," + timeLeft + "后再来看哦～");
        }
    }

    @Override
    public void showUp(boolean hasRankUp, boolean hasScoreUp) {
        // The combined badge takes precedence over the single ones. If neither flag is set the
        // image is left untouched, keeping whatever visibility it already had.
        if (hasRankUp && hasScoreUp) {
            mock_report_up.setVisibility(View.VISIBLE);
            mock_report_up.setImageResource(R.drawable.mock_bid_report_ranking_score_all_up);
        } else if (hasRankUp) {
            mock_report_up.setVisibility(View.VISIBLE);
            mock_report_up.setImageResource(R.drawable.mock_bid_report_ranking_up);
        } else if (hasScoreUp) {
            mock_report_up.setVisibility(View.VISIBLE);
            mock_report_up.setImageResource(R.drawable.mock_bid_report_score_up);
        }
    }

    @Override
    public void showBarChart(float[] values) {
        // findViewById finds the stub only on the first call, because an inflated ViewStub is
        // replaced in the layout. Later calls, for example after a refresh, skip inflation and
        // reuse the inflated chart.
        ViewStub barChartVS = (ViewStub) findViewById(R.id.mock_bid_report_barchart_vs);
        if (barChartVS != null) {
            barChartVS.inflate();
        }

        // Ten fixed labels from "0" to "90" are paired by position with the values passed in.
        String[] labels = new String[]{"0", "10", "20", "30", "40", "50", "60", "70", "80", "90"};

        final View barChartBgView = findViewById(R.id.mock_report_chart_view);
        BarChartView barChartView = (BarChartView) findViewById(R.id.mock_report_barChartView);
        if (barChartView == null)
            return;

        // The chart is reset before its data is added, so every call starts from an empty chart.
        barChartView.reset();
        barChartView.setChartType(ChartView.ChartType.MOCK_BAR);

        BarSet barSet = new BarSet();
        barSet.addEntries(labels, values);

        barChartBgView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        barSet.setColor(ContextCompat.getColor(this, R.color.themecolor));

        barChartView.addData(barSet);
        barChartView.setYLabels(AxisController.LabelPosition.NONE);
        barChartView.setXAxis(false);
        barChartView.setYAxis(false);
        barChartView.setBarSpacing(Tools.fromDpToPx(15));
        barChartView.show();
    }

    @Override
    public void showLineChart(String[] labels, float[] userScoreValues, float[] topScoreValues) {
        // Same one-time stub inflation as in showBarChart; later calls reuse the inflated line
        // chart.
        ViewStub lineChartVS = (ViewStub) findViewById(R.id.mock_bid_report_linechart_vs);
        if (lineChartVS != null) {
            lineChartVS.inflate();
        }

        View lineChartBgView = findViewById(R.id.mock_report_line_chart_view);
        lineChartBgView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        final LineChartViewForMock lineChartViewY = (LineChartViewForMock) findViewById(R.id
                .mock_report_linechart_y);

        if (lineChartViewY == null) {
            return;
        }

        // This first chart holds a single placeholder point at 0. It only draws the horizontal
        // grid and the outside y labels from 0 to 100 in steps of 20. The data chart below turns
        // its own grid and y labels off, so the axis stays fixed while the data scrolls
        // horizontally.
        lineChartViewY.setChartType(ChartView.ChartType.MOCK);
        lineChartViewY.reset();

        // 初始化y轴
        String[] ylabels = {"mock_x"};           // 占位作用
        float[] yaxisValues = {0f};             // 占位作用

        Paint gridPaint = new Paint();
        gridPaint.setColor(ContextCompat.getColor(this, R.color.common_line));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(Tools.fromDpToPx(0.75f));

        LineSet ySet = new LineSet();
        ySet.addEntries(ylabels, yaxisValues);
        ySet.setSmooth(true);
        ySet.setDashed(false);
        ySet.setDots(false)
                .setDotsColor(ContextCompat.getColor(this, R.color.evaluation_diagram_line))
                .setDotsRadius(Tools.fromDpToPx(4f))
                .setDotsStrokeThickness(Tools.fromDpToPx(2f))
                .setDotsStrokeColor(Color.parseColor("#39AC7E"))
                .setColor(Color.parseColor("#39AC7E"))
                .setThickness(Tools.fromDpToPx(3f))
                .beginAt(0)
                .endAt(0);

        lineChartViewY.addData(ySet);
        lineChartViewY.setBorderSpacing(Tools.fromDpToPx(0f))
                .setGrid(ChartView.GridType.HORIZONTAL, gridPaint)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(false)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setAxisBorderValues(0, 100, 20)
                .show();

        LineChartViewForMock lineChartViewByMock = (LineChartViewForMock) findViewById(R.id
                .mock_report_linechart);
        if (lineChartViewByMock == null) {
            return;
        }

        // 每个数据点之间的距离为40dp
        int lineXSpacing = 1200 / 30;
        // The width grows with the number of points. For 8 labels: 40 * 7 = 280dp, plus the 10dp
        // offset below, gives 290dp.
        int lineWidth = lineXSpacing * (labels.length - 1);
        int offset = 0;
        // Charts with at most 7 gaps, that is 8 labels or fewer, get an extra 10dp of width.
        if (labels.length - 1 <= 7) {
            offset = 10;
        }

        // The dp width and a fixed height of 180dp are converted to pixels before being applied as
        // layout params.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) Tools.fromDpToPx
                (lineWidth + offset), (int) Tools.fromDpToPx(180));
        lineChartViewByMock.setLayoutParams(lp);

        // Two lines are declared because two LineSets follow: the user's scores and the top
        // scores.
        lineChartViewByMock.setLineAmount(2);
        lineChartViewByMock.setChartType(ChartView.ChartType.MOCK);
        lineChartViewByMock.reset();

        Paint gridPaintMock = new Paint();
        gridPaintMock.setColor(ContextCompat.getColor(this, R.color.common_line));
        gridPaintMock.setStyle(Paint.Style.STROKE);
        gridPaintMock.setAntiAlias(true);
        gridPaintMock.setStrokeWidth(Tools.fromDpToPx(0.75f));

        // 添加用户分数线
        LineSet lineSet = new LineSet();
        // userScoreValues is paired with labels by position, and the line is drawn from index 0
        // through labels.length - 1.
        lineSet.addEntries(labels, userScoreValues);
        lineSet.setSmooth(false);
        lineSet.setDashed(false);
        lineSet.setDots(true)
                .setDotsColor(Color.parseColor("#39AC7E"))
                .setDotsRadius(Tools.fromDpToPx(2))
                .setDotsStrokeThickness(Tools.fromDpToPx(2))
                .setDotsStrokeColor(Color.parseColor("#39AC7E"))
                .setColor(Color.parseColor("#39AC7E"))
                .setThickness(Tools.fromDpToPx(2))
                .beginAt(0)
                .endAt(labels.length - 1);                      // 用户分数线取全部
        lineChartViewByMock.addData(lineSet);

        // 添加第一名分数线
        LineSet top1Set = new LineSet();
        // topScoreValues uses the same labels and the same full index range as the user's line.
        top1Set.addEntries(labels, topScoreValues);
        top1Set.setSmooth(false);
        top1Set.setDashed(false);
        top1Set.setDots(true)
                .setDotsColor(Color.parseColor("#4E90F5"))
                .setDotsRadius(Tools.fromDpToPx(2))
                .setDotsStrokeThickness(Tools.fromDpToPx(2))
                .setDotsStrokeColor(Color.parseColor("#4E90F5"))
                .setColor(Color.parseColor("#4E90F5"))
                .setThickness(Tools.fromDpToPx(2))
                .beginAt(0)
                .endAt(labels.length - 1);                      // 第一名分数线取全部
        lineChartViewByMock.addData(top1Set);

        lineChartViewByMock.setBorderSpacing(Tools.fromDpToPx(0f))
                .setGrid(ChartView.GridType.NONE, gridPaintMock)  // 取消图表画布网格
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(false)
                .setYLabels(AxisController.LabelPosition.NONE)
                .setAxisBorderValues(0, 100, 20)
                .show();

        // The scroll container exists only after the line chart stub has been inflated above.
        mHSView = (HorizontalScrollView) findViewById(R.id.mock_report_linechart_hs);

        // 使HorizontalScrollView默认显示在屏幕最右侧
        mHSView.post(new Runnable() {
            @Override
            public void run() {
                mHSView.fullScroll(View.FOCUS_RIGHT);
            }
        });

    }

    @Override
    public void showAd(String imageUrl, final int courseId) {
        // The promotion is shown only with a non-null, non-empty image URL and a non-zero course
        // id; otherwise the image view is left as it was.
        if (imageUrl != null && !imageUrl.equals("") && courseId != 0) {
            ImageManager.displayImage(this, imageUrl, mPromoteIv);
            mPromoteIv.setVisibility(View.VISIBLE);

            mPromoteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 需要跳转到模考课程详情页
                    Intent intent = new Intent(MeasureBidReportActivity.this,
                            CourseDetailActivity.class);
                    intent.putExtra("type", "course");
                    intent.putExtra("id", courseId);
                    intent.putExtra("from", "mock_report");
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void showUpAlert(boolean hasRankUp, boolean hasScoreUp) {
        // Does nothing once the activity is finishing, so no dialog is shown on a closing window.
        if (isFinishing())
            return;

        String alertTitle = "恭喜";
        String upMsg = null;

        // The combined message takes precedence. With neither flag set the method returns without
        // showing any dialog.
        if (hasRankUp && hasScoreUp) {
            upMsg = "你的模考分数和排名都提升啦";
        } else if (hasRankUp) {
            upMsg = "你的模考排名提升啦";
        } else if (hasScoreUp) {
            upMsg = "你的模考分数提升啦";
        } else {
            return;
        }

        // The dialog cannot be cancelled, so the user must tap one of its two buttons.
        new AlertDialog.Builder(this)
                .setTitle(alertTitle)
                .setMessage(upMsg)
                .setCancelable(false)
                .setNegativeButton("暗爽就好", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Closing the dialog records a "Share" analytics event with Type set to
                        // "CloseMock".
                        HashMap<String, String> map = new HashMap<>();
                        map.put("Type", "CloseMock");
                        UmengManager.onEvent(MeasureBidReportActivity.this
                                , "Share", map);
                    }
                })
                .setPositiveButton("嘚瑟一下", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button runs the same shareReport path as the menu item.
                        shareReport();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Repeats the model request. The refresh spinner is stopped in showMeasureCondition, and the
     * charts reuse their already inflated views.
     */
    @Override
    public void onRefresh() {
        // 模考智能批改专用，下拉刷新获取数据
        mModel.getData();
    }
}
