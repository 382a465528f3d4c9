/*
 * Fetches product detail for a web view page and books courses. getData shows a progress dialog
 * and requests the detail using mTypeId, but only when mType is "product"; bookCourse sends a
 * booking request. requestCompleted closes the dialog for every object response, passes a
 * successful detail to showDetail and reports booking results through bookSuccess.
 */
package com.mitevan.lib_course.coursecenter.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.coursecenter.iviews.IProductDetailBaseView;
import com.mitevan.lib_course.coursecenter.netresp.CourseDetailResp;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.coursecenter.network.CRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * webviewProductDetail
 */
public class ProductDetailModel implements RequestCallback, CApiConstants {

    private Context mContext;
    private CRequest mRequest;
    private IProductDetailBaseView mView;

    /**
     * Set by the caller before getData; only the value "product" leads to a request.
     */
    public String mType; // webviewProductDetail类型
    public int mTypeId; // typeId

    public ProductDetailModel(Context context, IProductDetailBaseView view) {

        mContext = context;
        mView = view;
        mRequest = new CRequest(mContext, this);
    }

    /**
     * 获取webviewProductDetail数据
     */
    public void getData() {
        ProgressDialogManager.showProgressDialog(mContext);
        if ("product".equals(mType)) {
            mRequest.getProductDetail(mTypeId);
        }
    }
    public void bookCourse(String productType, int productId) {
        mRequest.bookCourse(productType, productId);
    }

    @Override
    public void requestCompleted(JSONObject jsonObject, String requestType) {

        // The dialog is closed before the null check, so it also closes for empty responses.
        ProgressDialogManager.closeProgressDialog();

        if (jsonObject == null) return;

        if ("get_product_detail".equals(requestType)) {
            dealProductDetail(jsonObject);
        }else if ("book_course".equals(requestType)){
            // optInt yields 0 when response_code is missing, so such a booking response counts as
            // failed.
            if (jsonObject.optInt("response_code") == 1) {
                mView.bookSuccess(true);
            }else {
                mView.bookSuccess(false);
            }
        }
    }

    @Override
    public void requestCompleted(JSONArray jsonArray, String requestType) {
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestEndedWithError(VolleyError volleyError, String requestType) {
        ProgressDialogManager.closeProgressDialog();
    }


    /**
     * 处理详情数据
     *
     * @param jsonObject json
     */
    private void dealProductDetail(JSONObject jsonObject) {

        CourseDetailResp courseDetailResp = GsonManager.getModel(jsonObject, CourseDetailResp.class);

        // A parse failure or any response_code other than 1 means showDetail is never called.
        if (courseDetailResp == null || courseDetailResp.getResponse_code() != 1) {
            return;
        }

        CourseDetailResp.Data productDetailM = courseDetailResp.getData();
        mView.showDetail(productDetailM);
    }

}
