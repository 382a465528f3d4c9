/*
 * Fetches the course category tabs and lector avatars for the category screen. Calling
 * getTeacherAvatars starts a chain: its reply is cached as raw JSON through LectorAvatarSP and
 * shown through the view. getTabData then runs, which shows progress and requests the category
 * list. Tabs reach the view only when the list parses, has response_code 1 and is non-empty.
 */
package com.mitevan.lib_course.coursecenter.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.LectorAvatarSP;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.coursecenter.iviews.ICourseCategoryView;
import com.mitevan.lib_course.coursecenter.netresp.ProductCategoryListResp;
import com.mitevan.lib_course.coursecenter.netresp.TeacherM;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.coursecenter.network.CRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseCategoryListModel implements RequestCallback, CApiConstants{

    private Context mContext;
    private ICourseCategoryView mIView;
    private CRequest mRequest;

    public int type_id; // 课程类别Id

    public CourseCategoryListModel(Context context, ICourseCategoryView iView) {
        this.mContext = context;
        this.mIView = iView;
        this.mRequest = new CRequest(context, this);
    }

    public void getTabData() {
        mIView.showProgress();
        mRequest.getProductCategoryList();
    }

    public void getTeacherAvatars() {
        mRequest.getTeacherAvatars();
    }

    private void dealTabsData(JSONObject object) {
        ProductCategoryListResp resp =
                GsonManager.getModel(object, ProductCategoryListResp.class);
        // A failed, unparsable or empty category list makes no view call, so nothing replaces the
        // progress shown by getTabData.
        if (resp == null || resp.getResponse_code() != 1)
            return;
        if (resp.getProduct_class_list() == null || resp.getProduct_class_list().size()<=0)
            return;

        mIView.showTabs(resp.getProduct_class_list());
    }


    @Override
    public void requestCompleted(JSONObject object, String url) {
        if (object == null) {
            return;
        }

        if ("get_product_category_list".equals(url)) {
            dealTabsData(object);
        }else if ("get_lector_avatar".equals(url)){
            LectorAvatarSP.putData(mContext, object.toString());
            mIView.showTeacherAvatars(GsonManager.getModel(object, TeacherM.class));
            // Tabs are requested only after the avatar reply has been handled, so the avatars are
            // shown before the tab request starts.
            getTabData();
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String url) {

    }

    @Override
    public void requestEndedWithError(VolleyError error, String url) {
        // A failure of either request in the chain reports showError; errors for other tags are
        // ignored.
        if ("get_lector_avatar".equals(url) || "get_product_category_list".equals(url)){
            mIView.showError();
        }
    }
}
