/*
 * Drives BJLiveActivity end to end under Robolectric. A plain host activity calls enterRoom, and
 * the test captures the intent it starts and uses it to build the room. The test then confirms the
 * mobile-data prompt, sends one chat message and confirms leaving. Each stage waits with
 * Idle.until because the room setup, the prompt and the chat list all update asynchronously, so
 * the steps must run in this order.
 */
package com.mitevan.lib_course.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiahulian.livecore.LiveSDK;
import com.mitevan.lib_course.BJLiveActivity;
import com.mitevan.lib_course.R;
import com.mitevan.quizbank.testutil.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The older live room (BJLiveActivity.enterRoom): the room on mobile data, its chat, and leaving. */
@RunWith(RobolectricTestRunner.class)
public class BJLiveActivityTest {

    @Test
    public void entersTheRoomChatsAndLeaves() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // enterRoom starts the room and also sets LiveSDK.customEnvironmentPrefix from its last
        // argument, which is why the next assertion can check it before the room activity exists.
        BJLiveActivity.enterRoom(caller, 30001L, "42", "小明", "", "sg", "e1");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals("e1", LiveSDK.customEnvironmentPrefix);
        BJLiveActivity room = Robolectric.buildActivity(BJLiveActivity.class, intent).setup().get();

        Idle.until(() -> ShadowDialog.getLatestDialog() != null);   // on mobile data the user is asked first
        // The room only goes on to join after this prompt is confirmed, so the online count of 1
        // is awaited after the click.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
        TextView online = room.findViewById(R.id.tv_online_user);
        Idle.until(() -> "在线用户: 1人".equals(online.getText().toString()));
        // The PPT fragment is looked up by the activity's public tag constant, so the room must
        // add it under that same tag.
        assertTrue(room.getSupportFragmentManager().findFragmentByTag(BJLiveActivity.PPT) != null);

        Idle.until(() -> room.findViewById(R.id.iv_msg_send) != null);   // no teacher on stage: the chat shows
        room.findViewById(R.id.iv_msg_send).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_send_et) != null);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_message_send_et)).setText("老师好");
        input.findViewById(R.id.iv_send_msg).performClick();
        RecyclerView chat = room.findViewById(R.id.rv_interaction_message);
        // Both counts must reach 1 because the item can be in the adapter before RecyclerView has
        // laid out the row that is read below.
        Idle.until(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() == 1 && chat.getChildCount() == 1);
        // The user's own message is labelled with the fixed self prefix, not with the user name
        // passed to enterRoom.
        assertEquals("我：", ((TextView) chat.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("老师好", ((TextView) chat.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        // Back does not finish the room at once; it opens a confirmation dialog, and only that
        // dialog's OK button finishes the activity.
        room.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出教室?", ((TextView) confirm.findViewById(R.id.my_dialog_content)).getText().toString());
        confirm.findViewById(R.id.my_dialog_ok).performClick();
        assertTrue(room.isFinishing());
    }
}
