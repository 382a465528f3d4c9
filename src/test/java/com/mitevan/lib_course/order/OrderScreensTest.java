package com.mitevan.lib_course.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.mitevan.lib_course.order.Fixtures.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.activity.CollectAddressActivity;
import com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.ExpressDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.OrderDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.PaySuccessActivity;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_pay.PayApiConstants;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.testutil.Idle;
import com.mitevan.server.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The screens around an order: pay success, the order detail, the parcel, the older address form. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    /**
     * Subscriber that keeps each EventMsg posted while it is registered; the default bus is
     * process-wide, so it must be unregistered after use.
     */
    public static class Events {
        final List<EventMsg> got = new ArrayList<>();

        @Subscribe
        public void on(EventMsg msg) {
            got.add(msg);
        }
    }

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Sets the target class on the caller's intent, keeping its extras, and runs the activity
     * through setup.
     */
    private <T extends Activity> T open(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void paySuccessShowsTheCourseAndGoesToStudy() throws Exception {
        Fixtures.signIn("{\"user_id\":\"42\",\"mobile_num\":\"13800000000\"}");
        // The order is paid, so the pay-success screen can show the product.
        backend.answer(CApiConstants.getOrderStatus, OrderActivityTest.status(true, "", 0, 0, 199));
        Events events = new Events();
        // Registered before opening so an event posted while loading is recorded.
        EventBus.getDefault().register(events);
        PaySuccessActivity activity = open(PaySuccessActivity.class, new Intent().putExtra("order_id", "9001"));
        Idle.until(() -> text(activity, R.id.product_name).equals("行测精讲"));
        // Unregistered once loaded so the shared bus does not keep this test's subscriber.
        EventBus.getDefault().unregister(events);

        assertEquals("9001", backend.request(CApiConstants.getOrderStatus).query.get("order_num"));
        // The first event carries code 26208 and product id 21.
        assertEquals(26208, events.got.get(0).getCode());
        assertEquals(21, events.got.get(0).getId());
        activity.findViewById(R.id.go_study_tv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("course", next.getStringExtra("type"));
        assertEquals(21, next.getIntExtra("id", 0));
        // Going to study sets result 200, finishes this screen and opens course detail with type
        // "course" and id 21.
        assertEquals(200, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orderDetailCountsDownAndPaysByWeChat() throws Exception {
        Fixtures.signIn("{\"user_id\":\"42\",\"mobile_num\":\"13800000000\"}");
        // Unpaid with a future invalid time; the pay button label must carry a seconds count.
        backend.answer(CApiConstants.getOrderStatus, OrderActivityTest.status(false, "2030-01-01 00:00:00", 0, 0, 199));
        // WeChat pay parameters for the pay call.
        backend.answer(PayApiConstants.getWXPayUrl, "{\"response_code\":1,\"appid\":\"wx1\",\"prepayid\":\"p1\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        OrderDetailActivity activity = open(OrderDetailActivity.class, new Intent().putExtra("order_id", "9001")
                .putExtra("agreement", 0).putExtra("from", "course_list"));
        Idle.until(() -> text(activity, R.id.pay_btn).matches("立即支付\\(\\d+s\\)"));

        assertEquals("行测精讲", text(activity, R.id.product_name));
        assertEquals("9001", text(activity, R.id.order_num));
        assertEquals("199.0元", text(activity, R.id.pay_price));
        // With agreement 0 the qg_text view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qg_text).getVisibility());
        activity.findViewById(R.id.wx_checkbox).performClick();
        // Choose WeChat, then pay; the parameter request names order 9001 and the flow ends in the
        // failure toast.
        activity.findViewById(R.id.pay_btn).performClick();
        Idle.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9001", backend.request(PayApiConstants.getWXPayUrl).query.get("order_id"));
    }

    @Test
    public void expressShowsTheParcelTrack() throws Exception {
        // A parcel answer with carrier, tracking number and one track entry.
        backend.answer(CApiConstants.getExpressDetail, "{\"response_code\":1,\"express_type\":\"顺丰\","
                + "\"express_num\":\"SF100\",\"track_info\":[{\"time\":\"2024-03-01 10:00\",\"context\":\"已签收\"}]}");
        ExpressDetailActivity activity = open(ExpressDetailActivity.class,
                new Intent().putExtra("product_type", 1).putExtra("product_id", 21));
        // The status line shows the shipped text once the answer is applied.
        Idle.until(() -> text(activity, R.id.express_status).equals("已发货"));

        BackendStandIn.Call call = backend.request(CApiConstants.getExpressDetail);
        assertEquals("21", call.query.get("product_id"));
        // An int product_type of 1 is sent as "live_course".
        assertEquals("live_course", call.query.get("product_type"));
        assertEquals("顺丰", text(activity, R.id.express_type));
        assertEquals("SF100", text(activity, R.id.express_code));
        ListView list = activity.findViewById(R.id.express_list);
        // populateItems creates the row views so the first track entry can be read.
        shadowOf(list).populateItems();
        assertEquals("已签收", ((TextView) list.getChildAt(0).findViewById(R.id.express_item_content)).getText().toString());
    }

    @Test
    public void collectAddressChecksTheInviteCodeThenOrders() throws Exception {
        // The signed-in user has a QQ number and a stored "::" address, which the form prefills.
        Fixtures.signIn("{\"user_id\":\"42\",\"mobile_num\":\"13800000000\",\"qq\":\"12345678\","
                + "\"address\":\"北京市::北京市::海淀区::中关村1号::韩梅梅::13900139000\"}");
        backend.answer(CApiConstants.getAddressList, "{\"response_code\":1,\"type\":\"province\",\"list\":[\"北京市\"]}");
        backend.answer(CApiConstants.getUpdateUserInfo, "{\"response_code\":1,\"data\":{\"user_id\":\"42\"}}");
        backend.answer(CApiConstants.getValidateInviteCode, "{\"response_code\":1,\"is_valid\":true}");
        backend.answer(CApiConstants.getGenOrder, "{\"response_code\":1,\"order_num\":\"9002\"}");
        // need_qq and need_invite_code are both true, so the form checks both before ordering.
        CollectAddressActivity activity = open(CollectAddressActivity.class, new Intent().putExtra("product_id", 21)
                .putExtra("product_type", "course").putExtra("need_qq", true).putExtra("need_invite_code", true));
        assertEquals("韩梅梅", text(activity, R.id.user_name_et));
        assertEquals("12345678", text(activity, R.id.qq_et));

        ((EditText) activity.findViewById(R.id.invite_code_et)).setText("YQ88");
        activity.findViewById(R.id.next_btn).performClick();
        // Waits for order creation, the last request after the user update and the invite-code
        // check.
        Idle.until(() -> backend.request(CApiConstants.getGenOrder) != null);

        String address = "北京市::北京市::海淀区::中关村1号::韩梅梅::13900139000";
        BackendStandIn.Call user = backend.request(CApiConstants.getUpdateUserInfo);
        // The user update sends the stored address unchanged, plus the QQ.
        assertEquals(address, user.form.get("address"));
        assertEquals("12345678", user.form.get("qq"));
        assertEquals("YQ88", backend.request(CApiConstants.getValidateInviteCode).query.get("invite_code"));
        // Order creation carries the same address, the invite code and product 21.
        BackendStandIn.Call gen = backend.request(CApiConstants.getGenOrder);
        assertEquals(address, gen.form.get("address"));
        assertEquals("YQ88", gen.form.get("invite_code"));
        assertEquals("21", gen.form.get("product_id"));
    }
}
