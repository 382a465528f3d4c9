/*
 * Builds the payment server requests. Each method forms a URL from a PayApiConstants endpoint
 * through LoginParamBuilder.finalUrl and sends it with the inherited asyncRequest or postRequest
 * under a tag. The tag is how the RequestCallback given to the constructor tells replies apart, so
 * PayModel and ProductOrderInfoActivity switch on exactly these strings. The three order-creation
 * methods send the same product fields and differ only in their tag.
 */
package com.mitevan.lib_pay;

import android.content.Context;

import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.volley.LoginParamBuilder;

import java.util.HashMap;

public class PayRequest extends Request implements PayApiConstants {

    /**
     * Tag constants. "order_status" and "order_can_pay" are also compared as literals by the
     * callbacks, so changing a value breaks that routing.
     */
    public static final String GEN_ORDER = "gen_order";
    public static final String ORDER_STATUS = "order_status";
    public static final String ORDER_CAN_PAY = "order_can_pay";

    public PayRequest(Context context, RequestCallback requestCallback) {
        super(context, requestCallback);
    }

    public void getWeiXinPayEntity(String order_num) {
        // Example: order "42" yields finalUrl(getWXPayUrl) + "&order_id=42", and the reply comes
        // back under the tag "wxPay".
        asyncRequest(LoginParamBuilder.finalUrl(getWXPayUrl) + "&order_id=" + order_num, "wxPay",
                "object");
    }

    public void getAliPayUrl(String order_num) {
        asyncRequest(LoginParamBuilder.finalUrl(getAliPayUrl) + "&order_id=" + order_num, "aliPay",
                "object");
    }

    public void genOrderByAli(ProductEntity productEntity) {
        // A null product is replaced with a default ProductEntity so the field reads below do not
        // dereference null.
        if (productEntity == null) {
            productEntity = new ProductEntity();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("product_id", productEntity.getProduct_id());
        params.put("product_type", productEntity.getProduct_type());
        params.put("product_count", productEntity.getProduct_count());
        params.put("coupon_id", productEntity.getCoupon_id());
        params.put("coupon_count", productEntity.getCoupon_count());
        params.put("extra", productEntity.getExtra());
        // The "gen_order_ali" tag makes PayModel follow up with getAliPayUrl for the new order
        // number.
        postRequest(LoginParamBuilder.finalUrl(genOrder), params, "gen_order_ali", "object");


    }

    public void isOrderCanPay(int orderID) {
        asyncRequest(LoginParamBuilder.finalUrl(orderCanPay) + "&order_id=" + orderID, "order_can_pay",
                "object");
    }

    public void genOrderByWx(ProductEntity productEntity) {
        if (productEntity == null) {
            productEntity = new ProductEntity();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("product_id", productEntity.getProduct_id());
        params.put("product_type", productEntity.getProduct_type());
        params.put("product_count", productEntity.getProduct_count());
        params.put("coupon_id", productEntity.getCoupon_id());
        params.put("coupon_count", productEntity.getCoupon_count());
        params.put("extra", productEntity.getExtra());
        // The "gen_order_wx" tag makes PayModel follow up with getWeiXinPayEntity for the new
        // order number.
        postRequest(LoginParamBuilder.finalUrl(genOrder), params, "gen_order_wx", "object");


    }

    public void genOrder(ProductEntity productEntity) {
        if (productEntity == null) {
            productEntity = new ProductEntity();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("product_id", productEntity.getProduct_id());
        params.put("product_type", productEntity.getProduct_type());
        params.put("product_count", productEntity.getProduct_count());
        params.put("coupon_id", productEntity.getCoupon_id());
        params.put("coupon_count", productEntity.getCoupon_count());
        params.put("extra", productEntity.getExtra());
        // Uses the plain GEN_ORDER tag, which PayModel has no branch for, so whichever callback is
        // passed in must route it.
        postRequest(LoginParamBuilder.finalUrl(genOrder), params, GEN_ORDER, "object");
    }

    public void getOrderStatus(int order_num) {
        // This endpoint takes the id as order_num rather than order_id.
        asyncRequest(LoginParamBuilder.finalUrl(orderStatus) + "&order_num=" + order_num,
                ORDER_STATUS, "object");
    }

}
