package com.mitevan.lib_course.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.mitevan.lib_course.order.Fixtures.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.android.material.tabs.TabLayout;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.activity.AddressActivity;
import com.mitevan.lib_course.coursecenter.activity.CouponListActivity;
import com.mitevan.lib_course.coursecenter.activity.ExamInfoActivity;
import com.mitevan.lib_course.coursecenter.activity.OrderActivity;
import com.mitevan.lib_course.coursecenter.activity.PaySuccessActivity;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_pay.PayApiConstants;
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

/** The order screen as the course detail's buy button opens it, with what it sends on to pay. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /** Test only: Alipay answers paid, and from then on the server reports the order paid. */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        /**
         * Static because Robolectric creates shadow instances itself; the test must assign its
         * rule here before paying, or answer will throw on null.
         */
        static BackendRule backend;

        /**
         * Before returning, it switches the order-status answer to paid (success true, price 199),
         * so any status check the screen makes after paying sees the order as paid; it returns
         * only a resultStatus entry.
         */
        @Implementation
        protected Map<String, String> payV2(String info, boolean showLoading) throws Exception {
            backend.answer(CApiConstants.getOrderStatus, status(true, "", 0, 0, 199));
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds an order-status answer for order 9001 with old_price fixed at 199; the double
     * arguments are concatenated as Java prints them, so status(false, "", 0, 20, 179) writes
     * coupon_price 20.0 and price 179.0, and an empty invalidTime gives an empty invalid_time
     * string.
     */
    static String status(boolean success, String invalidTime, long period, double coupon, double price) {
        return "{\"response_code\":1,\"order\":{\"success\":" + success + ",\"order_num\":\"9001\",\"product_id\":21,"
                + "\"product_name\":\"行测精讲\",\"product_type\":\"course\",\"old_price\":199,\"coupon_price\":" + coupon
                + ",\"price\":" + price + ",\"invalid_time\":\"" + invalidTime + "\",\"valid_order_period\":" + period + "}}";
    }

    /** Extras as CourseDetailModel.buy puts them. */
    private OrderActivity open(boolean free, boolean needAddress, boolean needQq, int agreement) throws Exception {
        // The order number 9001 that every later request and intent is checked against comes from
        // this answer; is_free echoes the free argument so the answer agrees with the intent
        // extra.
        backend.answer(CApiConstants.getGenOrder, "{\"response_code\":1,\"order_num\":\"9001\",\"is_free\":" + free + "}");
        backend.answer(CApiConstants.update_orderinfo, "{\"response_code\":1}");
        backend.answer(PayApiConstants.orderCanPay, "{\"response_code\":1,\"can_pay\":true}");
        backend.answer(PayApiConstants.getAliPayUrl, "{\"response_code\":1,\"param_str\":\"order=9001\"}");
        // The invite-code notice string is put explicitly as null, and cashback 10 is the figure
        // the invite notice later shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("product_id", 21).putExtra("product_type", "course").putExtra("need_qq", needQq)
                .putExtra("need_invite_code", true).putExtra("name", "行测精讲").putExtra("agreement", agreement)
                .putExtra("cashback", 10).putExtra("need_address", needAddress)
                .putExtra("mInviteCodeNoticeString", (String) null).putExtra("is_free", free)
                .putExtra("price", "199").putExtra("from", "course_list");
        // setup runs the activity through create, start and resume, so the order request can be
        // sent before this returns.
        return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
    }

    /**
     * A paid course with QQ required, paid by Alipay with no shadow for the pay call.
     */
    @Test
    public void paidOrderGoesToAlipayAndStaysUnpaid() throws Exception {
        // The signed-in user carries a QQ number, which the screen must prefill.
        Fixtures.signIn("{\"user_id\":\"42\",\"mobile_num\":\"13800000000\",\"qq\":\"12345678\"}");
        // Unpaid with a future invalid time and a 900-second pay window, so a countdown is shown.
        backend.answer(CApiConstants.getOrderStatus, status(false, "2030-01-01 00:00:00", 900, 0, 199));
        OrderActivity activity = open(false, false, true, 0);
        // The total line appears only once the status answer has been applied, so this wait orders
        // everything below after loading.
        Idle.until(() -> text(activity, R.id.pay_price).equals("合计：199.0元"));

        // Order creation is a form POST with product id, type and a count of 1.
        BackendStandIn.Call gen = backend.request(CApiConstants.getGenOrder);
        assertEquals("POST", gen.method);
        assertEquals("21", gen.form.get("product_id"));
        assertEquals("course", gen.form.get("product_type"));
        assertEquals("1", gen.form.get("product_count"));
        assertEquals("9001", backend.request(CApiConstants.getOrderStatus).query.get("order_num"));
        assertEquals("199.0元", text(activity, R.id.product_price));
        // With coupon_price 0 the coupon line shows the "none" text instead of an amount.
        assertEquals("无", text(activity, R.id.coupon_price));
        // the countdown ticks on its own thread
        Idle.until(() -> text(activity, R.id.valid_pay_period).matches("请在\\d+s内支付"));
        // The QQ field holds the signed-in user's number without any typing.
        assertEquals("12345678", text(activity, R.id.input_qq));

        ((EditText) activity.findViewById(R.id.invitate_code)).setText("YQ88");
        // Alipay must be chosen before paying; pay_btn then runs the update, can-pay and
        // Alipay-parameter requests checked below.
        activity.findViewById(R.id.ali_checkbox).performClick();
        activity.findViewById(R.id.pay_btn).performClick();
        // Without a shadow for PayTask the flow in this test ends in the payment-failed toast.
        Idle.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // The order-info update carries the order id plus the QQ and the typed invite code.
        BackendStandIn.Call info = backend.request(CApiConstants.update_orderinfo);
        assertEquals("POST", info.method);
        assertEquals("9001", info.form.get("order_id"));
        assertEquals("12345678", info.form.get("qq"));
        assertEquals("YQ88", info.form.get("invitation_code"));
        // The can-pay check and the Alipay parameter request both name order 9001.
        assertEquals("9001", backend.request(PayApiConstants.orderCanPay).query.get("order_id"));
        assertEquals("9001", backend.request(PayApiConstants.getAliPayUrl).query.get("order_id"));
        // A failed payment starts no screen and leaves the order screen open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /**
     * Instrumenting the Alipay package is what lets the PaidAlipay shadow take over payV2.
     */
    @Test
    @Config(instrumentedPackages = "com.alipay.sdk.app", shadows = PaidAlipay.class)
    public void paidOrderOpensPaySuccess() throws Exception {
        // Hand the rule to the shadow before anything can reach payV2.
        PaidAlipay.backend = backend;
        Fixtures.signIn("{\"user_id\":\"42\",\"mobile_num\":\"13800000000\"}");
        backend.answer(CApiConstants.getOrderStatus, status(false, "2030-01-01 00:00:00", 900, 0, 199));
        OrderActivity activity = open(false, false, false, 0);
        Idle.until(() -> text(activity, R.id.pay_price).equals("合计：199.0元"));

        activity.findViewById(R.id.ali_checkbox).performClick();
        activity.findViewById(R.id.pay_btn).performClick();
        // The success toast follows once the shadowed pay call returns.
        Idle.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));

        // Success opens the pay-success screen with the order number as a String extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9001", next.getStringExtra("order_id"));
    }

    /**
     * A free order: nothing is sent on open, and the order is created only when pay is tapped.
     */
    @Test
    public void freeOrderIsMadeOnTapAndSucceeds() throws Exception {
        Fixtures.signIn("{\"user_id\":\"42\",\"mobile_num\":\"13800000000\"}");
        // The status answer already reports the order paid at price 0 for the check after the tap.
        backend.answer(CApiConstants.getOrderStatus, status(true, "", 0, 0, 0));
        OrderActivity activity = open(true, false, false, 0);
        // The condition holds at once; the point is only to pass through the idle helper before
        // checking that no request went out.
        Idle.until(() -> true);

        // No request at all by now, so a free order does not create the order on open.
        assertTrue(backend.requests().isEmpty());
        // Total is shown as 0 and the coupon and Alipay rows are hidden.
        assertEquals("合计：0元", text(activity, R.id.pay_price));
        assertEquals(View.GONE, activity.findViewById(R.id.coupon_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.alipay_view).getVisibility());

        activity.findViewById(R.id.pay_btn).performClick();
        // Waits for the started screen rather than a toast, since the free path shows no pay
        // result.
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals("9001", backend.request(CApiConstants.update_orderinfo).form.get("order_id"));
        assertEquals("9001", backend.request(CApiConstants.getOrderStatus).query.get("order_num"));
        // The free path sends no can-pay check.
        assertNull(backend.request(PayApiConstants.orderCanPay));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9001", next.getStringExtra("order_id"));
    }

    /**
     * A one-second pay window runs out, and the screen must block paying.
     */
    @Test
    public void payCountdownTimesOut() throws Exception {
        Fixtures.signIn("{\"user_id\":\"42\",\"mobile_num\":\"13800000000\"}");
        // valid_order_period 1 with a future invalid time starts the countdown at about one
        // second.
        backend.answer(CApiConstants.getOrderStatus, status(false, "2030-01-01 00:00:00", 1, 0, 199));
        OrderActivity activity = open(false, false, false, 0);
        Button pay = activity.findViewById(R.id.pay_btn);
        // The pay button's label changes to the timed-out text once the countdown ends.
        Idle.until(() -> "已超时".equals(pay.getText().toString()));

        // The countdown text stops at 0 seconds and the button no longer accepts taps.
        assertEquals("请在0s内支付", text(activity, R.id.valid_pay_period));
        assertFalse(pay.isClickable());
    }

    /**
     * Empty course_type, course_group and course lists shared by both coupons in the list answer.
     */
    private static final String ANY = "\"course_type\":[],\"course_group\":[],\"course\":[]";

    /**
     * Choosing a coupon on the list screen sends it to the server and the order screen shows the
     * lower total after the result comes back.
     */
    @Test
    public void chosenCouponLowersThePrice() throws Exception {
        Fixtures.signIn("{\"user_id\":\"42\",\"mobile_num\":\"13800000000\"}");
        // Empty invalid time and period 0, so no countdown interferes here.
        backend.answer(CApiConstants.getOrderStatus, status(false, "", 0, 0, 199));
        // One usable coupon (id 5, threshold 100, fee 20) and one unusable one (threshold 500, fee
        // 50).
        backend.answer(CApiConstants.getCouponList, "{\"response_code\":1,"
                + "\"can_use\":[{\"id\":5,\"name\":\"满100减20\",\"fee\":\"20\",\"threshold\":\"100\",\"can_use\":true," + ANY + "}],"
                + "\"not_use\":[{\"id\":6,\"name\":\"满500减50\",\"fee\":\"50\",\"threshold\":\"500\"," + ANY + "}]}");
        backend.answer(CApiConstants.getUpdateOrder, "{\"response_code\":1}");
        OrderActivity activity = open(false, false, false, 0);
        Idle.until(() -> text(activity, R.id.pay_price).equals("合计：199.0元"));

        // Tapping the coupon row starts the list screen, which the test then builds from that same
        // intent.
        activity.findViewById(R.id.coupon_view).performClick();
        Intent toCoupons = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponListActivity.class.getName(), toCoupons.getComponent().getClassName());
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, toCoupons).setup().get();
        TabLayout tabs = coupons.findViewById(R.id.tablayout);
        // Both tab titles carry the count of their list, here 1 each.
        Idle.until(() -> "可用优惠券（1）".equals(String.valueOf(tabs.getTabAt(0).getText())));
        assertEquals("不可用优惠券（1）", tabs.getTabAt(1).getText().toString());
        BackendStandIn.Call list = backend.request(CApiConstants.getCouponList);
        assertEquals("9001", list.query.get("order_num"));
        // The list request sends the order number and the price as "199.0".
        assertEquals("199.0", list.query.get("price"));

        ListView rows = coupons.findViewById(R.id.coupon_list);
        // populateItems creates the row views so getChildAt can reach the first coupon.
        shadowOf(rows).populateItems();
        assertEquals("满100减20", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Select the first coupon, then confirm; the list screen sends coupon 5 to getUpdateOrder
        // and finishes with result code 201.
        shadowOf(rows).performItemClick(0);
        coupons.findViewById(R.id.confirm_btn).performClick();
        Idle.until(coupons::isFinishing);
        assertEquals("5", backend.request(CApiConstants.getUpdateOrder).query.get("coupon_id"));
        assertEquals("9001", backend.request(CApiConstants.getUpdateOrder).query.get("order_num"));
        assertEquals(201, shadowOf(coupons).getResultCode());

        // The new status answer must be set before the result is handed back, because the order
        // screen reads the status again: 199 minus the 20 coupon gives 179.
        backend.answer(CApiConstants.getOrderStatus, status(false, "", 0, 20, 179));
        // Robolectric delivers code 201 to the order screen as the coupon screen's result.
        shadowOf(activity).receiveResult(toCoupons, 201, null);
        Idle.until(() -> text(activity, R.id.pay_price).equals("合计：179.0元"));
        // The coupon line now shows the 20 off as a negative amount.
        assertEquals("-￥20.0", text(activity, R.id.coupon_price));
    }

    /**
     * need_address is true and the signed-in user has no address, so paying must wait for one.
     */
    @Test
    public void addressIsNeededAndComesFromAddressActivity() throws Exception {
        Fixtures.signIn("{\"user_id\":\"42\",\"mobile_num\":\"13800000000\"}");
        backend.answer(CApiConstants.getOrderStatus, status(false, "", 0, 0, 199));
        OrderActivity activity = open(false, true, false, 0);
        Idle.until(() -> text(activity, R.id.pay_price).equals("合计：199.0元"));
        // The order is created with an empty address field.
        assertEquals("", backend.request(CApiConstants.getGenOrder).form.get("address"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_address).getVisibility());

        // Pay is refused with the add-address toast and no order-info update is sent.
        activity.findViewById(R.id.pay_btn).performClick();
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(backend.request(CApiConstants.update_orderinfo));

        // Province list for the address screen's first level.
        backend.answer(CApiConstants.getAddressList, "{\"response_code\":1,\"type\":\"province\",\"list\":[\"北京市\",\"广东省\"]}");
        activity.findViewById(R.id.add_address).performClick();
        // The address screen is built from the intent the add_address tap started.
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) address.findViewById(R.id.detail_address_et)).setText("体育西路1号");
        ((EditText) address.findViewById(R.id.user_name_et)).setText("李雷");
        ((EditText) address.findViewById(R.id.mobile_num_et)).setText("13800138000");
        // no region picked yet: saving is refused (the save button lets one tap through each 500 ms)
        Idle.until(() -> address.findViewById(R.id.next_btn).performClick()
                && "请选择省份".equals(ShadowToast.getTextOfLatestToast()));
        // The refused save sent no user update.
        assertNull(backend.request(CApiConstants.getUpdateUserInfo));
        // The province list is requested by the address screen, with type province.
        Idle.until(() -> backend.request(CApiConstants.getAddressList) != null);
        assertEquals("province", backend.request(CApiConstants.getAddressList).query.get("type"));
        // the tap does nothing until the province list is delivered, which may be after the request is seen
        Idle.until(() -> address.findViewById(R.id.province_tv).performClick() && Fixtures.shows("广东省"));
        // Fixtures.pick chooses the shown entry; each level's answer is registered before tapping
        // the next level.
        Fixtures.pick("广东省");
        backend.answer(CApiConstants.getAddressList, "{\"response_code\":1,\"type\":\"city\",\"list\":[\"广州市\"]}");
        address.findViewById(R.id.city_tv).performClick();
        // The city request names the chosen province as parent.
        Idle.until(() -> "广东省".equals(backend.request(CApiConstants.getAddressList).query.get("parent")));
        Fixtures.pick("广州市");
        backend.answer(CApiConstants.getAddressList, "{\"response_code\":1,\"type\":\"country\",\"list\":[\"天河区\"]}");
        address.findViewById(R.id.district_tv).performClick();
        // The district level is requested with type "country".
        Idle.until(() -> "country".equals(backend.request(CApiConstants.getAddressList).query.get("type")));
        Fixtures.pick("天河区");
        // The saved address is province, city, district, street, receiver name and phone joined by
        // "::".
        String saved = "广东省::广州市::天河区::体育西路1号::李雷::13800138000";
        // The user-update answer echoes the saved address back in the user data.
        backend.answer(CApiConstants.getUpdateUserInfo, "{\"response_code\":1,\"data\":{\"user_id\":\"42\","
                + "\"mobile_num\":\"13800000000\",\"address\":\"" + saved + "\"}}");
        // the save button lets one tap through each 500 ms
        Idle.until(() -> address.findViewById(R.id.next_btn).performClick()
                && backend.request(CApiConstants.getUpdateUserInfo) != null);
        // The address screen finishes once the update has been answered.
        Idle.until(address::isFinishing);

        // The user update sends exactly the "::" string.
        assertEquals(saved, backend.request(CApiConstants.getUpdateUserInfo).form.get("address"));
        // Back on the order screen the address block is shown, with the first four parts joined
        // without separators and the receiver name on its own line.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.update_address).getVisibility());
        assertEquals("收货地址：广东省广州市天河区体育西路1号", text(activity, R.id.recever_address));
        assertEquals("收货人：李雷", text(activity, R.id.recever_name));
        activity.findViewById(R.id.pay_btn).performClick();
        Idle.until(() -> backend.request(CApiConstants.update_orderinfo) != null);
        // Paying now passes, and the order-info update carries the same "::" address.
        assertEquals(saved, backend.request(CApiConstants.update_orderinfo).form.get("address"));
    }

    /**
     * QQ is required: an empty value and "0123" are each refused with their own toast, and the
     * invite notice shows the cashback.
     */
    @Test
    public void qqIsCheckedAndTheNoticesExplain() throws Exception {
        Fixtures.signIn("{\"user_id\":\"42\",\"mobile_num\":\"13800000000\"}");
        backend.answer(CApiConstants.getOrderStatus, status(false, "", 0, 0, 199));
        OrderActivity activity = open(false, false, true, 0);
        Idle.until(() -> text(activity, R.id.pay_price).equals("合计：199.0元"));

        activity.findViewById(R.id.pay_btn).performClick();
        assertEquals("QQ号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.input_qq)).setText("0123");
        // A four-digit value with a leading zero is refused as well.
        activity.findViewById(R.id.pay_btn).performClick();
        assertEquals("请填写正确的QQ号码", ShadowToast.getTextOfLatestToast());
        // Neither refusal sent an order-info update.
        assertNull(backend.request(CApiConstants.update_orderinfo));

        // The notice opens as a dialog fragment tagged "Invite".
        activity.findViewById(R.id.invoice_code_notice).performClick();
        Idle.until(() -> true);
        OrderActivity.InviteCodePopDialog notice = (OrderActivity.InviteCodePopDialog)
                activity.getSupportFragmentManager().findFragmentByTag("Invite");
        // The notice text includes the cashback of 10 passed in the intent.
        assertEquals("本课程支持邀请码购买，填写推荐人有效的邀请码可以为其返现10元",
                ((TextView) notice.getView().findViewById(R.id.invite_code_notice_tv)).getText().toString());
    }

    /**
     * agreement 1 makes exam info required before paying; it is filled on the exam-info screen and
     * shown back on the order screen.
     */
    @Test
    public void examInfoIsNeededAndComesFromExamInfoActivity() throws Exception {
        Fixtures.signIn("{\"user_id\":\"42\",\"mobile_num\":\"13800000000\"}");
        backend.answer(CApiConstants.getOrderStatus, status(false, "", 0, 0, 199));
        // Exam list for the exam-info screen, plus the answer for its submit.
        backend.answer(CApiConstants.get_major_filters, "{\"response_code\":1,\"exam_list\":[{\"id\":1,\"name\":\"国考\"}]}");
        backend.answer(CApiConstants.submit_examinfo, "{\"response_code\":1}");
        OrderActivity activity = open(false, false, false, 1);
        Idle.until(() -> text(activity, R.id.pay_price).equals("合计：199.0元"));
        // Paying first is refused with the fill-in-exam-info toast.
        activity.findViewById(R.id.pay_btn).performClick();
        assertEquals("请填写报考信息", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.add_exam_info).performClick();
        Intent toExam = shadowOf(activity).getNextStartedActivity();
        // The agreement value is passed on to the exam-info screen.
        assertEquals(1, toExam.getIntExtra("agreement", 0));
        ExamInfoActivity exam = Robolectric.buildActivity(ExamInfoActivity.class, toExam).setup().get();
        Idle.until(() -> backend.request(CApiConstants.get_major_filters) != null);
        ((EditText) exam.findViewById(R.id.name)).setText("李雷");
        ((EditText) exam.findViewById(R.id.idcard)).setText("110105194912310021");
        // Gender is set by the radio button and the agreement box is ticked before saving.
        exam.findViewById(R.id.rb_man).performClick();
        exam.findViewById(R.id.agreement).performClick();
        exam.findViewById(R.id.save_info).performClick();
        // The first identity number is refused; the second, ending in X, is accepted.
        assertEquals("身份证号输入有误", ShadowToast.getTextOfLatestToast());
        ((EditText) exam.findViewById(R.id.idcard)).setText("11010519491231002X");
        exam.findViewById(R.id.save_info).performClick();
        Idle.until(exam::isFinishing);

        // The submit is a POST with name, identity number and gender text.
        BackendStandIn.Call submit = backend.request(CApiConstants.submit_examinfo);
        assertEquals("POST", submit.method);
        assertEquals("李雷", submit.form.get("real_name"));
        assertEquals("11010519491231002X", submit.form.get("identity_number"));
        assertEquals("男", submit.form.get("gender"));
        // The order screen shows the entered name and the exam-info block once the exam screen
        // finishes.
        assertEquals("李雷", text(activity, R.id.exam_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_exam_info).getVisibility());
        // Paying now gets as far as the order-info update.
        activity.findViewById(R.id.pay_btn).performClick();
        Idle.until(() -> backend.request(CApiConstants.update_orderinfo) != null);
    }

    /**
     * Opened directly with agreement 2: tapping city and then district before any province is
     * chosen must leave the screen open.
     */
    @Test
    public void examInfoTakesATapOnTheCityBeforeAProvinceIsChosen() throws Exception {
        Fixtures.signIn("{\"user_id\":\"42\",\"mobile_num\":\"13800000000\"}");
        backend.answer(CApiConstants.get_major_filters, "{\"response_code\":1,\"exam_list\":[{\"id\":1,\"name\":\"国考\"}]}");
        ExamInfoActivity exam = Robolectric.buildActivity(ExamInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamInfoActivity.class).putExtra("agreement", 2)).setup().get();
        Idle.until(() -> backend.request(CApiConstants.get_major_filters) != null);

        exam.findViewById(R.id.tv_city).performClick();
        exam.findViewById(R.id.tv_district).performClick();
        assertFalse(exam.isFinishing());
    }
}
