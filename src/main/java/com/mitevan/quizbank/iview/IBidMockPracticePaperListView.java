/*
 * Declares what a paged list screen accepts: an item adapter, an empty state, a reset and a
 * no-more flag.
 */
package com.mitevan.quizbank.iview;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.common.mock.adapter.BidMockItemPastPeriodAdapter;

public interface IBidMockPracticePaperListView extends IBaseView {
    void fullList(BidMockItemPastPeriodAdapter adapter);
    void showEmptyView();
    void resetListView();
    void setNoMore(boolean noMore);
}
