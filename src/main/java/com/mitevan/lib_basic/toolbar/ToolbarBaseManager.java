/*
 * Base for classes that configure a CustomToolbar; showToolbar runs onCreate, initView and
 * initListener in order. Subclasses also handle clicks and decide how hideView and showView act on
 * items by view id.
 */
package com.mitevan.lib_basic.toolbar;

import android.view.View;

public abstract class ToolbarBaseManager implements View.OnClickListener {

    public CustomToolbar mCustomToolbar;
    public ICustomToolbarOnClick mICustomToolbarOnClick;

    public ToolbarBaseManager(CustomToolbar customToolbar) {
        this.mCustomToolbar = customToolbar;
    }

    public ToolbarBaseManager(CustomToolbar customToolbar, ICustomToolbarOnClick iCustomToolbarOnClick) {
        this.mCustomToolbar = customToolbar;
        this.mICustomToolbarOnClick = iCustomToolbarOnClick;
    }

    /**
     * 子类要实现 onClick 方法
     */

    public void showToolbar() {
        // Layout creation comes first so initView and initListener can find items.
        onCreate();
        initView();
        initListener();
    }

    public abstract void onCreate();

    public abstract void initView();

    public abstract void initListener();

    public abstract void hideView(int viewId);

    public abstract void showView(int viewId);


}
