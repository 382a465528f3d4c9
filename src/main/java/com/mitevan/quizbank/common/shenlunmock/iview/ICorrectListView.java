package com.mitevan.quizbank.common.shenlunmock.iview;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.adapter.MyCorrectionsAdapter;

/**
 * View for the paged corrections list. showEmptyView covers the case where there is nothing to
 * list.
 */
public interface ICorrectListView extends IBaseView {

    /**
     * 显示无更多数据
     */
    @Override
    void setNoMore(boolean status);

    /**
     * 重置 RecyclerView 状态
     */
    @Override
    void resetListView();

    /**
     * 填充 RecyclerView 数据
     * @param mAdapter adapter
     */
    void fullList(MyCorrectionsAdapter mAdapter);

    /**
     * 显示空布局
     */
    void showEmptyView();
}
