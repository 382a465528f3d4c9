/*
 * Sends the course-center API calls. Most methods resolve a CApiConstants URL through
 * LoginParamBuilder.finalUrl, append their arguments as query parameters, and pass the URL with a
 * request name and OBJECT to the inherited asyncRequest. Four methods (submitExamInfo,
 * updateOrderinfo, updateUserInfo and genOrder) instead send a map built by the caller with
 * postRequest. No method returns data: the outcome is left to the inherited Request, and the
 * second constructor gives it a RequestCallback. Nothing here requires an order between calls, and
 * the request name is the only thing that separates calls to the same URL.
 */
package com.mitevan.lib_course.coursecenter.network;

import android.content.Context;

import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.volley.LoginParamBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程中心 API 请求
 */
public class CRequest extends Request implements CApiConstants {

    /**
     * Passed as the last argument of every request. getOpenCourseList, getMyGroup and
     * getMyGroupByPage pass the same text as a literal instead.
     */
    public static final String OBJECT = "object";

    public CRequest(Context context) {
        super(context);
    }

    public CRequest(Context context, RequestCallback callback) {
        super(context, callback);
    }

    // 获取 网校推荐 首页需要的数据
    public void getProductIndexData() {

        String url = LoginParamBuilder.finalUrl(getProductIndex);

        asyncRequest(url, PRODUCT_INDEX_DATA, OBJECT);
    }

    // 获取 老师头像
    public void getTeacherAvatars() {

        String url = LoginParamBuilder.finalUrl(get_lector_avatar);

        asyncRequest(url, GET_LECTOR_AVATAR, OBJECT);
    }

    // 获取 网校课程 -> 最近推荐
    public void getProductList(int productClassId) {

        // Parameters are appended, each with a leading &, directly after the string finalUrl
        // returns. Values are concatenated in their string form, e.g. productClassId 12 adds
        // &product_class_id=12.
        String url = LoginParamBuilder.finalUrl(getProductList)
                + "&product_class_id=" + productClassId;

        asyncRequest(url, PRODUCT_LIST, OBJECT);
    }

    // 获取 网校课程 -> 筛选条件
    public void getMajorFilter(int parent, int type) {

        // The query order is type before parent, the reverse of the argument order, e.g.
        // getMajorFilter(3, 1) adds &type=1&parent=3.
        String url = LoginParamBuilder.finalUrl(get_major_filters)
                + "&type=" + type
                + "&parent=" + parent;

        asyncRequest(url, GET_MAJOR_FILTERS, OBJECT);
    }

    // 获取 网校课程 -> 全部课程
    public void getProductCategoryList() {

        String url = LoginParamBuilder.finalUrl(getProductCategoryList);

        asyncRequest(url, PRODUCT_CATEGORY_LIST, OBJECT);
    }

    // 获取 课程详情
    public void getCourseDetail(int courseID) {

        String url = LoginParamBuilder.finalUrl(getCourseDetail)
                + "&course_id=" + courseID;

        asyncRequest(url, COURSE_DETAIL, OBJECT);
    }

    // 获取 商品详情
    public void getProductDetail(int productId) {

        String url = LoginParamBuilder.finalUrl(getProductDetail)
                + "&product_id=" + productId;

        asyncRequest(url, PRODUCT_DETAIL, OBJECT);
    }

    // 获取 课程详情 -> 课程答疑
    public void getCourseQA(String productType) {

        String url = LoginParamBuilder.finalUrl(getCourseQa)
                + "&product_type=" + productType;

        asyncRequest(url, COURSE_QA, OBJECT);
    }

    // 领取课程优惠码 -> 校验优惠码
    public void validateInviteCode(String inviteCode) {

        String url = LoginParamBuilder.finalUrl(getValidateInviteCode)
                + "&invite_code=" + inviteCode;

        asyncRequest(url, VALIDATE_INVITE_CODE, OBJECT);
    }

    // 领取课程优惠码 -> 优惠码说明
    public void getInviteCodeNotice() {

        String url = LoginParamBuilder.finalUrl(getInviteCodeNotice);

        asyncRequest(url, INVITE_CODE_NOTICE, OBJECT);
    }

    // 预订课程
    public void bookCourse(String productType, int productId) {

        String url = LoginParamBuilder.finalUrl(getBookCourse)
                + "&product_type=" + productType
                + "&product_id=" + productId;

        asyncRequest(url, BOOK_COURSE, OBJECT);
    }

    // 获取我的课程的课程列表
    public void getMyCourseList() {

        String url = LoginParamBuilder.finalUrl(getMyCourseList);

        asyncRequest(url, MY_COURSE_LIST, OBJECT);
    }

    // 获取课堂入口地址
    public void getClassUrl(int courseID, int classID) {

        // is_open and eeo_web are fixed values sent on every call; only courseID and classID vary.
        String url = LoginParamBuilder.finalUrl(getClassUrl)
                + "&course_id=" + courseID
                + "&class_id=" + classID
                + "&is_open=" + "false"
                + "&eeo_web=" + 1;

        asyncRequest(url, CLASS_URL, OBJECT);
    }

    // 获取课堂报告 课堂报告列表
    public void getCourseReportList(int courseId) {

        String url = LoginParamBuilder.finalUrl(get_course_report_list)
                + "&course_id=" + courseId;

        asyncRequest(url, COURSE_REPORT_LIST, OBJECT);
    }

    // 获取课堂报告 课堂报告详情
    public void getReportDetail(int reportId) {

        String url = LoginParamBuilder.finalUrl(get_report_detail)
                + "&report_id=" + reportId;

        asyncRequest(url, GET_REPORT_DETAIL, OBJECT);
    }

    public void getCollectionProductList(int collectionId) {
        String url = LoginParamBuilder.finalUrl(getCollectionProductList)
                + "&collection_id=" + collectionId;

        asyncRequest(url, COLLECTION_PRODUCT_LIST, OBJECT);
    }


    // 提交考试信息
    public void submitExamInfo(HashMap<String, String> map) {

        String url = LoginParamBuilder.finalUrl(submit_examinfo);

        // The caller's map goes to postRequest instead of being appended to the URL; only the
        // finalUrl result forms the address.
        postRequest(url, map, SUBMIT_EXAMINFO, OBJECT);
    }

    // 更新课程相关的资料
    public void updateOrderinfo(HashMap<String, String> map) {
        String url = LoginParamBuilder.finalUrl(update_orderinfo);

        postRequest(url, map, UPDATE_ORDERINFO, OBJECT);
    }


    //获取考试地点省份
    public void getActivityProvince() {
        String url = LoginParamBuilder.finalUrl(get_activity_province);

        asyncRequest(url, GET_ACTIVITY_PROVINCE, OBJECT);
    }

    // 获取订单状态
    public void getOrderStatus(String orderNum) {
        String url = LoginParamBuilder.finalUrl(getOrderStatus)
                + "&order_num=" + orderNum;
        asyncRequest(url, ORDER_STATUS, OBJECT);
    }

    // 获取更新用户信息
    public void updateUserInfo(Map<String, String> params) {
        String url = LoginParamBuilder.finalUrl(getUpdateUserInfo);
        // CParamsBuilder.getUpdateUserInfoParams builds a matching map: address alone, or address
        // and qq in its two-argument overload.
        postRequest(url, params, UPDATE_USER_INFO, OBJECT);
    }

    // 获取收货地址列表
    public void getAddressData(String type, String parent) {

        String url = LoginParamBuilder.finalUrl(getAddressList)
                + "&type=" + type + "&parent=" + parent;

        asyncRequest(url, ADDRESS_LIST, OBJECT);
    }

    // 获取红包列表
    public void getCouponList(String orderNum, String price) {

        // price is sent as a string exactly as the caller formatted it.
        String url = LoginParamBuilder.finalUrl(getCouponList)
                + "&order_num=" + orderNum + "&price=" + price;

        asyncRequest(url, COUPON_LIST, OBJECT);

    }

    // 获取生成订单数据
    public void genOrder(Map<String, String> params) {

        String url = LoginParamBuilder.finalUrl(getGenOrder);

        // CParamsBuilder.getGenOrderParams builds the map this method expects; that map has
        // group-buy keys only for a nonzero activityId.
        postRequest(url, params, GEN_ORDER, OBJECT);

    }

    // 更新订单数据
    public void updateOrderCoupon(String orderNum, int couponId) {

        String url = LoginParamBuilder.finalUrl(getUpdateOrder)
                + "&order_num=" + orderNum + "&coupon_id=" + couponId;

        // Changing the coupon on an existing order goes out through asyncRequest with order_num
        // and coupon_id in the query, not through postRequest.
        asyncRequest(url, UPDATE_ORDER, OBJECT);

    }

    // 教师介绍详细信息
    public void getLectorDetail(int teacherId) {

        // Shares its URL with getLectorRateData; only the LECTOR_DETAIL name and the lack of a
        // page parameter set this call apart.
        String url = LoginParamBuilder.finalUrl(getLectorDetail)
                + "&teacher_id=" + teacherId;

        asyncRequest(url, LECTOR_DETAIL, OBJECT);
    }

    // 获取更多评价
    public void getLectorRateData(int teacherId, int page) {

        // Same endpoint as getLectorDetail, with page added for the rating list and the
        // LECTOR_RATE name.
        String url = LoginParamBuilder.finalUrl(getLectorRate)
                + "&teacher_id=" + teacherId
                + "&page=" + page;

        asyncRequest(url, LECTOR_RATE, OBJECT);
    }

    // 获取物流状态
    public void getExpressDetail(int productId, String productType) {
        String url = LoginParamBuilder.finalUrl(getExpressDetail)
                + "&product_id=" + productId + "&product_type=" + productType;
        asyncRequest(url, EXPRESS_DETAIL, OBJECT);
    }

    public void checkCourseValid(int groupId, int courseId, int activityId) {
        String url = LoginParamBuilder.finalUrl(checkCourseValid) +
                "&group_id=" + groupId +
                "&course_id=" + courseId +
                "&activity_id=" + activityId;
        // Uses a literal request name because CApiConstants defines none for this endpoint; all
        // three ids are sent even when they are 0.
        asyncRequest(url, "checkCourseValid", OBJECT);
    }

    public void getGroupBuyingDetail(int groupId, int orderId, String uid) {
        String url = LoginParamBuilder.finalUrl(getGroupDetail) + "&group_id="
                + groupId + "&order_id=" + orderId + "&share_user_id=" + uid;
        // The uid argument is sent under the share_user_id key.
        asyncRequest(url, "getGroupBuyingDetail", OBJECT);

    }

    public void getOpenCourseList() {
        // The only call whose URL is written inline instead of taken from CApiConstants.
        String url = LoginParamBuilder.finalUrl("http://courses.example/course/get_open_class");
        asyncRequest(url, "courseListFragmentLive", "object");
    }

    public void getMyGroup() {
        String url = LoginParamBuilder.finalUrl(getMyGroup);
        asyncRequest(url, "getMyGroup", "object");
    }

    public void getMyGroupByPage(int page) {
        // Same endpoint as getMyGroup, plus a page parameter and a different request name.
        String url = LoginParamBuilder.finalUrl(getMyGroup)+"&page="+page;
        asyncRequest(url, "getMyGroupByPage", "object");
    }
}
