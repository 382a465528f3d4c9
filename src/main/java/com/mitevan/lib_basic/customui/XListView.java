/*
 * Adds a pull-down header and a tappable footer to a ListView, and turns touch and scroll events
 * into refresh and load-more calls on an IXListViewListener. The header's height request is the
 * pull state: onTouchEvent grows it by the finger's travel while the list is at its top. On
 * release it either opens a refresh at the ready height or collapses. A load-more is refused while
 * a refresh runs, and only one load runs at a time. The caller ends each state with stopRefresh or
 * stopLoadMore.
 */
package com.mitevan.lib_basic.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more at its end. Pulling the list down from its top
 * past the header height and releasing asks the listener to refresh; the footer, tapped or
 * scrolled to, asks it to load more. stopRefresh and stopLoadMore end the two states.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger travel is divided by this before it is added to the header, so a 90 px drag opens the
     * header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderView;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private int mHeaderReadyHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private TextView mFooterView;
    private boolean mFooterAdded = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;

    /**
     * -1 means no reference point. The next touch event takes its raw Y as the start, so the first
     * move after a reset gives a delta of 0.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // Registers the list as its own scroll listener so that onScrollStateChanged can trigger
        // load-more.
        super.setOnScrollListener(this);
        // The header must be pulled past this height to refresh: 60 dp in pixels, for example 120
        // px on a density-2 screen.
        mHeaderReadyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderView.addView(mHeaderHint);
        mHeaderView.addView(mHeaderTime);
        // A list measures a header of height 0 to its content, so the header sits in a wrapper that holds it at 0.
        LinearLayout header = new LinearLayout(context);
        header.addView(mHeaderView, LayoutParams.MATCH_PARENT, 0);
        // Not selectable, so a tap on the header row is not reported as an item click.
        addHeaderView(header, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        // A quarter of the ready height, 15 dp, goes above and below the footer text.
        int padding = mHeaderReadyHeight / 4;
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterView.setText("查看更多");
        // Stays hidden until setPullLoadEnable(true).
        mFooterView.setVisibility(GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after any header the caller added.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Turning pull refresh off also closes any open header.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Disabling clears a running load so that a later enable can load again. Either way the
        // footer label returns to its idle text.
        if (!enable) {
            mPullLoading = false;
        }
        mFooterView.setText("查看更多");
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        mHeaderHint.setText("下拉刷新");
        // Collapses the header fully, whatever its height was.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        // The footer stays visible; only its label changes back.
        mFooterView.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    private int getHeaderHeight() {
        // Reads the height request rather than the measured height, so it reflects setHeaderHeight
        // at once.
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
        // Clamped at 0, so an upward drag on a partly open header closes it without going
        // negative.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private void startLoadMore() {
        // The footer tap and the idle-scroll check both come through here. Only one load runs at a
        // time, and none runs during a refresh or while load-more is off.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            // A second finger landing or lifting resets the reference, so the gap between the two
            // fingers is not read as a pull.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mLastY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pulls only while the first row, the header wrapper, is visible. Once the header
                // is open, upward moves shrink it again.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // A 36 px move adds 20 px. The int cast drops the fraction of each move
                    // separately.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
                    mHeaderHint.setText(getHeaderHeight() > mHeaderReadyHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the list at its top while the header grows. Returning true stops
                    // ListView from scrolling with the same move.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Up, cancel and any other action end the gesture.
                mLastY = -1;
                // Only a header opened by a pull is settled here. During a refresh the header
                // stays at the ready height until stopRefresh.
                if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
                    if (getHeaderHeight() > mHeaderReadyHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在加载...");
                        // Snaps to the ready height so the header stays open, showing the loading
                        // label, for the length of the refresh.
                        setHeaderHeight(mHeaderReadyHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Every event still reaches ListView, apart from the pull moves that returned earlier, so
        // taps and flings work as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Coming to rest with the footer in view loads the next page.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            // getCount counts the header and footer rows, so once the footer is added the last
            // position is the footer row.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Receives the refresh and the load-more requests of the list.
     */
    public interface IXListViewListener {

        /**
         * Called when the header is released past the ready height.
         */
        void onRefresh();

        /**
         * Called from a footer tap or from the list coming to rest at its end, once per load until
         * stopLoadMore.
         */
        void onLoadMore();
    }
}
