/*
 * Loads a product list for either a default or a collection category through CRequest and passes
 * the parsed result to an ICourseBaseView. The caller sets mType and mTypeId first. It then either
 * calls getData directly or calls getOpenCourseList; that request's reply or error is followed by
 * getData, so open courses and products load one after the other. Every reply arrives on the
 * RequestCallback methods, which route by tag to a parser, and only replies with response code 1
 * reach the view.
 */
package com.mitevan.lib_course.coursecenter.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.coursecenter.iviews.ICourseBaseView;
import com.mitevan.lib_course.coursecenter.netresp.CollectionProductListResp;
import com.mitevan.lib_course.coursecenter.netresp.ProductListResp;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.coursecenter.network.CRequest;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseListResp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 产品列表 Model
 */
public class ProductListModel implements RequestCallback, CApiConstants {

    private Context mContext;
    private ICourseBaseView mIView;
    private CRequest mRequest;

    public String mType;     // "default" 或 "collection"，切换分类标示
    public int mTypeId;      // 默认或收藏产品的分类 ID

    public ProductListModel(Context context, ICourseBaseView iView) {
        mContext = context;
        mIView = iView;
        mRequest = new CRequest(mContext, this);
    }

    /**
     * Requests the list that matches mType; any other value, including null, sends nothing, so
     * mType must be set first.
     */
    public void getData() {
        if ("default".equals(mType)) {
            mRequest.getProductList(mTypeId);
        } else if ("collection".equals(mType)) {
            mRequest.getCollectionProductList(mTypeId);
        }
    }

    /**
     * Shows the progress dialog that every callback below closes; the product request is sent only
     * after this request ends.
     */
    public void getOpenCourseList() {
        ProgressDialogManager.showProgressDialog(mContext);
        mRequest.getOpenCourseList();
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        ProgressDialogManager.closeProgressDialog();

        // A null reply returns before the tag check, so in that case the open course branch never
        // goes on to call getData.
        if (response == null) {
            return;
        }

        if ("get_product_list".equals(tag)) {
            dealProductListData(response);
        } else if ("get_collection_product_list".equals(tag)) {
            dealCollectionProductListData(response);
        } else if ("courseListFragmentLive".equals(tag)) {
            // The product list is requested before parsing, so it still loads when the open course
            // data fails to parse.
            getData();
            OpenCourseListResp data = GsonManager.getModel(response, OpenCourseListResp.class);
            if (data == null) {
                return;
            }
            mIView.showOpenCourse(data.getCourses(), data.getPlaybacks());
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String tag) {
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        ProgressDialogManager.closeProgressDialog();

        // On an open course error the product list is still requested, which keeps the load chain
        // going.
        if ("courseListFragmentLive".equals(tag)) {
            getData();
        }
    }

    private void dealProductListData(JSONObject response) {
        ProductListResp resp = GsonManager.getModel(response, ProductListResp.class);

        if (resp == null) {
            return;
        }

        if (resp.getResponse_code() == 1) {
            mIView.showProductList(resp.getProduct_list());
        }
    }

    private void dealCollectionProductListData(JSONObject response) {
        // 获取响应的 JSON 对象，丢给 Gson 解析
        CollectionProductListResp resp = GsonManager.getModel(response, CollectionProductListResp.class);

        if (resp == null || resp.getResponse_code() != 1) {

            return;
        }

        mIView.showProductList(resp.getProduct_list());
    }
}
