/*
 * A Toolbar that hosts one inflated layout and swaps it when create is called again. Item helpers
 * look up child views of that layout by id, and clicks on items registered through setItemOnClick
 * are passed on to a single ICustomToolbarOnClick as the view id. Each item helper does nothing
 * until create has inflated a layout.
 */
package com.mitevan.lib_basic.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.R;

public class CustomToolbar extends Toolbar implements View.OnClickListener {

    /**
     * Receives the id of each clicked item; create with a listener or setItemOnClickListener sets
     * it.
     */
    private ICustomToolbarOnClick mICustomToolbarOnClick;
    /**
     * The current inflated layout; null until the first create.
     */
    private View mView;

    public CustomToolbar(Context context) {
        super(context);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void showToolbar(int layoutId) {
        if (null == mView) {    // 添加 Toolbar
            // The view is inflated with no parent, so the layout's own root params are not applied
            // and MATCH_PARENT is set explicitly below.
            mView = LayoutInflater.from(getContext()).inflate(layoutId, null);
            if (null == mView) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            addView(mView, layoutParams);
        } else {    // 更新 Toolbar
            ViewGroup parent = (ViewGroup) mView.getParent();

            // A layout that has been detached is left as it is and not replaced.
            if (null == parent) {
                return;
            }

            int index = parent.indexOfChild(mView);   // 父布局中 mView 的索引值

            parent.removeView(mView);
            // The replacement takes the old view's index so sibling order is kept, and it is
            // inflated against the parent so its layout params come from the XML.
            mView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            if (null == mView) {
                return;
            }
            parent.addView(mView, index);
        }
    }

    public CustomToolbar create(int layoutId) {
        showToolbar(layoutId);

        return this;
    }

    /**
     * The listener is stored before inflating, but items still need setItemOnClick after this
     * call.
     */
    public CustomToolbar create(int layoutId, ICustomToolbarOnClick customToolbarOnClick) {

        mICustomToolbarOnClick = customToolbarOnClick;
        showToolbar(layoutId);

        return this;
    }

    /**
     * Returns null before create or when the id is not in the current layout.
     */
    public View getItem(int id) {
        if (null == mView) {
            return null;
        }
        return mView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        if (v != null && mICustomToolbarOnClick != null) {
            mICustomToolbarOnClick.customToolbarOnClick(v.getId());
        }
    }

    public void setItemOnClickListener(ICustomToolbarOnClick iCustomToolbarOnClick) {
        this.mICustomToolbarOnClick = iCustomToolbarOnClick;
    }

    /**
     * Only views in the layout current at call time are bound, so after create swaps layouts this
     * must be called again.
     */
    public void setItemOnClick(int id) {
        if (null == mView) {
            return;
        }

        View view = mView.findViewById(id);

        if (null == view) {
            return;
        }

        view.setOnClickListener(this);
    }

    public void setItemVisible(int id, boolean visible) {
        if (null == mView) {
            return;
        }

        View view = mView.findViewById(id);

        if (null == view) {
            return;
        }

        // Hidden items use GONE, so they give up their space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showDevMode() {
        if (null == mView) {
            return;
        }

        // Tints the whole current layout with the red_dev color.
        mView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_dev));
    }
}
