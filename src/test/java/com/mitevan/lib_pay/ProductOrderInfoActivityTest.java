/*
 * Tests ProductOrderInfoActivity under Robolectric, with each server reply set through the backend
 * rule before the screen asks for it. openOrder answers the order-status and can-pay endpoints,
 * opens the screen for order 5001 and waits until the order has loaded. Each test registers its
 * own payment endpoint first, then picks a method and presses pay. PaidAlipay shadows PayTask; it
 * takes effect because the class config both names the shadow and instruments com.alipay.sdk.app,
 * and it keeps the order string it was handed in a static field that the Alipay test reads.
 */
package com.mitevan.lib_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.testutil.Idle;
import com.mitevan.server.BackendStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

/** Pay an order: its status, the can-pay check, then WeChat or Alipay. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alipay.sdk.app", shadows = ProductOrderInfoActivityTest.PaidAlipay.class)
public class ProductOrderInfoActivityTest {

    /** Test only: Alipay answers paid, as it would for a user who paid. */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        /**
         * Set on each payV2 call and never cleared, so it holds the string from the latest Alipay
         * payment in this JVM; only the Alipay test reads it, right after its own payment.
         */
        static String orderInfo;

        @Implementation
        protected Map<String, String> payV2(String info, boolean showLoading) {
            orderInfo = info;
            // The Alipay test expects this single resultStatus of "9000" to end in
            // RESULT_PAY_SUCCESS; showLoading is ignored.
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    @Rule
    public BackendRule backend = new BackendRule();

    private ProductOrderInfoActivity openOrder() throws Exception {
        backend.answer(PayApiConstants.orderStatus, "{\"response_code\":1,\"order\":{\"order_num\":\"5001\","
                + "\"product_name\":\"申论精讲班\",\"price\":\"99\"}}");
        backend.answer(PayApiConstants.orderCanPay, "{\"response_code\":1,\"can_pay\":true}");
        // The order number goes in as an int extra, yet the requests carry it as the string
        // "5001", as the assertions check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductOrderInfoActivity.class)
                .putExtra(ProductOrderInfoActivity.INTENT_ORDER_NUM, 5001);
        ProductOrderInfoActivity activity = Robolectric.buildActivity(ProductOrderInfoActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.product_name);
        // The reply lands asynchronously, so the product name is polled; the assertions below
        // would otherwise race it.
        Idle.until(() -> "申论精讲班".equals(name.getText().toString()));
        assertEquals("5001", backend.request(PayApiConstants.orderStatus).query.get("order_num"));
        assertEquals("￥99", ((TextView) activity.findViewById(R.id.pay_money)).getText().toString());
        return activity;
    }

    @Test
    public void alipayPaidFinishesWithSuccess() throws Exception {
        backend.answer(PayApiConstants.getAliPayUrl, "{\"response_code\":1,\"param_str\":\"order=5001&sign=s\"}");
        ProductOrderInfoActivity activity = openOrder();

        // The method row is clicked before pay, so the pay click uses the method that the row
        // click selected.
        activity.findViewById(R.id.alipay_view).performClick();
        activity.findViewById(R.id.pay_btn).performClick();
        Idle.until(activity::isFinishing);

        // The can-pay check and the Alipay parameter request key the order by order_id, while the
        // status request uses order_num.
        assertEquals("5001", backend.request(PayApiConstants.orderCanPay).query.get("order_id"));
        BackendStandIn.Call params = backend.request(PayApiConstants.getAliPayUrl);
        assertEquals("GET", params.method);
        assertEquals("5001", params.query.get("order_id"));
        // The param_str from the server reply reaches payV2 unchanged.
        assertEquals("order=5001&sign=s", PaidAlipay.orderInfo);
        assertEquals(PayConstants.RESULT_PAY_SUCCESS, shadowOf(activity).getResultCode());
    }

    @Test
    public void weChatWithoutTheAppStaysUnpaid() throws Exception {
        backend.answer(PayApiConstants.getWXPayUrl, "{\"response_code\":1,\"appid\":\"wx1\",\"prepayid\":\"p1\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        ProductOrderInfoActivity activity = openOrder();

        activity.findViewById(R.id.wxpay_view).performClick();
        activity.findViewById(R.id.pay_btn).performClick();
        // The WeChat parameters are requested too, but the flow ends in the 支付失败 toast and the
        // screen stays open.
        Idle.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        assertNotNull(backend.request(PayApiConstants.getWXPayUrl));
        assertEquals("5001", backend.request(PayApiConstants.getWXPayUrl).query.get("order_id"));
        assertFalse(activity.isFinishing());
    }
}
