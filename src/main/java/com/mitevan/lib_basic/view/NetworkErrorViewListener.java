package com.mitevan.lib_basic.view;

/**
 * Called when the network error view is tapped, to load again.
 */
public interface NetworkErrorViewListener {

    void onRefresh();
}
