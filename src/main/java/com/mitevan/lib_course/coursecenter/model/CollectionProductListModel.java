/*
 * Loads one product collection for its list screen. getData opens a progress dialog and requests
 * the collection by id. requestCompleted closes the dialog and, for the
 * get_collection_product_list tag, hands the name, products and introduction to the view.
 */
package com.mitevan.lib_course.coursecenter.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.coursecenter.iviews.ICollectionProductListView;
import com.mitevan.lib_course.coursecenter.netresp.CollectionProductListResp;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.coursecenter.network.CRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionProductListModel implements RequestCallback, CApiConstants {

    private Context mContext;
    private ICollectionProductListView mView;
    private CRequest mRequest;

    public CollectionProductListModel(Context context, ICollectionProductListView iView) {
        this.mContext = context;
        this.mView = iView;
        this.mRequest = new CRequest(context, this);
    }

    public void getData(int collectionId){
        ProgressDialogManager.showProgressDialog(mContext);
        mRequest.getCollectionProductList(collectionId);
    }

    private void dealCollectionProductListData(JSONObject object){
        CollectionProductListResp model =
                GsonManager.getModel(object, CollectionProductListResp.class);
        // All three view calls happen only when parsing succeeds and response_code is 1, and
        // always in this order: name, product list, introduction.
        if (model != null && model.getResponse_code() == 1) {
            mView.showCollectName(model.getCollection_name());
            mView.showProductList(model.getProduct_list());
            mView.showIntroduction(model.getIntroduction());
        }
    }

    /**
     * Every reply closes the dialog first; a null reply or another tag then ends without any view
     * call.
     */
    @Override
    public void requestCompleted(JSONObject response, String url) {
        ProgressDialogManager.closeProgressDialog();
        if (response == null) {
            return;
        }

        if ("get_collection_product_list".equals(url)){
            dealCollectionProductListData(response);
        }

    }

    @Override
    public void requestCompleted(JSONArray response, String url) {
        ProgressDialogManager.closeProgressDialog();
    }

    /**
     * Errors and array replies only close the dialog; the view is not informed.
     */
    @Override
    public void requestEndedWithError(VolleyError error, String url) {
        ProgressDialogManager.closeProgressDialog();
    }
}
