/*
 * Builds the parameter maps for order creation and user-info updates, each as a new HashMap
 * returned to the caller, for use with CRequest.genOrder or CRequest.updateUserInfo.
 */
package com.mitevan.lib_course.coursecenter.network;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数构建器
 */
public class CParamsBuilder implements CApiConstants {

    /**
     * 获取生成订单的参数
     */
    public static Map<String, String> getGenOrderParams(String productType, int productCount, int productID, String inviteCode, String address, int activityId, int groupId) {

        Map<String, String> map = new HashMap<>();

        // Numbers are converted with String.valueOf. String arguments are stored as given, and a
        // null is kept as a null value because HashMap allows it.
        map.put("product_id", String.valueOf(productID));
        map.put("product_type", productType);
        map.put("product_count", String.valueOf(productCount));
        map.put("invite_code", inviteCode);
        map.put("address", address);

        // With activityId 0 the map holds only the five base keys and groupId is ignored. A
        // nonzero activityId adds activity_id and the fixed extra value, and group_id only when
        // groupId is also nonzero. Example: activityId 7 with groupId 0 gives activity_id=7 and
        // extra, with no group_id.
        if (activityId != 0) {
            map.put("activity_id", String.valueOf(activityId));
            map.put("extra", "tuan");

            if (groupId != 0) {
                map.put("group_id", String.valueOf(groupId));
            }
        }

        return map;
    }

    /** 获取修改用户信息的参数 */
    public static Map<String, String> getUpdateUserInfoParams(String address) {

        Map<String, String> map = new HashMap<>();

        map.put("address", address);

        return map;
    }

    /** 获取修改用户信息的参数 */
    public static Map<String, String> getUpdateUserInfoParams(String address, String qq) {

        // Same as the one-argument overload plus a qq key.
        Map<String, String> map = new HashMap<>();

        map.put("address", address);
        map.put("qq", qq);

        return map;
    }
}
