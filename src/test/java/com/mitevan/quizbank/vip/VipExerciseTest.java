package com.mitevan.quizbank.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseActivity;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseCategoryActivity;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseDirectionActivity;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseReportActivity;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.server.BackendStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** The question bank's fill-in exercises, from their direction page to the report. */
@RunWith(RobolectricTestRunner.class)
public class VipExerciseTest {

    /**
     * The direction's path, used both to stub that request and to count it.
     */
    private static final String DIRECTION = "api.example/vip/get_exercise_direction";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Returns a new Intent on each call, so extras added at one step don't carry over into the
     * next.
     */
    private static Intent speedSums() {
        return new Intent().putExtra("type_id", 31).putExtra("level", 1).putExtra("type_name", "速算");
    }

    @Test
    public void theDirectionLeadsToTheExerciseAndStaysHiddenUntilItIsUpdated() throws Exception {
        // updated_time matters later: the second stub changes it, and the direction shows again.
        backend.answer(DIRECTION, "{\"response_code\":1,\"directions\":\"十道心算题，限时作答\",\"updated_time\":\"2026-12-01\"}");
        backend.answer("api.example/vip/get_self_test", "{\"response_code\":1,\"directions\":\"请心算\"}");
        Vip.signIn();

        // as VipExerciseCategoryActivity starts it
        VipExerciseDirectionActivity direction = Vip.open(VipExerciseDirectionActivity.class, speedSums().putExtra("module_type", 2));
        TextView text = direction.findViewById(R.id.vip_exercise_direction_tv);
        Vip.until(() -> text.getText().toString().contains("十道心算题"));
        // The direction request carried the module_type from the extras.
        assertEquals("2", backend.request(DIRECTION).query.get("module_type"));
        ((CheckBox) direction.findViewById(R.id.vip_exercise_direction_cb)).setChecked(true);
        direction.findViewById(R.id.vip_exercise_direction_btn).performClick();
        Intent exercise = Vip.next(VipExerciseActivity.class);
        assertEquals(31, exercise.getIntExtra("type_id", 0));
        assertEquals(1, exercise.getIntExtra("level", 0));

        Vip.open(VipExerciseDirectionActivity.class, speedSums().putExtra("module_type", 2));
        Vip.next(VipExerciseActivity.class);
        assertEquals(1, calls(DIRECTION));

        // the exercise refreshes the direction's update time: a new one shows the direction again
        backend.answer(DIRECTION, "{\"response_code\":1,\"directions\":\"新的说明\",\"updated_time\":\"2026-12-10\"}");
        // Opening the exercise asks for the direction again, and a count of 2 means that request
        // went out.
        Vip.open(VipExerciseActivity.class, exercise);
        Vip.until(() -> calls(DIRECTION) == 2);
        VipExerciseDirectionActivity again = Vip.open(VipExerciseDirectionActivity.class, speedSums().putExtra("module_type", 2));
        TextView textAgain = again.findViewById(R.id.vip_exercise_direction_tv);
        Vip.until(() -> textAgain.getText().toString().contains("新的说明"));
        // The page stays open with the new text instead of passing straight on to the exercise.
        assertFalse(again.isFinishing());
    }

    @Test
    public void speedSumsCountDownAndAreForcedInWhenTimeIsUp() throws Exception {
        backend.answer("api.example/vip/get_self_test", "{\"response_code\":1,\"directions\":\"请心算\"}");
        backend.answer("api.example/vip/submit_self_test", "{\"response_code\":1,\"selftest_id\":88,\"fastest\":30}");
        Vip.signIn();

        VipExerciseActivity exercise = Vip.open(VipExerciseActivity.class, speedSums().putExtra("exercise_id", 0));
        // The answer field exists only once the first question is laid out.
        Vip.until(() -> exercise.findViewById(R.id.vip_ss_item_answer_edit) != null);
        assertEquals("1/10", ((TextView) exercise.findViewById(R.id.vip_exercise_ss_item_question_id)).getText().toString());
        // The question reads as "a op b" split on spaces. For example, 12 ＋ 7 splits into {12, ＋,
        // 7} and gives the answer 19; any operator other than the full-width plus is taken as
        // minus.
        String[] sum = ((TextView) exercise.findViewById(R.id.vip_exercise_ss_item_question_tv)).getText().toString().split(" ");
        int a = Integer.parseInt(sum[0]), b = Integer.parseInt(sum[2]);
        String answer = String.valueOf("＋".equals(sum[1]) ? a + b : a - b);
        ((EditText) exercise.findViewById(R.id.vip_ss_item_answer_edit)).setText(answer);
        // The title shows the time left, and 00:4x means the countdown from 00:50 has started.
        Vip.until(() -> exercise.getTitle().toString().matches("00:4\\d"));

        // Shortens the countdown to 1 so that it ends at once instead of waiting for the full
        // time.
        exercise.mTimerUtil.setCountdownLength(1);      // the 50 seconds of level 1 run out
        Vip.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "时间已到，请确认交卷".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog timeUp = ShadowAlertDialog.getLatestAlertDialog();
        // The time-up dialog cannot be cancelled, and its negative button submits.
        assertFalse(shadowOf(timeUp).isCancelable());
        timeUp.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Intent report = Vip.next(VipExerciseReportActivity.class);
        assertEquals(88, report.getIntExtra("self_test_id", 0));
        Map<String, String> sent = backend.request("api.example/vip/submit_self_test").form;
        assertEquals("31", sent.get("type_id"));
        assertEquals("1", sent.get("level"));
        // Only the first of the ten questions was answered, so right_num is 1 against a total_num
        // of 10.
        assertEquals("1", sent.get("right_num"));
        assertEquals("10", sent.get("total_num"));
        assertTrue(exercise.isFinishing());

        VipExerciseReportActivity shown = Vip.open(VipExerciseReportActivity.class, report);
        View root = shown.getWindow().getDecorView();
        assertNotNull(Vip.find(root, "全站最快通关速度30秒"));
        // The report shows 00:50, the full time of level 1.
        assertNotNull(Vip.find(root, "00:50"));
        assertNotNull(Vip.find(root, answer));
        // Returning from the report starts the category of the same type, 31.
        Vip.tap(root, "返回列表");
        assertEquals(31, Vip.next(VipExerciseCategoryActivity.class).getIntExtra("type_id", 0));
    }

    @Test
    public void aCategoryShowsItsLevelsAndStartsTheChosenOne() throws Exception {
        // Level 1 is passed, with a personal best of 45 and a site best of 30. Level 2 has no
        // pass, and the test expects its cell to show the not-passed text.
        backend.answer("api.example/vip/get_self_test_level", "{\"response_code\":1,\"levels\":["
                + "{\"level\":1,\"count\":10,\"pass\":true,\"fastest_self\":45,\"fastest\":30},{\"level\":2,\"count\":15}]}");
        Vip.signIn();

        // the question bank's way: a type's direction leads to its levels
        VipExerciseDirectionActivity direction = Vip.open(VipExerciseDirectionActivity.class,
                new Intent().putExtra("type_id", 29).putExtra("module_type", 1).putExtra("type_name", "列方程"));
        // For type 29 in module 1, the direction's button leads to the levels rather than to an
        // exercise.
        direction.findViewById(R.id.vip_exercise_direction_btn).performClick();
        VipExerciseCategoryActivity category = Vip.open(VipExerciseCategoryActivity.class, Vip.next(VipExerciseCategoryActivity.class));
        GridView levels = category.findViewById(R.id.vip_exercise_category_gv);
        // The grid is filled once both level cells exist, and its request carried type 29.
        Vip.until(() -> levels.getChildCount() == 2);
        assertEquals("29", backend.request("api.example/vip/get_self_test_level").query.get("type_id"));
        assertNotNull(Vip.find(levels.getChildAt(0), "我的最快通关记录45秒"));
        assertNotNull(Vip.find(levels.getChildAt(1), "你还没有全做对过哦"));

        // Choosing level 2 changes the notice to that level's count of 15 questions.
        levels.performItemClick(levels.getChildAt(1), 1, 1);
        assertEquals("本次练习为15道题", Vip.text(category.findViewById(R.id.vip_exercise_category_notice_tv)));
        category.findViewById(R.id.vip_exercise_category_btn).performClick();
        Intent next = Vip.next(VipExerciseDirectionActivity.class);
        assertEquals(2, next.getIntExtra("level", 0));
        // The chosen level starts its direction page with module_type 2.
        assertEquals(2, next.getIntExtra("module_type", 0));
    }

    /**
     * Matches the path "/" + url exactly and, unlike BackendRule.request, strips no scheme or
     * query.
     */
    private int calls(String url) {
        int n = 0;
        for (BackendStandIn.Call call : backend.requests())
            if (call.path.equals("/" + url))
                n++;
        return n;
    }
}
