/*
 * Callbacks CollectAddressModel uses to report address-picker data, order creation, invite-code
 * checks, order and user-info updates, and group-buying validity to the checkout screen.
 */
package com.mitevan.lib_course.coursecenter.iviews;

import com.mitevan.lib_course.coursecenter.model.CheckGroupBuying;
import com.mitevan.lib_course.coursecenter.netresp.AddressListResp;

import org.json.JSONObject;

public interface ICollectAddressView {
    void showPickerData(AddressListResp resp);
    void callBackOrderid(String orderId);
    void callPay();
    void updateOrderInfoSuccess(JSONObject jsonObject);
    void updateAddressSuccess();
    void genOrder();
    void showErrorDialog(CheckGroupBuying groupBuying);
}
