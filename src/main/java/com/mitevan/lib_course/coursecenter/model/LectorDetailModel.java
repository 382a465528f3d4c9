/*
 * Fetches a lector's detail and paged ratings through CRequest and passes the parsed responses to
 * the view. requestCompleted routes by request type: "lector_detail" goes to dealLectorDetail and
 * "lector_rate" goes to dealLectorRate. Each parses with GsonManager and calls the view only when
 * response_code is 1. Array responses and errors are ignored, so a failed request leaves the view
 * as it was.
 */
package com.mitevan.lib_course.coursecenter.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.Logger;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.coursecenter.iviews.ILectorDetailView;
import com.mitevan.lib_course.coursecenter.netresp.LectorDetailResp;
import com.mitevan.lib_course.coursecenter.netresp.LectorRateResp;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.coursecenter.network.CRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class LectorDetailModel implements CApiConstants, RequestCallback {

    private Context mContext;
    private CRequest mRequest;
    private ILectorDetailView mIView;

    public LectorDetailModel(Context context, ILectorDetailView view) {
        mContext = context;
        mIView = view;
        mRequest = new CRequest(mContext, this);
    }

    public void getData(int lectorId) {
        mRequest.getLectorDetail(lectorId);
    }

    /**
     * The page is passed as given; this model keeps no page counter, so the caller tracks which
     * page comes next.
     */
    public void getRateData(int lectorId, int page) {
        mRequest.getLectorRateData(lectorId, page);
    }

    @Override
    public void requestCompleted(JSONObject jsonObject, String requestType) {
        if (jsonObject == null) return;
        if ("lector_detail".equals(requestType)) {
            dealLectorDetail(jsonObject);
        }else if ("lector_rate".equals(requestType)){
            dealLectorRate(jsonObject);
        }
    }

    @Override
    public void requestCompleted(JSONArray jsonArray, String requestType) {

    }

    @Override
    public void requestEndedWithError(VolleyError volleyError, String requestType) {

    }

    private void dealLectorDetail(JSONObject jsonObject) {
        LectorDetailResp resp = GsonManager.getModel(jsonObject, LectorDetailResp.class);
        if (resp == null || resp.getResponse_code() != 1) return;
        mIView.showLectorDetail(resp);
    }
    private void dealLectorRate(JSONObject jsonObject) {
        LectorRateResp resp = GsonManager.getModel(jsonObject, LectorRateResp.class);
        // The parsed response is logged before the check, so null and failed results are logged
        // too.
        Logger.i("aaaa=="+resp);
        if (resp == null || resp.getResponse_code() != 1) return;
        mIView.showRate(resp);
    }
}
