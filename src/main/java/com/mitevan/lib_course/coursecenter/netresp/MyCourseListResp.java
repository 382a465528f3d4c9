/*
 * Groups a response code, an ADM banner entry, the purchased courses and the recommended products,
 * each stored and returned as set, so a list left unset reads as null. The nested OperateBean is a
 * separate holder of an image URL, a target URL and a show flag; the outer operate field is typed
 * ADM, not OperateBean.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import java.util.List;

public class MyCourseListResp {
    @SuppressWarnings("checkstyle:MemberName")
    private int response_code;
    private ADM operate;
    private List<PurchasedCourseM> product_list;   //已购买课程信息
    private List<ProductM> recommend_list;         //推荐课程信息

    public ADM getOperate() {
        return operate;
    }

    public List<PurchasedCourseM> getProduct_list() {
        return product_list;
    }

    public List<ProductM> getRecommend_list() {
        return recommend_list;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setOperate(ADM operate) {
        this.operate = operate;
    }

    public void setProduct_list(List<PurchasedCourseM> product_list) {
        this.product_list = product_list;
    }

    public void setRecommend_list(List<ProductM> recommend_list) {
        this.recommend_list = recommend_list;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public static class OperateBean {
        private String img_url;
        private String target_url;
        private boolean is_show;

        public String getImg_url() {
            return img_url;
        }

        public String getTarget_url() {
            return target_url;
        }

        /**
         * The getter for is_show keeps the field's prefix, giving isIs_show; renaming it changes
         * the name every caller uses.
         */
        public boolean isIs_show() {
            return is_show;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setTarget_url(String target_url) {
            this.target_url = target_url;
        }

        public void setIs_show(boolean is_show) {
            this.is_show = is_show;
        }
    }
}
