/*
 * Loads the user's coupons and the coupon explanation for an ICouponView. getData sends both
 * requests through PaymentRequest, and requestCompleted routes each reply by tag. The list goes
 * into an adapter that is created once and refreshed afterwards, while the explanation text goes
 * straight to the view. pullRefresh reloads only the list.
 */
package com.mitevan.quizbank.common.inviterebate.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.quizbank.common.inviterebate.adapter.CouponListAdapter;
import com.mitevan.quizbank.common.inviterebate.bean.CouponListBean;
import com.mitevan.quizbank.common.inviterebate.bean.DescBean;
import com.mitevan.quizbank.common.inviterebate.iview.ICouponView;
import com.mitevan.quizbank.common.inviterebate.network.PaymentRequest;

import java.util.List;

import org.json.JSONObject;

public class CouponModel extends BaseModel {

    private ICouponView mIView;
    private PaymentRequest iRequest;
    /**
     * Null until the first non-empty list arrives. After that the same adapter is kept and
     * refreshed, so the view's fullList is called at most once per model.
     */
    private CouponListAdapter mAdapter;

    public CouponModel(Context context, ICouponView mIView) {
        super(context, mIView);
        this.mIView = mIView;
        iRequest = new PaymentRequest(context, this);
    }

    /**
     * Returns true when the reply should be ignored: no parsed bean, or a code other than 1.
     */
    private boolean handleResponseErrorCode(boolean isNull, int responseCode) {
        if (isNull || responseCode != 1) {
            return true;
        }
        return false;
    }

    /**
     * 处理优惠券说明
     * @param response 返回数据
     */
    private void dealCouponDesc(JSONObject response) {

        DescBean descBean = GsonManager.getModel(response, DescBean.class);
        // The ternary avoids calling getResponse_code on a null bean; isNull already decides the
        // result in that case.
        if (handleResponseErrorCode(descBean == null, descBean == null ? 0 : descBean.getResponse_code())) return;
        String desc = descBean.getData();
        mIView.showCouponDesc(desc);
    }

    /**
     * 处理优惠券的列表
     * @param response 返回数据
     */
    private void dealCouponList(JSONObject response) {

        CouponListBean couponListBean = GsonManager.getModel(response.toString(), CouponListBean.class);
        if (handleResponseErrorCode(couponListBean == null,
                couponListBean == null ? 0 : couponListBean.getResponse_code())) return;
        List<CouponListBean.CouponListM> coupons = couponListBean.getList();
        // A null or empty list shows the empty view, and an existing adapter keeps its old items.
        if (coupons != null && coupons.size() > 0) {
            if (mAdapter == null) {
                mAdapter = new CouponListAdapter(mContext, coupons);
                mIView.fullList(mAdapter);
            } else {
                mAdapter.notifyYGRefreshList(coupons, 1);
            }
            mIView.resetListView();
        } else {
            mIView.showEmptyView();
        }
    }

    /**
     * 首次加载数据
     */
    @Override
    public void getData() {
        super.getData();
        // Both requests are in flight together, and their replies may arrive in either order; each
        // is handled on its own by tag.
        iRequest.getUserCoups();
        iRequest.getCouponDesc();
    }

    /**
     * 下拉刷新
     */
    public void pullRefresh() {
        iRequest.getUserCoups();
    }

    @Override
    public void requestCompleted(JSONObject jObject, String Tag) {
        super.requestCompleted(jObject, Tag);

        switch (Tag) {
            case "get_user_coupons":
                // 优惠券列表
                dealCouponList(jObject);
                break;

            case "get_option_value_coupon_explain":
                // 处理优惠券说明
                dealCouponDesc(jObject);
                break;
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, String Tag) {
        super.requestEndedWithError(error, Tag);

        // Only a failed list request shows the network-error view. Its retry calls getData, which
        // requests both the list and the explanation again. A failed explanation request shows
        // nothing.
        if ("get_user_coupons".equals(Tag)) {
            mIView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    // 重新加载
                    CouponModel.this.getData();
                }
            });
        }
    }
}
