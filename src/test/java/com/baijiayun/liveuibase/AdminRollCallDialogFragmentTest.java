/*
 * Drives the admin roll-call dialog through a full round under Robolectric. The router fake stands
 * in for the live room screen: its room's roll-call call appends the chosen seconds to
 * startedRollCalls, status changes are kept in status and setStatuses, and closing is counted in
 * dismissals. The test pushes state into the fragment with showRollCallState, setRollCallCountDown
 * and a result model, then reads the views back by id. shownNames walks the visible texts of the
 * result's user list.
 */
package com.baijiayun.liveuibase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPRoomRollCallResultModel;
import com.baijiayun.liveuibase.base.RouterListener;
import com.baijiayun.liveuibase.toolbox.rollcall.AdminRollCallDialogFragment;
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdminRollCallDialogFragmentTest {

    private final List<Integer> startedRollCalls = new ArrayList<>();
    private final List<RollCallStatus> setStatuses = new ArrayList<>();
    /**
     * Starts at None. setRollCallStatus writes it back, so getRollCallStatus returns whatever the
     * dialog last set.
     */
    private RollCallStatus status = RollCallStatus.None;
    private int dismissals;

    // The live room screen as the dialog's router: its room's tool box takes the roll call.
    private final RouterListener router = new RouterListener() {
        // Both LiveRoom and the type it returns are used as single-method types here. The room
        // hands back startedRollCalls::add, so each roll call the dialog starts appends its
        // seconds.
        private final LiveRoom liveRoom = () -> startedRollCalls::add;

        @Override
        public LiveRoom getLiveRoom() {
            return liveRoom;
        }

        @Override
        public RollCallStatus getRollCallStatus() {
            return status;
        }

        @Override
        public void setRollCallStatus(RollCallStatus status) {
            // Names the outer field explicitly because the parameter shadows it.
            AdminRollCallDialogFragmentTest.this.status = status;
            setStatuses.add(status);
        }

        @Override
        public void onDismissRollCall() {
            dismissals++;
        }
    };

    @Test
    public void adminStartsARollCallAndSeesWhoAnswered() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdminRollCallDialogFragment fragment = new AdminRollCallDialogFragment();
        fragment.setRouterListener(router);
        fragment.show(activity.getSupportFragmentManager(), "rollCall");
        // Runs the pending fragment transaction, so the dialog and its view exist before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fragment.getDialog().isShowing());
        // The dialog window's width must equal the roll-call width dimension resource.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.base_live_roll_call_width),
                fragment.getDialog().getWindow().getAttributes().width);
        View view = fragment.requireView();
        assertEquals("点名时长：10秒", text(view, R.id.tv_roll_call_time));

        // The admin picks 30 seconds and starts the roll call.
        view.findViewById(R.id.tv_30s).performClick();
        assertEquals("点名时长：30秒", text(view, R.id.tv_roll_call_time));
        int checkedColor = ThemeDataUtil.getColorFromThemeConfigByAttrId(activity,
                R.attr.base_theme_dialog_positive_text_color);
        // The chosen duration takes the theme's positive text color and the other durations do
        // not.
        assertEquals(checkedColor, ((TextView) view.findViewById(R.id.tv_30s)).getCurrentTextColor());
        assertNotEquals(checkedColor, ((TextView) view.findViewById(R.id.tv_10s)).getCurrentTextColor());
        view.findViewById(R.id.tv_confirm).performClick();
        // Confirm passes the chosen 30 seconds to the room exactly once.
        assertEquals(Collections.singletonList(30), startedRollCalls);

        // While it runs, the screen counts down to the result.
        fragment.showRollCallState(RollCallStatus.Going, 8);
        assertEquals("8秒后公布点名结果", text(view, R.id.tv_countdown_tip));
        // The tip shows whatever count the tick passes, here 7.
        fragment.setRollCallCountDown(7, true);
        assertEquals("7秒后公布点名结果", text(view, R.id.tv_countdown_tip));

        // The result comes: two did not answer, one did; another roll call waits for the cooldown.
        LPRoomRollCallResultModel result = new LPRoomRollCallResultModel();
        result.nackList = Arrays.asList(user("李四"), user("王五"));
        result.ackList = Collections.singletonList(user("张三"));
        fragment.setLpRoomRollCallResultModel(result);
        fragment.showRollCallState(RollCallStatus.CoolDown, 5);
        // Lets the view updates posted by the new state run before the lists are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("未答到(2)", text(view, R.id.tv_roll_call_nack_count));
        assertEquals("已答到(1)", text(view, R.id.tv_roll_call_ack_count));
        // The not-answered list is the one shown first, without any click.
        assertEquals(Arrays.asList("李四", "王五"), shownNames(view));
        TextView again = view.findViewById(R.id.tv_roll_call);
        // During cooldown the again button is disabled and its text carries the remaining seconds.
        assertFalse(again.isEnabled());
        assertEquals("5秒后可再次点名", again.getText().toString());

        view.findViewById(R.id.tv_roll_call_ack_count).performClick();
        assertEquals(Collections.singletonList("张三"), shownNames(view));

        // A tick of 0 with false ends the cooldown: the button is enabled again and its text no
        // longer shows seconds.
        fragment.setRollCallCountDown(0, false);
        assertTrue(again.isEnabled());
        assertEquals("再次点名", again.getText().toString());

        // Again: back to the start, with the last chosen time.
        again.performClick();
        // Again asks the router for Start, the only status set in this round, and the duration
        // text keeps the 30 seconds chosen earlier.
        assertEquals(Collections.singletonList(RollCallStatus.Start), setStatuses);
        assertEquals("点名时长：30秒", text(view, R.id.tv_roll_call_time));

        view.findViewById(R.id.iv_close).performClick();
        assertEquals(1, dismissals);
    }

    @Test
    public void aCountdownTickAfterTheDialogClosedIsIgnored() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdminRollCallDialogFragment fragment = new AdminRollCallDialogFragment();
        fragment.setRouterListener(router);
        fragment.show(activity.getSupportFragmentManager(), "rollCall");
        shadowOf(Looper.getMainLooper()).idle();

        // Dismissing and draining the looper tears the dialog down before the ticks below.
        fragment.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // The test passes if these ticks, with either flag, return without throwing on the closed
        // dialog.
        fragment.setRollCallCountDown(3, true);
        fragment.setRollCallCountDown(3, false);
    }

    private static LPRoomRollCallResultModel.User user(String name) {
        LPRoomRollCallResultModel.User user = new LPRoomRollCallResultModel.User();
        user.name = name;
        return user;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of the visible views in the result's user list. */
    private static List<String> shownNames(View view) {
        ViewGroup dialogContainer = view.findViewById(R.id.ll_user_container);
        // The user container id appears twice: the outer one's first child holds another view with
        // the same id, and that inner one is the list searched.
        ViewGroup userList = ((ViewGroup) dialogContainer.getChildAt(0)).findViewById(R.id.ll_user_container);
        List<String> names = new ArrayList<>();
        collectShownTexts(userList, names);
        return names;
    }

    private static void collectShownTexts(View view, List<String> texts) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectShownTexts(group.getChildAt(i), texts);
            }
        }
    }
}
