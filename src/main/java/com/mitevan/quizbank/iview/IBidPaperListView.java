/*
 * Declares list-screen callbacks: fill with a BidAdapter, show empty, reset, and flag that no more
 * items exist.
 */
package com.mitevan.quizbank.iview;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.adapter.BidAdapter;

public interface IBidPaperListView extends IBaseView {
    void fullList(BidAdapter adapter);
    void showEmptyView();
    void resetListView();
    void setNoMore(boolean noMore);
}
