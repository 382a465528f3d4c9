/*
 * Holds the course-center endpoints as constants: full URLs that CRequest passes to
 * LoginParamBuilder.finalUrl, and short request names that CRequest passes with each URL to
 * asyncRequest or postRequest. The constants are grouped by feature. In each group the URLs come
 * first, followed by their names under a Request comment. Because this is an interface extending
 * ApiConstants, any class that implements it, as CRequest and CParamsBuilder do, can use every
 * constant unqualified.
 */
package com.mitevan.lib_course.coursecenter.network;

import com.mitevan.lib_basic.volley.ApiConstants;

/**
 * 课程中心 API 常量
 */
public interface CApiConstants extends ApiConstants {
    // 网校推荐
    String getProductIndex = "http://courses.example/product/get_product_index";
    /**
     * This filter endpoint sits under the payment path, not the product path, although
     * CRequest.getMajorFilter uses it to filter courses.
     */
    String get_major_filters = "http://courses.example/payment/get_major_filters";

    // Request
    String PRODUCT_INDEX_DATA = "get_product_index";
    /**
     * Paired with get_major_filters in CRequest.getMajorFilter.
     */
    String GET_MAJOR_FILTERS = "get_major_filters";

    // 网校课程
    String getProductDetail = "http://courses.example/product/get_new_product_detail";
    String getProductList = "http://courses.example/product/get_product_list";
    String getProductCategoryList = "http://courses.example/product/get_product_class_list";
    String getCourseDetail = "http://courses.example/product/get_new_course_detail";
    String getCourseQa = "http://courses.example/product/product_detail_notice";
    /**
     * checkCourseValid, getGroupDetail and getMyGroup have no request-name constants here, so
     * CRequest passes literal names for them.
     */
    String checkCourseValid = "http://courses.example/groupbuy/check_course_valid";
    String getGroupDetail = "http://courses.example/groupbuy/get_group_detail";
    String getMyGroup = "http://courses.example/groupbuy/get_my_group";

    // Request
    String PRODUCT_LIST = "get_product_list";
    /**
     * A name's value need not match its endpoint path: this one holds get_product_detail, while
     * the URL uses get_new_product_detail.
     */
    String PRODUCT_DETAIL = "get_product_detail";
    String PRODUCT_CATEGORY_LIST = "get_product_category_list";
    String COURSE_DETAIL = "get_course_detail";
    String COURSE_QA = "course_qa";

    // 领取优惠码
    String getValidateInviteCode = "http://courses.example/course/validateInvite_code";
    String getInviteCodeNotice = "http://courses.example/course/get_invite_desc";

    // Request
    String VALIDATE_INVITE_CODE = "validate_invite_code";
    String INVITE_CODE_NOTICE = "invite_code_notice";


    // 我的课程
    String getBookCourse = "http://courses.example/product/book_product";
    String getMyCourseList = "http://courses.example/product/get_my_course_list";
    String getClassUrl = "http://courses.example/course/class_entry_url";
    String get_course_report_list = "http://courses.example/product/course_report_list";
    String get_report_detail = "http://courses.example/product/class_report_detail";
    String get_lector_avatar = "http://courses.example/product/get_lector_avatar";
    String getCollectionProductList = "http://courses.example/product/get_collection_list";

    // Request
    String GET_LECTOR_AVATAR = "get_lector_avatar";
    String BOOK_COURSE = "book_course";
    String MY_COURSE_LIST = "get_my_course_list";
    String CLASS_URL = "class_url";
    String COURSE_REPORT_LIST = "course_report_list";
    /**
     * Constant name and value differ: GET_REPORT_DETAIL holds class_report_detail.
     */
    String GET_REPORT_DETAIL = "class_report_detail";
    String COLLECTION_PRODUCT_LIST = "get_collection_product_list";

    // 提交考试信息
    String submit_examinfo = "http://courses.example/payment/save_userinfo";
    String update_orderinfo = "http://courses.example/payment/update_orderinfo";
    String get_activity_province = "http://courses.example/career/get_activity_province";

    //获取订单状态
    String getOrderStatus = "http://courses.example/payment/get_order_status";
    String getCouponList = "http://courses.example/payment/get_order_coupons";

    // Request
    String ORDER_STATUS = "order_status";
    String COUPON_LIST = "coupon_list";
    String SUBMIT_EXAMINFO = "submit_examinfo";
    String GET_ACTIVITY_PROVINCE = "get_activity_province";
    String UPDATE_ORDERINFO = "update_orderinfo";

    //订单
    String getGenOrder = "http://courses.example/payment/gen_order";
    String getUpdateOrder = "http://courses.example/payment/update_coupon";

    /**
     * These two names follow their URLs without a Request comment but are used the same way, by
     * genOrder and updateOrderCoupon.
     */
    String GEN_ORDER = "gen_order";
    String UPDATE_ORDER = "update_order";

    // Request
    String EXPRESS_DETAIL = "express_detail";
    /**
     * Unlike the other paths, this one is capitalised, and it is sent exactly as written.
     */
    String getExpressDetail = "http://courses.example/Payment/GetExpressInfo";

    // 收货地址
    String getUpdateUserInfo = "http://courses.example/common/user_info_update_new";
    String getAddressList = "http://courses.example/weblive/get_address";

    // Request
    String ADDRESS_LIST = "address_list";
    String UPDATE_USER_INFO = "update_user_info";

    // 名师推荐
    String getLectorDetail = "http://courses.example/teacher/get_teacher_introduction";
    /**
     * Same URL as getLectorDetail. CRequest tells the two calls apart only by the LECTOR_DETAIL
     * and LECTOR_RATE names and by the page parameter that getLectorRateData adds.
     */
    String getLectorRate = "http://courses.example/teacher/get_teacher_introduction";

    // Request
    String LECTOR_DETAIL = "lector_detail";
    String LECTOR_RATE = "lector_rate";

}
