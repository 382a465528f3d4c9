/*
 * Vertical XRecyclerView that gets a linear layout manager at construction. Its vertical divider
 * decoration is created up front but attached only when a divider is set.
 */
package com.mitevan.lib_basic.customui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class YGListView extends XRecyclerView {

    /**
     * Created once in the constructor and shared by both setDivider overloads.
     */
    private YGDividerItemDecoration decoration;

    public YGListView(Context context) {
        this(context, null);
    }

    public YGListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YGListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout manager must exist before the list can lay out any items.
        addLayoutManager(context);

        decoration = new YGDividerItemDecoration(context, YGDividerItemDecoration.VERTICAL_LIST);
    }

    // 添加布局管理器
    private void addLayoutManager(Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(manager);
    }

    /**
     * Replaces the drawable on the shared decoration and then registers that decoration with the
     * list.
     */
    public void setDivider(Drawable drawable) {
        decoration.setDivider(drawable);
        addItemDecoration(decoration);
    }

    public void setDivider(@DrawableRes int res) {
        decoration.setDivider(res);
        addItemDecoration(decoration);
    }
}
