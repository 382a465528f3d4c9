// Stand-in for XRecyclerView: a RecyclerView with a refresh-header row, header views, a load-more footer and refresh / load-more callbacks.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter set here is wrapped: row 0 is the refresh header (no height while idle), then the
 * added header views, then the adapter's rows, then the footer while loading more is enabled. So
 * an adapter position is one ahead of the adapter's own index, plus one per header view.
 * Notifications of the wrapped adapter are passed on with their positions unchanged.
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int HEADER_INIT_INDEX = 10002;

    private final List<View> mHeaderViews = new ArrayList<>();
    private View mRefreshHeader;
    private TextView mFootView;
    private View mEmptyView;

    private Adapter mAdapter;
    private WrapAdapter mWrapAdapter;
    private final AdapterDataObserver mDataObserver = new DataObserver();
    private LoadingListener mLoadingListener;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    private boolean isRefreshing = false;
    private String loadingHint = "正在加载...";
    private String noMoreHint = "没有更多了";
    private float mDownY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The refresh header is an empty view with no height, so nothing shows while the list is
        // pulled, unlike the library, whose header follows the finger and shows an arrow and the
        // refresh state.
        mRefreshHeader = new View(context);
        mRefreshHeader.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // The footer here is a plain TextView that shows only the hint text, unlike the library's
        // footer, which also shows a progress indicator while more is loading.
        mFootView = new TextView(context);
        mFootView.setGravity(Gravity.CENTER);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        mFootView.setPadding(0, padding, 0, padding);
        mFootView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFootView.setVisibility(GONE);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            mFootView.setVisibility(GONE);
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setFootViewText(String loading, String noMore) {
        loadingHint = loading;
        noMoreHint = noMore;
        updateFootView();
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        mDataObserver.onChanged();
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        updateFootView();
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        updateFootView();
    }

    public void refreshComplete() {
        isRefreshing = false;
        setNoMore(false);
    }

    public void reset() {
        setNoMore(false);
        loadMoreComplete();
        refreshComplete();
    }

    private void updateFootView() {
        if (isNoMore) {
            mFootView.setText(noMoreHint);
            mFootView.setVisibility(VISIBLE);
        } else if (isLoadingData) {
            mFootView.setText(loadingHint);
            mFootView.setVisibility(VISIBLE);
        } else {
            mFootView.setVisibility(GONE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        mDataObserver.onChanged();
    }

    /**
     * Takes the index in the adapter's own list and refreshes that row below the headers.
     */
    public void notifyItemChanged(int position) {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyItemChanged(position + mWrapAdapter.getHeadersCount());
        }
    }

    /**
     * The adapter that was set, not the wrapper around it.
     */
    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * At rest on the last row, with loading more enabled and not done, the footer shows the
     * loading text and onLoadMore runs.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData
                || !loadingMoreEnabled || isNoMore || isRefreshing) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (layoutManager.getChildCount() > 0 && lastVisible >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            isLoadingData = true;
            updateFootView();
            mLoadingListener.onLoadMore();
        }
    }

    /**
     * A downward pull that starts and ends with the list at its top runs onRefresh.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Refresh is decided only when the finger lifts. The distance is measured from a touch
        // that began at the top and must be over four times the touch slop. The library's header
        // instead grows as the finger moves, and refresh starts on release once it has been pulled
        // past its full height.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = canScrollVertically(-1) ? -1 : ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float pulled = mDownY < 0 ? 0 : ev.getY() - mDownY;
                mDownY = -1;
                int threshold = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4;
                if (pulled > threshold && pullRefreshEnabled && !isRefreshing && !canScrollVertically(-1)
                        && mLoadingListener != null) {
                    isRefreshing = true;
                    mLoadingListener.onRefresh();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
            if (mEmptyView != null) {
                boolean empty = mAdapter == null || mAdapter.getItemCount() == 0;
                mEmptyView.setVisibility(empty ? VISIBLE : GONE);
                setVisibility(empty ? GONE : VISIBLE);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private int getHeadersCount() {
            return mHeaderViews.size() + 1;
        }

        private boolean isFooter(int position) {
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return getHeadersCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        /**
         * In a grid the headers and the footer take a whole row.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position < getHeadersCount() || isFooter(position) ? grid.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < getHeadersCount()) {
                return HEADER_INIT_INDEX + position - 1;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - getHeadersCount());
        }

        @Override
        public long getItemId(int position) {
            int adjPosition = position - getHeadersCount();
            if (adjPosition >= 0 && adjPosition < adapter.getItemCount()) {
                return adapter.getItemId(adjPosition);
            }
            return NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(mRefreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFootView);
            }
            if (viewType >= HEADER_INIT_INDEX && viewType - HEADER_INIT_INDEX < mHeaderViews.size()) {
                return new SimpleViewHolder(mHeaderViews.get(viewType - HEADER_INIT_INDEX));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int adjPosition = position - getHeadersCount();
            if (adjPosition >= 0 && adjPosition < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, adjPosition);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            int adjPosition = position - getHeadersCount();
            if (adjPosition >= 0 && adjPosition < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, adjPosition, payloads);
            }
        }
    }
}
