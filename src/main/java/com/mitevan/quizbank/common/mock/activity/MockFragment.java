/*
 * Shows one mock-exam category's report: a score line chart above two lists, "past periods" and
 * "my joined", that a pair of tab labels switch between. MockReportModel is created with this
 * fragment as its IMockReport view, so it loads data for the category in mType and calls back with
 * built adapters, chart arrays or empty-state requests. The layout is inflated once and cached in
 * mView, and each callback writes into the views bound by initView. Tab clicks are forwarded to
 * the host MockReportActivity's own tab views, and EventBus events about paper downloads refresh
 * both lists' adapters.
 */
package com.mitevan.quizbank.common.mock.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.PaperDownloadFinishDialog;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.base.BaseFragment;
import com.mitevan.lib_basic.customui.YGListView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.mock.adapter.MockItemJoinAdapter;
import com.mitevan.quizbank.common.mock.adapter.MockItemPastPeriodAdapter;
import com.mitevan.quizbank.common.mock.model.MockReportModel;
import com.mitevan.quizbank.common.mock.view.IMockReport;
import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartViewForMock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IMockReport, so the model drives what is shown, and handles its own tab and join
 * clicks.
 */
public class MockFragment extends BaseFragment implements View.OnClickListener,IMockReport {
    /**
     * Set in onAttach; it is cast to MockReportActivity when tab clicks are forwarded, so the host
     * must be that activity.
     */
    private Activity mActivity;
    private LinearLayout mllNoData,mllTab,mllTip;
    private YGListView mLvPastPeriod;
    private YGListView mLvJoin;
    private TextView mTvLastPeriod;
    private TextView mTvMyJoin;
    private TextView mTvMockTip,mTvNoHistoryMockTip,mTvJoin;

    /**
     * Category read from the "type" argument in onCreate and passed to the model in initData.
     */
    private String mType;
    private MockReportModel mModel;
    /**
     * Cached root view, so later onCreateView calls return it without inflating again or
     * reloading.
     */
    private View mView;
    private HorizontalScrollView mHSView;

    /**
     * Runs after initView in onCreateView, so every view the model's callbacks write into is
     * already bound.
     */
    private void initData() {
        mModel = new MockReportModel(getActivity(), this);
        mModel.setCategory(mType);
        mModel.getData();
    }

    /**
     * Both lists get the same setup: no load-more, no nested scrolling and the same divider, since
     * the fragment scrolls as a whole.
     */
    private void initView() {
        mTvLastPeriod = (TextView) mView.findViewById(R.id.tv_last_period);
        mTvMyJoin = (TextView) mView.findViewById(R.id.tv_my_join);
        mTvMockTip = (TextView) mView.findViewById(R.id.tv_mock_tip);
        mTvNoHistoryMockTip = (TextView) mView.findViewById(R.id.tv_no_history_mock_tip);
        mllNoData = (LinearLayout) mView.findViewById(R.id.ll_no_data);
        mTvJoin = (TextView) mView.findViewById(R.id.tv_join);
        mllTab = (LinearLayout) mView.findViewById(R.id.ll_tab);
        mllTip = (LinearLayout) mView.findViewById(R.id.ll_tip);
        mTvLastPeriod.setOnClickListener(this);
        mTvMyJoin.setOnClickListener(this);
        mTvJoin.setOnClickListener(this);
        mLvPastPeriod = (YGListView) mView.findViewById(R.id.rv_past_period);
        mLvPastPeriod.setHasFixedSize(true);
        mLvPastPeriod.setLoadingMoreEnabled(false);
        mLvPastPeriod.setNestedScrollingEnabled(false);
        mLvPastPeriod.setDivider(R.drawable.custom_divider_height);

        mLvJoin = (YGListView) mView.findViewById(R.id.rv_join);
        mLvJoin.setHasFixedSize(true);
        mLvJoin.setLoadingMoreEnabled(false);
        mLvJoin.setNestedScrollingEnabled(false);
        mLvJoin.setDivider(R.drawable.custom_divider_height);

        // Selects the past-period tab by default before any adapter is set, and also forwards that
        // tab click to the host activity.
        mTvLastPeriod.callOnClick();
    }

    /**
     * Stores the category under "type"; onCreate reads it back, so the fragment expects to be
     * built here.
     */
    public static MockFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        MockFragment fragment = new MockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 第一次下载套卷时弹窗，之后只提示
    private void showPaperSavedTip() {
        // When the flag has not yet been stored as true, the dialog is shown once and the flag
        // saved; every later download gets only the toast.
        boolean isFirstTime = SharedUtil.getBoolean("first_time_show_paper_download_dialog");
        if (!isFirstTime) {
            PaperDownloadFinishDialog.Builder builder = new PaperDownloadFinishDialog.Builder(mActivity);
            builder.show();
            SharedUtil.putData("first_time_show_paper_download_dialog", true);
        } else {
            ToastManager.showToast(ContextUtil.getContext(), "已下载，请在我的-练习记录-试卷缓存中查看");
        }
    }

    @Override
    public void fullMockPracticeList(MockItemJoinAdapter joinAdapter) {
        // The model builds the adapter, and the fragment only attaches it to the list.
        mLvJoin.setAdapter(joinAdapter);
    }

    @Override
    public void fullPastPeriodList(MockItemPastPeriodAdapter pastPeriodAdapter) {
        mLvPastPeriod.setAdapter(pastPeriodAdapter);
    }

    @Override
    public void showEmptyLineChart() {
        // Hides the chart container and shows the shared no-data layout in its place.
        mView.findViewById(R.id.mock_report_line_chart_view).setVisibility(View.GONE);
        mllNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyMockPracticeView() {

    }

    @Override
    public void showEmptyPastPeriodView() {
        // With no past periods, the tabs, both lists, the join button and the tip all go, and only
        // the no-data layout is shown, with its own text.
        mllTab.setVisibility(View.GONE);
        mLvJoin.setVisibility(View.GONE);
        mLvPastPeriod.setVisibility(View.GONE);
        mTvJoin.setVisibility(View.GONE);
        mllTip.setVisibility(View.GONE);
        mTvNoHistoryMockTip.setText("即将开启，敬请期待");
        mllNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void goneJoinBtn() {
        mTvJoin.setVisibility(View.GONE);
    }


    /**
     * True when the joined list is visible, meaning the "my join" tab is selected; false before
     * the view exists.
     */
    public boolean isJoinBtn() {
        if (mLvJoin==null) {
            return false;
        }else {
            return mLvJoin.getVisibility()== View.VISIBLE;
        }
    }


    /**
     * Switches tabs only when the current list doesn't already match the request. A call that
     * arrives after onClick has set visibility therefore clicks nothing, and the two tabs don't
     * keep re-clicking each other.
     */
    public void onBtnClick(boolean mMyJoin){
        if (mLvJoin==null) {
            return;
        }
        if (mMyJoin){
            if (mLvJoin.getVisibility() != View.VISIBLE) {
                mTvMyJoin.callOnClick();
            }
        }else {
            if (mLvJoin.getVisibility() == View.VISIBLE) {
                mTvLastPeriod.callOnClick();
            }
        }
    }

    @Override
    public void showLineChart(final String[] arr, final float[] arrlocal, final float[] arrOnline) {
        mllNoData.setVisibility(View.GONE);
        View mView_real = mView.findViewById(R.id.mock_report_line_chart_view);
        mView_real.setVisibility(View.VISIBLE);
        mView_real.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));

        // This fixed chart holds a single dummy point and draws the horizontal grid and outside
        // labels, while the scrollable chart below draws the real lines with no grid; both get the
        // same setAxisBorderValues(0, 100, 20) call and must stay in step.
        LineChartViewForMock mLineViewY = (LineChartViewForMock) mView.findViewById(R.id.mock_report_linechart_y);
        // Returns quietly when the layout has no fixed chart, leaving the scrolling chart undrawn
        // as well.
        if (mLineViewY == null) return;

        mLineViewY.setChartType(ChartView.ChartType.MOCK);
        mLineViewY.reset();

        // A single point at value 0 gives the fixed chart data to lay out, so it can draw its grid
        // and y labels; beginAt(0).endAt(0) and setDots(false) keep the point from showing as a
        // line.
        String[] position = new String[]{"mock_x"};
        float[] position_data = new float[]{0f};
        Paint mPaint_Y = new Paint();
        mPaint_Y.setColor(ContextCompat.getColor(mActivity, R.color.common_line));
        mPaint_Y.setStyle(Paint.Style.STROKE);
        mPaint_Y.setAntiAlias(true);
        mPaint_Y.setStrokeWidth(Tools.fromDpToPx(.75f));
        LineSet mLineSet_Y = new LineSet();
        mLineSet_Y.addEntries(position, position_data);
        mLineSet_Y.setSmooth(true);
        mLineSet_Y.setDashed(false);
        mLineSet_Y.setDots(false)
                .setDotsColor(ContextCompat.getColor(mActivity, R.color.evaluation_diagram_line))
                .setDotsRadius(Tools.fromDpToPx(4f))
                .setDotsStrokeThickness(Tools.fromDpToPx(2f))
                .setDotsStrokeColor(Color.parseColor("#39AC7E"))
                .setColor(Color.parseColor("#39AC7E"))
                .setThickness(Tools.fromDpToPx(3f))
                .beginAt(0)
                .endAt(0);

        mLineViewY.addData(mLineSet_Y);

        mLineViewY.setBorderSpacing(Tools.fromDpToPx(0f))
                .setGrid(ChartView.GridType.HORIZONTAL, mPaint_Y)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(false)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setAxisBorderValues(0, 100, 20)
                .show();

        LineChartViewForMock mLineView = (LineChartViewForMock) mView.findViewById(R.id.mock_report_linechart);
        if (mLineView == null) return;

        //拖动宽度
        int width = arr.length == 1 ? 0 : (arr.length - 1) * 1200 / 30;
        // Up to 8 labels get 10 dp more: 8 labels give 280 + 10 = 290 dp, and 1 label gives 10 dp.
        if (arr.length - 1 <= 7) width += 10;
        // Sets the width in dp converted to pixels, with a fixed height of 180 dp, which makes the
        // chart wider than the screen when there are many periods so the HorizontalScrollView can
        // scroll it.
        mLineView.setLayoutParams(new LinearLayout.LayoutParams((int) Tools.fromDpToPx(width), (int) Tools.fromDpToPx(180f)));

        // Two line sets are added below, arrlocal in green and arrOnline in blue.
        mLineView.setLineAmount(2);
        mLineView.setChartType(ChartView.ChartType.MOCK);
        mLineView.reset();

        Paint mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(mActivity, R.color.common_line));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(Tools.fromDpToPx(.75f));

        LineSet mLineSet = new LineSet();
        mLineSet.addEntries(arr, arrlocal);

        mLineSet.setSmooth(false);
        mLineSet.setDashed(false);
        // endAt(arr.length - 1) draws the line across every label, from the first to the last.
        mLineSet.setDots(true)
                .setDotsColor(Color.parseColor("#39AC7E"))
                .setDotsRadius(Tools.fromDpToPx(2f))
                .setDotsStrokeThickness(Tools.fromDpToPx(2f))
                .setDotsStrokeColor(Color.parseColor("#39AC7E"))
                .setColor(Color.parseColor("#39AC7E"))
                .setThickness(Tools.fromDpToPx(2f))
                .beginAt(0)
                .endAt(arr.length - 1);

        mLineView.addData(mLineSet);

        LineSet mLineSet2 = new LineSet();
        mLineSet2.addEntries(arr, arrOnline);

        mLineSet2.setSmooth(false);
        mLineSet2.setDashed(false);
        mLineSet2.setDots(true)
                .setDotsColor(Color.parseColor("#4E90F5"))
                .setDotsRadius(Tools.fromDpToPx(2f))
                .setDotsStrokeThickness(Tools.fromDpToPx(2f))
                .setDotsStrokeColor(Color.parseColor("#4E90F5"))
                .setColor(Color.parseColor("#4E90F5"))
                .setThickness(Tools.fromDpToPx(2f))
                .beginAt(0)
                .endAt(arr.length - 1);

        mLineView.addData(mLineSet2);

        // No grid and no y labels here; the fixed chart above supplies both, so this one shows
        // only the lines and the x labels.
        mLineView.setBorderSpacing(Tools.fromDpToPx(0f))
                .setGrid(ChartView.GridType.NONE, mPaint)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(false)
                .setYLabels(AxisController.LabelPosition.NONE)
                .setAxisBorderValues(0, 100, 20)
                .show();


        mHSView = (HorizontalScrollView) mView.findViewById(R.id.mock_report_linechart_hs);
        // Posted so the scroll runs after layout has applied the new width; fullScroll then shows
        // the rightmost, latest points first.
        mHSView.post(new Runnable() {
            @Override
            public void run() {
                mHSView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
        // Each tab swaps colours and tip text and shows its own list, then forwards the click to
        // the activity's matching tab.
        switch (v.getId()) {
            case R.id.tv_last_period://往期
                mTvMyJoin.setTextColor(Color.parseColor("#333333"));
                mTvLastPeriod.setTextColor(Color.parseColor("#FFFFFF"));
                mTvMyJoin.setBackgroundColor(Color.parseColor("#FFFFFF"));
                mTvLastPeriod.setBackgroundColor(Color.parseColor("#3AAD7F"));
                mTvMockTip.setText("可多次练习，不会记入历史记录");
                mLvPastPeriod.setVisibility(View.VISIBLE);
                mLvJoin.setVisibility(View.GONE);
                ((MockReportActivity)mActivity).tv_last_period.callOnClick();
                break;
            case R.id.tv_my_join://我的报名
                mTvMyJoin.setTextColor(Color.parseColor("#FFFFFF"));
                mTvLastPeriod.setTextColor(Color.parseColor("#333333"));
                mTvMyJoin.setBackgroundColor(Color.parseColor("#3AAD7F"));
                mTvLastPeriod.setBackgroundColor(Color.parseColor("#FFFFFF"));
                mTvMockTip.setText("显示你的模考记录，不会被练习覆盖");
                mLvJoin.setVisibility(View.VISIBLE);
                mLvPastPeriod.setVisibility(View.GONE);
                ((MockReportActivity)mActivity).tv_my_join.callOnClick();
                // The "no records" toast appears when the joined list has no adapter yet or its
                // adapter is empty.
                if (mLvJoin.getAdapter()==null||mLvJoin.getAdapter().getItemCount()==0){
                    ToastManager.showToast(mActivity, "没有记录");
                }
                break;
            case R.id.tv_join://立即报名
                // The join button only closes the host activity.
                mActivity.finish();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was made without newInstance, because getArguments() is then
        // null.
        mType = getArguments().getString("type");
        EventBus eventBus = EventBus.getDefault();
        // The isRegistered check matters because EventBus throws when the same subscriber
        // registers twice; onDestroy unregisters it.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflation, binding and the data load happen only on the first call, and the cached view
        // is returned afterwards.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_mock_report, container, false);
            initView();
            initData();
        }

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus eventBus = EventBus.getDefault();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Delivered on the main thread, so the adapter notifications and toasts run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventMsg(EventMsg eventMsg) {
        if (26246 == eventMsg.getCode()) { // 下载套卷成功
            // The saved-paper tip is shown only once the past-period list is bound, even when that
            // list has no adapter yet; the joined list is refreshed too, but it shows no tip.
            if (mLvPastPeriod != null) {
                RecyclerView.Adapter adapter = mLvPastPeriod.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                showPaperSavedTip();
            }
            if (mLvJoin != null) {
                RecyclerView.Adapter adapter = mLvJoin.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }else if (eventMsg.getCode()==26224){//试卷下载失败
            // The failure toast uses the application context, so it doesn't depend on the fragment
            // still being attached.
            ToastManager.showToast(ContextUtil.getContext(), "下载失败，请联系客服");
        }
    }
}
