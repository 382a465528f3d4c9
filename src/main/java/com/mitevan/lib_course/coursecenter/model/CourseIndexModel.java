/*
 * Loads the product index and hands its parts to ICourseIndexView. getData shows a progress dialog
 * before the request, and each of the three callbacks closes it, whether the reply is an object,
 * an array or an error. Only the get_product_index url is handled. Categories, the ad image and
 * the product list are each shown only when the reply contains them.
 */
package com.mitevan.lib_course.coursecenter.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.coursecenter.iviews.ICourseIndexView;
import com.mitevan.lib_course.coursecenter.netresp.ProductIndexResp;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.coursecenter.network.CRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseIndexModel implements RequestCallback,CApiConstants {

    private Context mContext;
    private ICourseIndexView mIView;
    private CRequest mRequest;

    public CourseIndexModel(Context context,ICourseIndexView view) {
        mContext=context;
        mIView=view;
        mRequest=new CRequest(mContext,this);
    }

    /**
     * 获取数据
     */
    public void getData() {
        ProgressDialogManager.showProgressDialog(mContext);
        mRequest.getProductIndexData();
    }

    @Override
    public void requestCompleted(JSONObject response, String url) {
        ProgressDialogManager.closeProgressDialog();
        // A null body still closes the dialog, because the close runs first.
        if (null==response)
            return;

        if(url.equals("get_product_index")){
            dealCourseIndexRespData(response);
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String url) {
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String url) {
        ProgressDialogManager.closeProgressDialog();
    }

    public void dealCourseIndexRespData(JSONObject response) {
        ProductIndexResp productIndexResp= GsonManager.getModel(response,ProductIndexResp.class);
        // A null model or any response_code other than 1 leaves the view untouched.
        if(null==productIndexResp || productIndexResp.getResponse_code()!=1 )
            return;

        /**
         * 展示分类和广告
         */
        if(productIndexResp.getProduct_class_list().size()>0){
            mIView.showCategoryView(productIndexResp.getProduct_class_list());
        }

        // The ad needs both an operate object and its is_show flag set.
        if(productIndexResp.getOperate()!=null && productIndexResp.getOperate().isIs_show())
            mIView.showADImage(productIndexResp.getOperate());
        /**
         * 课程列表
         */
        if(productIndexResp.getProduct_list()!=null)
            mIView.showProductList(productIndexResp.getProduct_list());

    }


}
