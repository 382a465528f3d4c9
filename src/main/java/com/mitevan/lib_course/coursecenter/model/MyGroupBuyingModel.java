/*
 * Loads the user's group-buying list together with recommended groups, and pages further
 * recommended groups. getData resets mPage to 1 and requests the first page; its response shows
 * both the user's groups and the recommendations. getDataByPage requests a page chosen by the
 * caller, and its response appends only recommendations. Each successful response adds 1 to mPage,
 * while failed codes and network errors leave it unchanged.
 */
package com.mitevan.lib_course.coursecenter.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.coursecenter.iviews.IMyGroupBuying;
import com.mitevan.lib_course.coursecenter.netresp.GroupBuyingM;
import com.mitevan.lib_course.coursecenter.netresp.MyGroupBuyingM;
import com.mitevan.lib_course.coursecenter.netresp.ProductM;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.coursecenter.network.CRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的拼团
 */

public class MyGroupBuyingModel implements RequestCallback, CApiConstants {

    private Context mContext;
    private CRequest mRequest;
    private IMyGroupBuying mView;

    /**
     * Holds the next page to load. After getData succeeds it is 2, and a caller passing mPage to
     * getDataByPage moves it to 3 on success.
     */
    public int mPage = 1;

    public MyGroupBuyingModel(Context context, IMyGroupBuying view) {

        mContext = context;
        mView = view;
        mRequest = new CRequest(mContext, this);
    }


    /**
     * 获取数据
     */
    public void getData() {

        mPage = 1;

        mRequest.getMyGroup();
    }

    /**
     * 获取更多数据
     */
    public void getDataByPage(int page){
        // The page argument is used as given; mPage is not read here.
        mRequest.getMyGroupByPage(page);
    }

    @Override
    public void requestCompleted(JSONObject jsonObject, String requestType) {

        if (jsonObject == null) return;

        if ("getMyGroup".equals(requestType)) {
            dealMyGroupBuyingData(jsonObject);
        } else if ("getMyGroupByPage".equals(requestType)) {
            dealMyGroupBuyingDataByPage(jsonObject);
        }
    }

    @Override
    public void requestCompleted(JSONArray jsonArray, String requestType) {

    }

    @Override
    public void requestEndedWithError(VolleyError volleyError, String requestType) {

    }


    /**
     * 处理我的拼团数据
     *
     * @param jsonObject JSONObject
     */
    private void dealMyGroupBuyingData(JSONObject jsonObject) {

        MyGroupBuyingM myGroupBuyingM = GsonManager.getModel(jsonObject, MyGroupBuyingM.class);
        if (myGroupBuyingM == null || myGroupBuyingM.getResponse_code() != 1) {
            return;
        }

        // mPage is raised before the lists reach the view, whether or not they are empty.
        mPage ++;

        ArrayList<ProductM> recommendedList = myGroupBuyingM.getRecommend_group();
        ArrayList<GroupBuyingM> myGroupBuyingList = myGroupBuyingM.getMy_group();

        mView.showMyGroupBuyingList(myGroupBuyingList);
        mView.showMyGroupBuyingRecommendList(recommendedList);
    }

    /**
     * 处理分页推荐拼团数据
     *
     * @param jsonObject JSONObject
     */
    private void dealMyGroupBuyingDataByPage(JSONObject jsonObject) {

        MyGroupBuyingM myGroupBuyingM = GsonManager.getModel(jsonObject, MyGroupBuyingM.class);
        if (myGroupBuyingM == null || myGroupBuyingM.getResponse_code() != 1) {
            return;
        }

        ArrayList<ProductM> recommendedList = myGroupBuyingM.getRecommend_group();
        mPage ++;

        // Only the recommendations are appended; any user groups in a page response are not shown.
        mView.showAddMyGroupBuyingRecommendList(recommendedList);
    }
}
