/*
 * Fetches a teacher's remark on a mock exam report and starts an order to buy that remark, passing
 * results to a view. The pay request and the remark request both report back through this object's
 * callback methods, which branch on the request tag. Callers must set the public product and mock
 * fields before calling purchaseTeacherRemark. Every callback path hides the view's loading state.
 */
package com.mitevan.quizbank.common.measure.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_pay.PayRequest;
import com.mitevan.lib_pay.ProductEntity;
import com.mitevan.quizbank.common.measure.netdata.MeasureMockReportTeacherRemarkResp;
import com.mitevan.quizbank.common.measure.network.MeasureMockReportTeacherRemarkRequest;
import com.mitevan.quizbank.common.measure.view.IMeasureMockReportTeacherRemarkView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeasureMockReportTeacherRemarkModel implements RequestCallback {

    private Context mContext;

    private PayRequest mPayRequest;

    private final MeasureMockReportTeacherRemarkRequest remarkRequest;

    private IMeasureMockReportTeacherRemarkView mView;

    /**
     * Read by purchaseTeacherRemark, so this and the two fields below must be set before buying.
     */
    public int mProductId;

    public int mMockId;

    public String mProductType;

    public boolean mIsSoldOut;

    public MeasureMockReportTeacherRemarkModel(Context context, IMeasureMockReportTeacherRemarkView view) {
        mContext = context;
        mView = view;

        mPayRequest = new PayRequest(context, this);
        remarkRequest = new MeasureMockReportTeacherRemarkRequest(context, this);
    }

    private void dealRemark(JSONObject obj) {
        MeasureMockReportTeacherRemarkResp model = GsonManager.getModel(obj.toString(),
                MeasureMockReportTeacherRemarkResp.class);
        if (model != null) {
            int responseCode = model.getResponse_code();
            // The remark is shown only when the code is exactly 1; a failed parse or any other
            // code shows nothing.
            if (responseCode == 1) {
                mView.showTeacherRemark(model);
            }
        }
    }

    public void getMockPostil() {
        remarkRequest.getMockPostil();
    }

    /**
     * 购买老师点评
     */
    public void purchaseTeacherRemark() {
        // Each callback calls hideAllLoading, so this indicator is cleared on success, failure or
        // error.
        mView.showLoading();

        ProductEntity productEntity = new ProductEntity();
        productEntity.setProduct_id(String.valueOf(mProductId));
        productEntity.setProduct_type(mProductType);
        // The quantity is always one, and the mock id goes in the extra field.
        productEntity.setProduct_count(String.valueOf(1));
        productEntity.setExtra(String.valueOf(mMockId));
        mPayRequest.genOrder(productEntity);
    }

    @Override
    public void requestCompleted(JSONObject object, String tag) {
        if ("gen_order".equals(tag)) {
            // optInt gives 0 for a missing key, so an absent code counts as failure and an absent
            // order number becomes 0.
            if (object.optInt("response_code") == 1) {
                int orderNum = object.optInt("order_num");
                mView.skipToOrderInfoActivity(orderNum);
            } else {
                ToastManager.showToast(mContext, "订单创建失败，请联系客服");
            }
        } else if ("get_mock_postil".equals(tag)) {
            dealRemark(object);
        }
        // Runs for any tag, including ones not handled above.
        mView.hideAllLoading();
    }

    @Override
    public void requestCompleted(JSONArray object, String tag) {
        // Array responses are not parsed.
        mView.hideAllLoading();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        mView.hideAllLoading();
    }
}
