/*
 * Backs the address and checkout screen: each public method fires one CRequest call, and the
 * shared requestCompleted callback routes the reply by tag to an ICollectAddressView method.
 * validateInviteCode's valid reply calls the view's genOrder. genOrder records whether the order
 * is group buying, and its reply stores the order number and hands it to the view.
 * showPaySuccessActivity then relies on both. Every callback closes the progress dialog, and only
 * JSON-object replies ever reach the view.
 */
package com.mitevan.lib_course.coursecenter.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.GroupBuyingDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.OrderActivity;
import com.mitevan.lib_course.coursecenter.activity.PaySuccessActivity;
import com.mitevan.lib_course.coursecenter.iviews.ICollectAddressView;
import com.mitevan.lib_course.coursecenter.netresp.AddressListResp;
import com.mitevan.lib_course.coursecenter.netresp.GenOrderResp;
import com.mitevan.lib_course.coursecenter.netresp.UpdateUserInfoResp;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.coursecenter.network.CParamsBuilder;
import com.mitevan.lib_course.coursecenter.network.CRequest;
import com.mitevan.lib_login.model.business.LoginModel;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectAddressModel implements RequestCallback, CApiConstants {

    private Context mContext;
    private ICollectAddressView mView;
    private CRequest mRequest;

    private String mOrderId;         // 订单号
    private int mGroupId;            // 团购 groupId
    private boolean mIsGroupBuying = false;        // 是否拼团类型课程

    /**
     * The context is used for dialogs, toasts and starting activities, and showPaySuccessActivity
     * casts it to Activity, so it must be an Activity there.
     */
    public CollectAddressModel(Context context, ICollectAddressView iCollectAddressView) {
        this.mContext = context;
        this.mView = iCollectAddressView;
        mRequest = new CRequest(context, this);
    }

    /**
     * The reply leads to the view's callPay when response_code is 1, and to showErrorDialog for
     * anything else, including a reply that fails to parse.
     */
    public void checkGroupBuyingSts(int groupId, int courseId, int activityId) {
        mRequest.checkCourseValid(groupId, courseId, activityId);
    }

    /**
     * Must run after genOrder, which sets mIsGroupBuying, and after a successful gen_order reply,
     * which sets mOrderId.
     */
    public void showPaySuccessActivity() {
        if (mIsGroupBuying) {
            BuyActivityManager.getInstance().killActivity(CourseDetailActivity.class);
            BuyActivityManager.getInstance().killActivity(OrderActivity.class);
            BuyActivityManager.getInstance().killActivity(GroupBuyingDetailActivity.class);
            Intent intent = new Intent(mContext, GroupBuyingDetailActivity.class);
            intent.putExtra("from", "pay");
            // The group-buying screen takes the order number as an Integer, so a null or
            // non-numeric order number makes Integer.valueOf throw NumberFormatException; the
            // normal branch passes it as a String.
            intent.putExtra("order_id", Integer.valueOf(mOrderId));
            ((Activity) mContext).startActivityForResult(intent, 202);
            ((Activity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
            // Normal purchases use request code 200 and group buying uses 202, so the returned
            // results can be told apart.
            Intent intent = new Intent(mContext, PaySuccessActivity.class);
            intent.putExtra("order_id", mOrderId);
            ((Activity) mContext).startActivityForResult(intent, 200);
        }
    }

    /**
     * 获取省市区地址数据
     */
    public void getAddressData(String type, String parent) {
        // Only parent is URL-encoded, using the platform default charset. type is sent as given.
        mRequest.getAddressData(type, URLEncoder.encode(parent));
    }

    /**
     * Same request as the two-argument form, but opens the progress dialog on the constructor's
     * context first; requestCompleted or requestEndedWithError closes it.
     */
    public void getAddressData(Context context, String type, String parent) {
        ProgressDialogManager.showProgressDialog(mContext);
        mRequest.getAddressData(type, URLEncoder.encode(parent));
    }


    /**
     * 生成订单并获取信息
     */
    public void genOrder(String productType, int productId, String address, String inviteCode,
                         int activityId, int groupId) {
        // An activityId of 0 means a normal purchase. Any other value routes the later success
        // screen to group buying.
        mIsGroupBuying = activityId != 0;
        ProgressDialogManager.showProgressDialog(mContext);
        // The builder takes inviteCode before address. Keep that order when editing.
        mRequest.genOrder(CParamsBuilder.getGenOrderParams(productType, 1, productId, inviteCode,
                address, activityId, groupId));
    }


    /**
     * Opens no progress dialog; on response_code 1 the returned user data is written into
     * LoginModel before the view's updateAddressSuccess runs.
     */
    public void updateUserInfo(String address) {
        mRequest.updateUserInfo(CParamsBuilder.getUpdateUserInfoParams(address));
    }

    public void updateUserInfo(String address, String qq) {
        mRequest.updateUserInfo(CParamsBuilder.getUpdateUserInfoParams(address, qq));
    }

    /**
     * The reply decides the next step: response_code 1 with is_valid true calls the view's
     * genOrder, is_valid false shows a toast, and any other response_code only closes the dialog.
     */
    public void validateInviteCode(String inviteCode) {
        ProgressDialogManager.showProgressDialog(mContext);
        mRequest.validateInviteCode(inviteCode);
    }
    /**
     * 更新订单
     */
    public void updateOrderInfo(String orderId, String address, String qq, String inviteCode) {
        ProgressDialogManager.showProgressDialog(mContext);
        // The invite code is sent as invitation_code.
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("order_id",orderId);
        hashMap.put("address",address);
        hashMap.put("qq",qq);
        hashMap.put("invitation_code",inviteCode);
        mRequest.updateOrderinfo(hashMap);
    }

    /**
     * Replies that fail to parse or carry a response_code other than 1 are dropped without telling
     * the view.
     */
    private void dealAddressDataResp(JSONObject object) {
        AddressListResp resp = GsonManager.getModel(object, AddressListResp.class);
        if (resp != null && resp.getResponse_code() == 1)
            mView.showPickerData(resp);
    }

    /**
     * The else branch also covers a null parse result, so showErrorDialog can receive null.
     */
    private void dealCheckCourseValid(JSONObject object) {
        CheckGroupBuying checkGroupBuying = GsonManager.getModel(object, CheckGroupBuying.class);
        if (checkGroupBuying != null && checkGroupBuying.getResponse_code() == 1) {
            mView.callPay();
        } else {
            mView.showErrorDialog(checkGroupBuying);
        }
    }



    /**
     * The dialog is closed first so it does not stay open after any reply, including a null one
     * that ends here.
     */
    @Override
    public void requestCompleted(JSONObject object, String tag) {
        ProgressDialogManager.closeProgressDialog();

        if (object == null) {
            return;
        }

        if ("address_list".equals(tag)) {
            dealAddressDataResp(object);
        }else if ("update_user_info".equals(tag)) {
            UpdateUserInfoResp resp = GsonManager.getModel(object, UpdateUserInfoResp.class);
            if (resp != null && resp.getResponse_code() == 1) {
                LoginModel.updateUserInfo(resp.getData());
                mView.updateAddressSuccess();
            }
        }else if ("validate_invite_code".equals(tag)) {
            if (object.optInt("response_code") == 1) {
                if (object.optBoolean("is_valid")) {
                    mView.genOrder();
                } else {
                    ToastManager.showToast(mContext, "邀请码不正确，请修改邀请码");
                }
            }
        }else if ("gen_order".equals(tag)) {
            GenOrderResp resp = GsonManager.getModel(object, GenOrderResp.class);
            if (resp == null || resp.getResponse_code() != 1) {
                ToastManager.showToast(mContext, "下单失败，请检查课程状态");
                return;
            }

            // mGroupId is replaced only when product_info is present; otherwise it keeps its
            // earlier value, starting at 0.
            GenOrderResp.ProductInfoBean bean = resp.getProduct_info();
            if (bean != null) {
                mGroupId = bean.getGroup_id();
            }

            // Stored before the callback so that a view calling showPaySuccessActivity from
            // callBackOrderid already sees the new order number.
            mOrderId = resp.getOrder_num();
            mView.callBackOrderid(resp.getOrder_num());
        }else if ("update_orderinfo".equals(tag)) {
            // Passed through without checking response_code; the view must inspect the raw JSON
            // itself.
            mView.updateOrderInfoSuccess(object);
        }else if ("checkCourseValid".equals(tag)) {
            dealCheckCourseValid(object);
        }
    }

    @Override
    public void requestCompleted(JSONArray array, String tag) {
        ProgressDialogManager.closeProgressDialog();
    }

    /**
     * Errors, like array replies, only close the dialog; the view gets no callback for them.
     */
    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        ProgressDialogManager.closeProgressDialog();
    }

}
