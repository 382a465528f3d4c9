/*
 * View callbacks for a withdraw-record list screen, which receives the list adapter, resets the
 * refresh and list state, flags whether more items exist, and shows an empty state.
 */
package com.mitevan.quizbank.common.inviterebate.iview;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.common.inviterebate.adapter.WithdrawRecordListAdapter;

public interface IWithdrawRecordView extends IBaseView {

    /**
     * WithdrawRecordModel
     * @param adapter WithdrawRecordListAdapter
     */
    void fullList(WithdrawRecordListAdapter adapter);

    /**
     * WithdrawRecordModel
     * 用来实现：刷新控件停留在刷新状态以及列表显示最大条数下的设置
     */
    void resetListView();

    /**
     * WithdrawRecordModel
     * @param noMore boolean
     */
    void setNoMore(boolean noMore);

    /**
     * WithdrawRecordModel
     * 使用了showHint的，必须给区分开来
     */
    void showEmptyView();
}
