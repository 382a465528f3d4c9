/*
 * Declares what a paged estimate-score list accepts: its item adapter, an empty state, a reset and
 * a no-more flag.
 */
package com.mitevan.quizbank.iview;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.common.estimatescore.adapter.EstimateScoreListAdapter;

public interface IEstimateScoreListView extends IBaseView {
    void fullList(EstimateScoreListAdapter adapter);
    void showEmptyView();
    void resetListView();
    void setNoMore(boolean noMore);
}
