package com.mitevan.lib_course.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.mitevan.lib_course.order.Fixtures.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.GroupBuyingDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.MyGroupBuyingActivity;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.testutil.Idle;
import com.mitevan.server.BackendStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A group purchase's page in each of its states, and the user's own groups. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyingTest {

    /**
     * Each test gets its own backend, and answers must be in place before a screen is opened so
     * they exist when the screen asks.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Fixed course data (price 199, activity price 99, group of 3, one member in the list) with
     * the four arguments spliced in as JSON literals; for example detail(true, 1, false, 2) yields
     * is_offered true, group_status 1, expired false and residue_num 2.
     */
    private static String detail(boolean offered, int status, boolean expired, int residue) {
        return "{\"response_code\":1,\"course_info\":{\"product_id\":21,\"product_type\":1,\"name\":\"行测精讲\","
                + "\"price\":\"199\",\"end_time\":\"2030-01-01 00:00:00\",\"course_hour\":12,\"act\":{\"price\":\"99\","
                + "\"activity_start_time\":\"2020-01-01 00:00:00\",\"activity_end_time\":\"2030-01-01 00:00:00\"}},"
                + "\"group_info\":{\"group_id\":7,\"group_num\":3,\"residue_num\":" + residue + ",\"group_status\":" + status
                + ",\"group_create_time\":\"2024-03-01 10:00:00\",\"expired\":" + expired + ",\"is_offered\":" + offered
                + ",\"list\":[{\"nickname\":\"小明\",\"avatar\":\"\"}]}}";
    }

    /**
     * setClass keeps the extras the caller put and only sets the target; the wait on the scroll
     * view keeps assertions from running against the layout before the answer is shown.
     */
    private GroupBuyingDetailActivity open(Intent extras) {
        Intent intent = extras.setClass(RuntimeEnvironment.getApplication(), GroupBuyingDetailActivity.class);
        GroupBuyingDetailActivity activity = Robolectric.buildActivity(GroupBuyingDetailActivity.class, intent).setup().get();
        Idle.until(() -> activity.findViewById(R.id.sv_my_group_buying_detail).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Case after payment: the user is already in the group (offered), the group is open (status 1)
     * and two places remain.
     */
    @Test
    public void afterPayingTheGroupInvitesFriends() throws Exception {
        Fixtures.signIn("{\"user_id\":\"42\",\"mobile_num\":\"13800000000\"}");
        backend.answer(CApiConstants.getGroupDetail, detail(true, 1, false, 2));
        // Opened as the pay flow opens it, with an order id and no group id.
        GroupBuyingDetailActivity activity = open(new Intent().putExtra("from", "pay").putExtra("order_id", 9001));

        BackendStandIn.Call call = backend.request(CApiConstants.getGroupDetail);
        assertEquals("9001", call.query.get("order_id"));
        // With no group_id extra the request still carries one, as "0".
        assertEquals("0", call.query.get("group_id"));
        assertEquals("行测精讲", text(activity, R.id.product_name));
        assertEquals("￥99", text(activity, R.id.product_status));
        // The product_group_buying_price view shows the full price (199), while product_status
        // shows the activity price (99).
        assertEquals("￥199", text(activity, R.id.product_group_buying_price));
        assertEquals("分享好友邀请参团", text(activity, R.id.btn_group));
        assertEquals("仅剩2个名额", text(activity, R.id.tv_surplus_number));
        assertTrue(activity.findViewById(R.id.tv_surplus_number).isShown());
        assertTrue(activity.findViewById(R.id.ll_group_cut_down).isShown());
        assertEquals("3人成团 拼团失败退款", text(activity, R.id.tv_group_desc));
        // The avatar list has 3 items, equal to group_num, although the answer lists only one
        // member.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_profile_picture)).getAdapter().getItemCount());

        // The course link must open course detail with product id 21 and group_id 0, since no
        // group id came in.
        activity.findViewById(R.id.tv_course_detail).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, next.getIntExtra("id", 0));
        assertEquals(0, next.getIntExtra("group_id", 0));
    }

    /**
     * Each row covers one group state; columns 0 to 3 feed detail, column 4 is the expected
     * main-button label, column 5 the course-link label and column 6 a view that must be shown.
     */
    @Test
    public void eachStateShowsItsActions() throws Exception {
        Object[][] states = {
                // offered, group_status, expired, residue: the main button, the course link, a view then shown
                {false, 1, false, 2, "一键参团", "查看课程详情", R.id.tv_surplus_number},
                {false, 1, false, 0, "发起拼团", "查看课程详情", R.id.ll_group_full},
                {true, 2, false, 0, "", "去学习", R.id.lv_group_list},
                {true, 1, true, 2, "", "查看课程详情", R.id.lv_group_list},
                {false, 1, true, 2, null, "查看课程详情", R.id.tv_activity_end_time},
        };
        // Every row re-answers the backend and opens a fresh activity, so one state's screen never
        // carries into the next.
        for (Object[] s : states) {
            backend.answer(CApiConstants.getGroupDetail, detail((Boolean) s[0], (Integer) s[1], (Boolean) s[2], (Integer) s[3]));
            GroupBuyingDetailActivity activity = open(new Intent().putExtra("group_id", 7).putExtra("from", "course"));
            View button = activity.findViewById(R.id.btn_group);
            // A null label means the button must be gone, an empty label means its text is not
            // checked, and any other value must match exactly.
            if (s[4] == null)
                assertEquals(View.GONE, button.getVisibility());
            else if (!"".equals(s[4]))
                assertEquals(s[4], text(activity, R.id.btn_group));
            assertEquals(s[5], text(activity, R.id.tv_course_detail));
            // The last column's view must actually be on screen, which isShown checks through all
            // its parents.
            assertTrue(activity.findViewById((Integer) s[6]).isShown());
        }
    }

    /**
     * Checks the two lists on the user's groups screen and that a row leads to the group's detail.
     */
    @Test
    public void myGroupsListsMineThenRecommendations() throws Exception {
        // One group of the user's own and one recommended course.
        backend.answer(CApiConstants.getMyGroup, "{\"response_code\":1,\"my_group\":[{\"group_id\":7,\"course_name\":\"行测精讲\","
                + "\"price\":\"199\",\"activity_price\":\"99\",\"activity_end_time\":\"2030-01-01 00:00:00\","
                + "\"group_create_time\":\"2024-03-01 10:00:00\",\"group_status\":1,\"join_group\":true}],"
                + "\"recommend_group\":[{\"product_id\":22,\"product_type\":1,\"name\":\"申论进阶\",\"price\":\"299\"}]}");
        MyGroupBuyingActivity activity = Robolectric.buildActivity(MyGroupBuyingActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits until the course name appears exactly once, Fixtures.shown counting matching
        // visible texts under the root.
        Idle.until(() -> Fixtures.shown(root, "行测精讲") == 1);

        assertEquals("GET", backend.request(CApiConstants.getMyGroup).method);
        assertEquals(1, Fixtures.shown(root, "拼团中"));
        assertEquals(1, Fixtures.shown(root, "￥99"));
        assertEquals(1, Fixtures.shown(root, "申论进阶"));
        // Tapping the own-group row must start the detail screen with that group's id, 7.
        Fixtures.row(root, "行测精讲").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupBuyingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("group_id", 0));
    }
}
