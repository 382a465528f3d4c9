/*
 * Holds an album's product-list response: a status code, the album name, an ordered list of
 * introduction blocks and the product list. The nested block type is read-only and has three
 * String fields, each returned unchanged.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import java.util.List;

/**
 * 专辑商品列表响应：专辑名称、介绍块和商品列表
 */
public class CollectionProductListResp {

    private int response_code;
    private String collection_name;
    private List<IntroductionBean> introduction;
    /**
     * No import names ProductM here, so this ProductM resolves to the class in this package, not
     * to the netdata one.
     */
    private List<ProductM> product_list;

    public int getResponse_code() {
        return response_code;
    }

    public String getCollection_name() {
        return collection_name;
    }

    public List<IntroductionBean> getIntroduction() {
        return introduction;
    }

    public List<ProductM> getProduct_list() {
        return product_list;
    }

    /**
     * 介绍块：t 为类型（span 文字、img 图片、video 视频），c 为内容，i 为视频封面
     */
    public static class IntroductionBean {

        private String t;
        private String c;
        private String i;

        public String getT() {
            return t;
        }

        public String getC() {
            return c;
        }

        public String getI() {
            return i;
        }
    }
}
