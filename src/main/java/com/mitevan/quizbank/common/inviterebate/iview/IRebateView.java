package com.mitevan.quizbank.common.inviterebate.iview;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.common.inviterebate.adapter.RebateDetailListAdapter;

/**
 * RebateModel hands over the adapter only once, calls resetListView after each non-empty load, and
 * calls showEmptyView when invite_list is null or empty.
 */
public interface IRebateView extends IBaseView {

    /**
     * RebateModel
     * @param adapter RebateDetailListAdapter
     */
    void fullList(RebateDetailListAdapter adapter);

    /**
     * RebateModel
     * 用来实现：刷新控件停留在刷新状态以及列表显示最大条数下的设置
     */
    void resetListView();

    /**
     * RebateModel
     * @param noMore boolean
     */
    void setNoMore(boolean noMore);

    /**
     * RebateModel
     * 使用了showHint的，必须给区分开来
     */
    void showEmptyView();
}
