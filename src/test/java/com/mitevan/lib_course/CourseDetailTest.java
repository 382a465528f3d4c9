/*
 * Drives the product, course and lector detail screens under Robolectric against a stubbed
 * backend, then checks the requests sent, the text shown and the Intent of the next activity
 * started. signIn runs before every test and registers the side replies the screens ask for. Each
 * course test varies only the selling-state JSON that openCourse passes through detail, and then
 * waits with Idle.until until the loaded name appears. detail builds one not-yet-bought course
 * with id 21 and price "199", and the product test reuses it as well.
 */
package com.mitevan.lib_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.LectorDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.OrderActivity;
import com.mitevan.lib_course.coursecenter.activity.ProductDetailActivity;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.testutil.Idle;
import com.mitevan.server.BackendStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Product, course and lector detail; the selling states of a course. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Signs in, then stubs the invite-code notice that ends up in the order Intent, the Q&A list
     * fetched from the product page, and the booking reply used by the presale button.
     */
    @Before
    public void signIn() throws Exception {
        Course.signIn("13800000000");
        // The <br/> in this notice is expected to reach the order Intent as a newline, as checked
        // in the on-sale test.
        backend.answer(CApiConstants.getInviteCodeNotice, "{\"response_code\":1,\"coursedetail_desc\":\"填写邀请码<br/>立减\"}");
        backend.answer(CApiConstants.getCourseQa, "{\"response_code\":1,\"data\":[]}");
        backend.answer(CApiConstants.getBookCourse, "{\"response_code\":1}");
    }

    /** A course that is not bought yet; state: the JSON fields of its selling state. */
    private static String detail(String state) {
        // state is spliced in after the lectors array, so it must be one or more JSON members with
        // no leading comma; "\"product_status\":2,\"can_purchase\":true" gives
        // ...,"lectors":[...],"product_status":2,"can_purchase":true}}.
        return "{\"response_code\":1,\"data\":{\"product_type\":1,\"product_id\":21,\"name\":\"行测精讲\",\"price\":\"199\","
                + "\"description\":\"三十天提分\",\"payment_type\":\"common\",\"need_qq\":true,\"lectors\":[{\"name\":\"王老师\"}],"
                + state + "}}";
    }

    /**
     * Opens the course with the extras a course-list tap would carry; the sold-out test calls this
     * twice and expects the second stub to be the one served.
     */
    private TextView openCourse(String state) throws Exception {
        backend.answer(CApiConstants.getCourseDetail, detail(state));
        CourseDetailActivity activity = Course.open(CourseDetailActivity.class, new Intent().putExtra("type", "course")
                .putExtra("id", 21).putExtra("name", "行测精讲").putExtra("from", "course_list"));
        // the page shows its loading view in place of the content until the reply comes
        Idle.until(() -> activity.findViewById(R.id.course_detail_name) != null
                && "行测精讲".equals(((TextView) activity.findViewById(R.id.course_detail_name)).getText().toString()));
        // Looked up only after the wait, so the status view already holds the text for the stubbed
        // state.
        return activity.findViewById(R.id.course_detail_status);
    }

    @Test
    public void aCourseOnSaleGoesToTheOrder() throws Exception {
        // Status 2 with can_purchase true is the on-sale case, shown as 立即购买 and clickable.
        TextView status = openCourse("\"product_status\":2,\"can_purchase\":true");
        View root = status.getRootView();

        // The int extra id 21 goes out as the course_id query string "21".
        assertEquals("21", backend.request(CApiConstants.getCourseDetail).query.get("course_id"));
        assertNotNull(Course.find(root, "三十天提分"));
        // The price string "199" is shown with a ￥ prefix.
        assertNotNull(Course.find(root, "￥199"));
        assertNotNull(Course.find(root, "课程表"));
        assertNotNull(Course.find(root, "教师介绍"));
        assertEquals("立即购买", status.getText().toString());
        status.performClick();
        Intent order = Course.next(OrderActivity.class);
        assertEquals(21, order.getIntExtra("product_id", 0));
        // The order's product_type extra carries payment_type "common", not the numeric
        // product_type 1.
        assertEquals("common", order.getStringExtra("product_type"));
        assertEquals("199", order.getStringExtra("price"));
        assertTrue(order.getBooleanExtra("need_qq", false));
        assertEquals("填写邀请码\n立减", order.getStringExtra("mInviteCodeNoticeString"));
    }

    @Test
    public void soldOutCannotBeBoughtAndPresaleIsBooked() throws Exception {
        // Status 3 with can_purchase false shows 售罄 and takes no clicks.
        TextView status = openCourse("\"product_status\":3,\"can_purchase\":false");
        assertEquals("售罄", status.getText().toString());
        assertFalse(status.isClickable());

        // Status 1 with is_booked false is presale: the button reads 预约, and a click sends the
        // booking request and shows the 预约成功 toast.
        status = openCourse("\"product_status\":1,\"can_purchase\":false,\"is_booked\":false");
        assertEquals("预约", status.getText().toString());
        status.performClick();
        Idle.until(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));

        // Booking sends payment_type as product_type and the id as product_id.
        BackendStandIn.Call book = backend.request(CApiConstants.getBookCourse);
        assertEquals("common", book.query.get("product_type"));
        assertEquals("21", book.query.get("product_id"));
        // After a successful booking the same view switches to 已预约 and stops taking clicks.
        assertEquals("已预约", status.getText().toString());
        assertFalse(status.isClickable());
    }

    @Test
    public void aBookedCourseOpensForSaleWhenItsCountdownEnds() throws Exception {
        // The time is formatted in the default time zone and to the second, so the target lands
        // between 4 and 5 s ahead: at 12:00:00.700 it gives "12:00:05", 4.3 s away.
        String inFiveSeconds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 5000));
        TextView status = openCourse("\"product_status\":1,\"can_purchase\":true,\"is_booked\":true,"
                + "\"can_purchase_time\":\"" + inFiveSeconds + "\"");
        // Booked and not yet due: 已预约 and not clickable, even though can_purchase is true.
        assertEquals("已预约", status.getText().toString());
        assertFalse(status.isClickable());

        // Passes only if the page itself turns the button to 立即购买 once can_purchase_time is
        // reached, without a new reply.
        Idle.until(() -> "立即购买".equals(status.getText().toString()));
        assertTrue(status.isClickable());
    }

    @Test
    public void aProductShowsItsDetailAndSignsUp() throws Exception {
        // The same course JSON serves as a product, answered on getProductDetail.
        backend.answer(CApiConstants.getProductDetail, detail("\"product_status\":2,\"can_purchase\":true"));
        ProductDetailActivity activity = Course.open(ProductDetailActivity.class, new Intent().putExtra("type", "product")
                .putExtra("id", 22).putExtra("name", "申论礼包").putExtra("from", "course_list"));
        View root = activity.getWindow().getDecorView();
        Idle.until(() -> Course.find(root, "商品介绍") != null);

        // The id 22 extra is sent as product_id, yet the order below carries 21 from the reply, so
        // the order data comes from the reply and not from the extra.
        assertEquals("22", backend.request(CApiConstants.getProductDetail).query.get("product_id"));
        assertNotNull(Course.find(root, "行测精讲"));
        assertNotNull(Course.find(root, "￥199"));
        Course.tap(root, "常见问题");
        // The Q&A tab sends product_type "product", the same value as the type extra.
        Idle.until(() -> backend.request(CApiConstants.getCourseQa) != null);
        assertEquals("product", backend.request(CApiConstants.getCourseQa).query.get("product_type"));
        Course.tap(root, "报名");
        Intent order = Course.next(OrderActivity.class);
        assertEquals(21, order.getIntExtra("product_id", 0));
        assertEquals("199", order.getStringExtra("price"));
    }

    @Test
    public void aLectorShowsRatesAndCourses() throws Exception {
        // The lector reply holds one review and, under course, the product list shared with
        // CourseCenterTest.
        backend.answer(CApiConstants.getLectorDetail, "{\"response_code\":1,\"page\":1,"
                + "\"lector\":{\"name\":\"王老师\",\"avatar\":\"\",\"grade_score\":4.5,\"introduction\":\"十年教龄\"},"
                + "\"evaluate\":[{\"user_name\":\"小李\",\"comment\":\"讲得清楚\",\"grade_score\":5}],"
                + "\"course\":" + CourseCenterTest.PRODUCTS + "}");
        // The lector_id extra 3 goes out as the teacher_id query "3".
        LectorDetailActivity activity = Course.open(LectorDetailActivity.class, new Intent().putExtra("lector_id", 3));
        View root = activity.getWindow().getDecorView();
        // Both the review comment and the introduction must be bound before the tab switch.
        Idle.until(() -> Course.find(root, "讲得清楚") != null && Course.find(root, "十年教龄") != null);

        assertEquals("3", backend.request(CApiConstants.getLectorDetail).query.get("teacher_id"));
        // The 在售课程 tab shows the course array from the same reply.
        Course.tap(root, "在售课程");
        Idle.until(() -> Course.find(root, "行测精讲") != null);
    }
}
