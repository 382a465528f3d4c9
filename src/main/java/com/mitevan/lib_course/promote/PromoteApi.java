/*
 * Holds the promote module's endpoint and inherits the shared constants of ApiConstants.
 */
package com.mitevan.lib_course.promote;

import com.mitevan.lib_basic.volley.ApiConstants;

/**
 * 推广模块接口常量接口
 */
public interface PromoteApi extends ApiConstants {
    String getPromoteData = "http://promo.example/course/get_promote_flash";
}
