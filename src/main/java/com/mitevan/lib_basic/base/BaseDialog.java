/*
 * DialogFragment base that inflates the subclass layout, then calls initView, initEvent and
 * initData, in that order, once the activity is created. Each onStart pins the window to the
 * bottom at full screen width with a transparent background and the CalendarDialog animation
 * style. If getLayout returns 0, no view is made and the three init hooks never run. An optional
 * listener is told on every resume.
 */
package com.mitevan.lib_basic.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mitevan.lib_basic.R;

/**
 * 对话框基类,不依赖BaseFragment,供模块使用
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * Stored in onAttach; null before the fragment is attached.
     */
    protected Context mContext;
    protected Window mWindow;
    /**
     * Inflated in onCreateView; null when getLayout is 0, so findViewById then returns null.
     */
    protected View mParentView;

    private OnShowingListener mOnShowingListener;

    @LayoutRes
    public abstract int getLayout();

    public final <T extends View> T findViewById(@IdRes int viewId) {

        return mParentView == null ? null : (T) mParentView.findViewById(viewId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // A zero layout means there are no views to set up, so the init hooks are skipped.
        if (getLayout() == 0)
            return;

        initView();
        initEvent();
        initData();
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        this.mContext = context;
    }

    @SuppressWarnings("ConstantConditions")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The title feature is requested before the view is returned, while the dialog's content
        // is not yet set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getLayout() != 0)
            mParentView = inflater.inflate(getLayout(), null);

        return mParentView;
    }

    @Override
    public void onResume() {

        super.onResume();
        // The listener fires on every resume, e.g. after returning from the background, not only
        // the first time the dialog is shown.
        if (mOnShowingListener != null)
            mOnShowingListener.show();
    }

    @Override
    public void onStart() {

        super.onStart();

        mWindow = getDialog().getWindow();
        // 设置背景透明
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // 设置动画
        mWindow.setWindowAnimations(R.style.CalendarDialog);

        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // The width is set to the screen width in pixels, e.g. 1080 on a 1080-pixel display,
        // whatever the layout asks for.
        params.width = getResources().getDisplayMetrics().widthPixels;
        mWindow.setAttributes(params);
    }

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 初始化Event
     */
    public abstract void initEvent();

    /**
     * 初始化Data
     */
    public abstract void initData();

    /**
     * 设置展示监听
     * @param listener OnShowingListener
     */
    public void setOnShowingListener(OnShowingListener listener) {

        this.mOnShowingListener = listener;
    }

    public interface OnShowingListener {

        void show();
    }
}
