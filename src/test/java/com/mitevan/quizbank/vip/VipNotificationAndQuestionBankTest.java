/*
 * Checks two VIP home screens against canned replies: the notification list with its detail
 * screen, and the question bank's category grid. Each test signs in and opens the screen with an
 * empty Intent. It waits for the list adapter or grid to fill, then clicks a row or cell and
 * inspects the started Intent or the toast.
 */
package com.mitevan.quizbank.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.activity.VipNotificationActivity;
import com.mitevan.quizbank.common.vip.activity.VipTeacherNotificationActivity;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseDirectionActivity;
import com.mitevan.quizbank.common.vip.exercise.activity.VipQuestionBankActivity;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The VIP home's notifications and question bank. */
@RunWith(RobolectricTestRunner.class)
public class VipNotificationAndQuestionBankTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aNotificationOpensWithItsSenderTimeAndContent() throws Exception {
        // content is HTML markup; the test expects it to reach the detail screen's Intent exactly
        // as sent.
        backend.answer("api.example/vip/get_notifications", "{\"response_code\":1,\"notifications\":["
                + "{\"avatar\":\"https://img.example/t.png\",\"sender_name\":\"李老师\",\"send_time\":\"2026-12-01 10:00:00\","
                + "\"content\":\"<p>今晚八点直播</p>\"}]}");
        Vip.signIn();

        VipNotificationActivity list = Vip.open(VipNotificationActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.vip_list_lv);
        // The adapter is set only after the fetch completes, so the test waits both for it to
        // exist and for its count to reach one.
        Vip.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertNotNull(Vip.find(rows, "李老师"));
        assertNotNull(Vip.find(rows, "2026-12-01 10:00:00"));

        // performItemClick on row 0 fires the list's item listener just as a tap would.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent next = Vip.next(VipTeacherNotificationActivity.class);
        assertEquals("<p>今晚八点直播</p>", next.getStringExtra("content"));
        VipTeacherNotificationActivity one = Vip.open(VipTeacherNotificationActivity.class, next);
        assertEquals("李老师", ((TextView) one.findViewById(R.id.vip_teacher_notification_name_tv)).getText().toString());
        assertEquals("2026-12-01 10:00:00", ((TextView) one.findViewById(R.id.vip_teacher_notification_time_tv)).getText().toString());
        // The detail screen's _wv view must be visible to show the content.
        assertEquals(View.VISIBLE, one.findViewById(R.id.vip_teacher_notification_wv).getVisibility());
    }

    @Test
    public void aLockedCategoryToastsAndAnUnlockedOneOpensItsDirections() throws Exception {
        // xingce holds three types: 31 is locked, 29 is unlocked and 99 is a type the app does not
        // know. shenlun is empty, yet its tab must still appear.
        backend.answer("api.example/vip/get_self_test_types", "{\"response_code\":1,\"shenlun\":[],\"xingce\":["
                + "{\"parent_id\":1,\"type_id\":31,\"type_name\":\"速算\",\"unlocked\":false},"
                + "{\"parent_id\":2,\"type_id\":29,\"type_name\":\"列方程\",\"unlocked\":true},"
                + "{\"parent_id\":1,\"type_id\":99,\"type_name\":\"未知题型\",\"unlocked\":true}]}");
        Vip.signIn();

        VipQuestionBankActivity bank = Vip.open(VipQuestionBankActivity.class, new Intent());
        // The grid is awaited at exactly 2 children, because type 99 is dropped.
        Vip.until(() -> bank.findViewById(R.id.vip_qb_xing_ce_gv) != null
                && ((GridView) bank.findViewById(R.id.vip_qb_xing_ce_gv)).getChildCount() == 2);
        TabLayout tabs = bank.findViewById(R.id.vip_mqb_tabLayout);
        assertEquals("行测", tabs.getTabAt(0).getText().toString());
        assertEquals("申论", tabs.getTabAt(1).getText().toString());
        GridView grid = bank.findViewById(R.id.vip_qb_xing_ce_gv);
        // unlocked first, unknown types left out
        assertNotNull(Vip.find(grid.getChildAt(0), "列方程"));
        assertNotNull(Vip.find(grid.getChildAt(1), "速算"));
        assertNull(Vip.find(grid, "未知题型"));

        // Cell 1 is the locked 速算; tapping it only raises a toast and starts no screen.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("该练习尚未开通", ShadowToast.getTextOfLatestToast());
        // Cell 0 is the unlocked 列方程. Its directions Intent carries the type id, the name and
        // module_type 1.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = Vip.next(VipExerciseDirectionActivity.class);
        assertEquals(29, next.getIntExtra("type_id", 0));
        assertEquals("列方程", next.getStringExtra("type_name"));
        assertEquals(1, next.getIntExtra("module_type", 0));
    }
}
