/*
 * Holds a purchase-correction response: a response code, two remaining counts and a list of
 * products, all exposed through getters only.
 */
package com.mitevan.quizbank.common.shenlunmock.bean;

import java.util.List;

/**
 * 申论批改商品，以及用户剩余的批改次数或天数
 */
public class BuyCorrectionResp {

    private int response_code;
    private int correct_num;
    private int date_num;
    /**
     * May be null when the response has no products, so callers should check before passing it to
     * BuyCorrectAdapter.
     */
    private List<BuyConrrectionProduct> products;

    public int getResponse_code() {
        return response_code;
    }

    public int getCorrect_num() {
        return correct_num;
    }

    public int getDate_num() {
        return date_num;
    }

    public List<BuyConrrectionProduct> getProducts() {
        return products;
    }

    public static class BuyConrrectionProduct {

        private int id;
        private String name;
        /**
         * Kept as text rather than a number, so any formatting in the received value is kept as it
         * is.
         */
        private String price;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
