/*
 * Builds the parameter map for updating the Alipay account, storing usName under alipay_name and
 * usId under alipay_id.
 */
package com.mitevan.quizbank.common.inviterebate.network;

import com.mitevan.lib_course.coursecenter.network.CApiConstants;

import java.util.HashMap;
import java.util.Map;

public class CParamsBuilder implements CApiConstants {

    public static Map<String,String> getUpdateUserInfoParams(String usName,String usId) {
        Map<String,String> params = new HashMap<>();
        params.put("alipay_id",usId);
        params.put("alipay_name",usName);
        return params;
    }
}
