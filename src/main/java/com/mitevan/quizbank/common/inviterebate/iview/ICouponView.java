package com.mitevan.quizbank.common.inviterebate.iview;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.common.inviterebate.adapter.CouponListAdapter;

/**
 * CouponModel calls fullList once, when the first non-empty list arrives. After that, every
 * non-empty load only calls resetListView.
 */
public interface ICouponView extends IBaseView {

    /**
     * CouponModel
     * @param adapter CouponListAdapter
     */
    void fullList(CouponListAdapter adapter);

    /**
     * CouponModel
     * @param desc String
     */
    void showCouponDesc(String desc);

    /**
     * CouponModel
     * 用来实现：刷新控件停留在刷新状态以及列表显示最大条数下的设置
     */
    void resetListView();

    /**
     * CouponModel
     * @param noMore boolean
     */
    void setNoMore(boolean noMore);

    /**
     * CouponModel
     * 使用了showHint的，必须给区分开来
     */
    void showEmptyView();
}
