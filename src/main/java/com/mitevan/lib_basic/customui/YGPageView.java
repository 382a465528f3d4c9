/*
 * Swaps one place in a layout between the original content and empty, loading and error views.
 * Builder.initTargetView takes an Activity, Fragment or View and finds its parent. findParent then
 * moves the content out of that parent and inserts the page view at the same index with the same
 * layout params. The other Builder setters store inflated state layouts on the page view. Each
 * show method clears the frame and adds one state view on the main thread. After adding,
 * handleToolbar wires or removes a toolbar found inside it, and the error view also gets a retry
 * click handler.
 */
package com.mitevan.lib_basic.customui;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mitevan.lib_basic.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class YGPageView extends FrameLayout {

    /**
     * Source-only marker for the int state codes. It lists no allowed values, so it does not limit
     * what callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType{}

    /**
     * State codes understood by show. Any other value only clears the frame.
     */
    public static final int EMPTY_VIEW    = 0x01;
    public static final int LOADING_VIEW  = 0x02;
    public static final int ERROR_VIEW    = 0x03;
    public static final int CONTENT_VIEW  = 0x04;

    private View mContentView;
    private View mEmptyView;
    private View mLoadingView;
    private View mErrorView;

    /**
     * The state view most recently added by show.
     */
    private View mCurrentView;
    private OnRetryListener mRetryListener;
    /**
     * Id of the view inside the error layout that triggers retry. 0 means the whole error view is
     * clickable.
     */
    @IdRes
    private int mClickId;

    /**
     * The Activity, Fragment or View given to the builder. handleToolbar checks its type.
     */
    private Object mTarget;

    public YGPageView(@NonNull Context context) {
        super(context);
    }

    public YGPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YGPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void addCustomView(final View view) {
        // On the main thread the view is added directly; otherwise the work is posted, so addView
        // and handleToolbar run on the UI thread in that order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            addView(view);
            handleToolbar();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    addView(view);
                    handleToolbar();
                }
            });
        }
    }

    private View filterToolbar(ViewGroup parent) {

        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup) {
                filterToolbar((ViewGroup) childView);
            } else if (childView instanceof Toolbar) {
                return childView;
            }
        }
        return null;
    }

    /**
     * Does nothing without a listener, so setOnRetryListener must come before showError. The
     * listener receives the error view, not the clicked child. With mClickId set, the error layout
     * must contain that id.
     */
    private void handleRetry(final View v) {
        if (mRetryListener != null) {
            if (mClickId == 0) {
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRetryListener.retry(v);
                    }
                });
            } else {
                v.findViewById(mClickId).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRetryListener.retry(v);
                    }
                });
            }
        }
    }

    /**
     * Searches child 0 for a view with id toolbar. For an AppCompatActivity target it becomes the
     * support action bar with the up arrow shown. For any other target it is removed from the
     * layout.
     */
    private void handleToolbar() {
        View child = getChildAt(0);
        ViewGroup vg = child instanceof ViewGroup ? (ViewGroup) child : null;
        View toolbar = null;
        if (vg != null) {
            toolbar = vg.findViewById(R.id.toolbar);
        }
        if (toolbar != null && toolbar instanceof Toolbar) {
            if (mTarget instanceof AppCompatActivity) {
                AppCompatActivity activity = (AppCompatActivity) getContext();
                Toolbar tb = (Toolbar) toolbar;
                if (tb == null) {
                    return ;
                }
                activity.setSupportActionBar(tb);
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar == null) {
                    return ;
                }
                actionBar.setDisplayHomeAsUpEnabled(true);
            } else {
                vg.removeView(toolbar);
            }
        }
    }

    private View inflaterView(@LayoutRes int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a null root, the layout root's own layout_ params are dropped. addView then gives
        // it FrameLayout's default params, which match the parent in both dimensions.
        return inflater.inflate(layoutId, null);
    }

    private void show(@ContentType final int contentType) {

        // Off the main thread the same call is posted and this call returns, so the switch below
        // runs only on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    show(contentType);
                }
            });
            return;
        }

        // Leaves exactly one child after the switch, which handleToolbar relies on when it reads
        // child 0.
        removeAllViews();

        switch (contentType) {
            // This state has no built-in layout, so the builder must supply one through setEmpty
            // before showEmpty.
            case EMPTY_VIEW:
                mCurrentView = mEmptyView;
                addCustomView(mCurrentView);
                break;

            case LOADING_VIEW:
                // Built-in layouts are inflated on first use and cached, so repeated calls reuse
                // one view unless the builder already set one.
                if (mLoadingView == null) {
                    mLoadingView = inflaterView(R.layout.yg_toolbar_progressbar);
                }
                mCurrentView = mLoadingView;
                addCustomView(mCurrentView);
                break;

            case ERROR_VIEW:
                if (mErrorView == null) {
                    mErrorView = inflaterView(R.layout.yg_toolbar_error);
                }
                mCurrentView = mErrorView;
                addCustomView(mCurrentView);
                // Runs on every showError and replaces the previous listener on the same view.
                handleRetry(mErrorView);
                break;

            case CONTENT_VIEW:
                // The view that findParent took out of the original parent.
                mCurrentView = mContentView;
                addCustomView(mCurrentView);
                break;
        }
    }

    public void setClickId(@IdRes int id) {
        mClickId = id;
    }

    public void setOnRetryListener(OnRetryListener retryListener) {
        mRetryListener = retryListener;
    }

    public void showContent() {
        show(CONTENT_VIEW);
    }

    public void showEmpty() {
        show(EMPTY_VIEW);
    }

    public void showError() {
        show(ERROR_VIEW);
    }

    public void showLoading() {
        show(LOADING_VIEW);
    }

    public interface OnRetryListener {
        void retry(View view);
    }

    /**
     * Creates a page view in place of existing content. An initTargetView call must come first
     * because it sets contentParent, mPageView and mInflater. Every other method throws while
     * contentParent is still null.
     */
    public static class Builder {

        private LayoutInflater mInflater;
        private YGPageView    mPageView;
        private ViewGroup     contentParent;
        private Object        target;

        public YGPageView build() {

            if (contentParent == null) {
                throw new RuntimeException("contentParent is null !");
            }
            return mPageView;
        }

        /**
         * For a View target, index is that view's position in its parent; otherwise the content is
         * the parent's first child at index 0. Example: children [header, list, footer] with list
         * as target give index 1, so the page view takes list's slot and its layout params.
         */
        public Builder findParent() {

            if (contentParent == null) {
                throw new RuntimeException("contentParent is null !");
            }

            int index = 0;
            View childView = null;

            if (target instanceof View) {
                childView = (View) target;
                int childCount = contentParent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (contentParent.getChildAt(i) == childView) {
                        index = i;
                        break;
                    }
                }
            } else {
                childView = contentParent.getChildAt(0);
            }

            mPageView.mContentView = childView;
            // The content is detached here so that show(CONTENT_VIEW) can later add it inside the
            // page view.
            contentParent.removeView(childView);
            // 用原内容视图的位置和布局参数替换为页面视图
            contentParent.addView(mPageView, index, childView.getLayoutParams());
            return this;
        }

        public Builder initTargetView(Activity target) {
            if (target == null) return this;
            this.target = target;
            mPageView = new YGPageView(target);
            mInflater = LayoutInflater.from(target);
            mPageView.mTarget = target;
            // For an Activity this is the window's content container, whose first child is the
            // layout given to setContentView.
            contentParent = (ViewGroup) target.findViewById(android.R.id.content);
            return findParent();
        }

        public Builder initTargetView(Fragment target) {
            if (target == null) return this;
            this.target = target;
            mPageView = new YGPageView(target.getActivity());
            mInflater = LayoutInflater.from(target.getActivity());
            mPageView.mTarget = target;
            // getView must already return the fragment's root, so this runs only after the
            // fragment has created its view.
            contentParent = (ViewGroup) target.getView().getParent();
            return findParent();
        }

        public Builder initTargetView(View target) {
            if (target == null) return this;
            this.target = target;
            mPageView = new YGPageView(target.getContext());
            mInflater = LayoutInflater.from(target.getContext());
            mPageView.mTarget = target;
            contentParent = (ViewGroup) target.getParent();
            return findParent();
        }

        public Builder setEmpty(@LayoutRes int layoutId) {

            if (contentParent == null) {
                throw new RuntimeException("contentParent is null !");
            }
            // Inflated without a parent and stored directly on the page view, replacing any
            // built-in layout for this state.
            mPageView.mEmptyView = mInflater.inflate(layoutId, null);
            return this;
        }

        public Builder setError(@LayoutRes int layoutId) {

            if (contentParent == null) {
                throw new RuntimeException("contentParent is null !");
            }
            mPageView.mErrorView = mInflater.inflate(layoutId, null);
            return this;
        }

        public Builder setLoading(@LayoutRes int layoutId) {

            if (contentParent == null) {
                throw new RuntimeException("contentParent is null !");
            }
            mPageView.mLoadingView = mInflater.inflate(layoutId, null);
            return this;
        }

        public Builder setClickId(@IdRes int clickId) {

            if (contentParent == null) {
                throw new RuntimeException("contentParent is null !");
            }
            mPageView.mClickId = clickId;
            return this;
        }
    }
}
