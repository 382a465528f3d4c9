/*
 * Opens MainActivity's VIP tab against a canned get_entry_data reply and checks how its counts and
 * relative times are shown. Times are built with Vip.inSeconds as offsets from now, so the
 * relative labels hold whenever the test runs. Each test waits for the index container to become
 * visible before reading texts.
 */
package com.mitevan.quizbank.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.common.vip.activity.VipNotificationActivity;
import com.mitevan.quizbank.common.vip.assignment.activity.VipAssignmentIndexActivity;
import com.mitevan.quizbank.common.vip.exercise.activity.VipQuestionBankActivity;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The VIP home on MainActivity's VIP tab. */
@RunWith(RobolectricTestRunner.class)
public class VipIndexTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theHomeShowsTheEntryDataAndOpensItsEntries() throws Exception {
        // Offsets sit just past a whole unit. Three days and ten minutes reads as 3天后开课, and five
        // hours and ten minutes reads as 5小时后过期, so the extra minutes are dropped.
        backend.answer("api.example/vip/get_entry_data", "{\"response_code\":1,\"is_vip_member\":true,"
                + "\"classroom\":{\"start_time\":\"" + Vip.inSeconds(3 * 86400 + 600) + "\"},"
                + "\"exercises\":{\"total\":150,\"end_time\":\"" + Vip.inSeconds(5 * 3600 + 600) + "\"},"
                + "\"notifications\":{\"unread_total\":2}}");
        Vip.signIn();
        MainActivity main = Vip.main();

        main.findViewById(R.id.main_tab_vip).performClick();
        Vip.until(() -> main.findViewById(R.id.vip_index_container_view) != null
                && main.findViewById(R.id.vip_index_container_view).getVisibility() == View.VISIBLE);

        assertEquals("小明", text(main, R.id.nickname));
        assertEquals("3天后开课", text(main, R.id.course_time));
        // A total of 150 is shown as 99 on the homework badge.
        assertEquals("99", text(main, R.id.homework_tips));
        assertEquals("5小时后过期", text(main, R.id.homework_time));
        assertEquals("2", text(main, R.id.message_tips));
        // The request must carry the signed-in user's id, 42, as user_id.
        assertEquals("42", backend.request("api.example/vip/get_entry_data").query.get("user_id"));

        // Each entry starts its own screen, and Vip.next checks which activity that was.
        main.findViewById(R.id.message).performClick();
        Vip.next(VipNotificationActivity.class);
        main.findViewById(R.id.homework).performClick();
        Vip.next(VipAssignmentIndexActivity.class);
        main.findViewById(R.id.question_bank).performClick();
        Vip.next(VipQuestionBankActivity.class);
    }

    @Test
    public void assignmentsEndingInAMinuteOrSoSayOneMinute() throws Exception {
        // An end time 100 seconds ahead lies between one and two minutes away.
        backend.answer("api.example/vip/get_entry_data", "{\"response_code\":1,\"is_vip_member\":true,"
                + "\"classroom\":{\"start_time\":\"" + Vip.inSeconds(3 * 86400) + "\"},"
                + "\"exercises\":{\"total\":1,\"end_time\":\"" + Vip.inSeconds(100) + "\"},\"notifications\":{\"unread_total\":0}}");
        Vip.signIn();
        MainActivity main = Vip.main();

        main.findViewById(R.id.main_tab_vip).performClick();
        Vip.until(() -> main.findViewById(R.id.vip_index_container_view) != null
                && main.findViewById(R.id.vip_index_container_view).getVisibility() == View.VISIBLE);

        assertEquals("1分钟后过期", text(main, R.id.homework_time));
    }

    /**
     * Reads a TextView's text, failing first if the id is not in MainActivity's current layout.
     */
    private static String text(MainActivity main, int id) {
        TextView view = main.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }
}
