/*
 * Exercises LiveActivity, the room opened from a url that carries nickname and uid query
 * parameters. The @Before step builds the room and waits for the connected toast, after which the
 * loading view must be gone, so each test starts from a joined room. One test sends a chat message
 * through the input dialog and raises a hand. The other calls voteStart and voteClose directly,
 * standing in for the teacher's events, and answers a choice quiz and a true-or-false quiz, then
 * reads the result dialogs that follow.
 */
package com.mitevan.lib_course.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevan.lib_course.R;
import com.mitevan.lib_course.lanberio.LiveActivity;
import com.mitevan.lib_course.lanberio.widget.ChooseAnswerResultDialog;
import com.mitevan.lib_course.lanberio.widget.JudgetAnswerResultDialog;
import com.mitevan.quizbank.testutil.Idle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 多贝云 live room, opened with the url2 of a class-entry reply: chat, raise a hand, answer the teacher's quiz. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    private LiveActivity room;

    @Before
    public void enter() {
        // The nickname in this url is the name later shown on the user's own chat row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("url", "http://dby.example/room?nickname=xm&uid=42");
        room = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        Idle.until(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, room.findViewById(R.id.load).getVisibility());
    }

    @Test
    public void sendsAChatMessageAndRaisesAHand() {
        // chat_switch opens the input dialog; sending closes the dialog and adds the message to
        // the list.
        room.findViewById(R.id.chat_switch).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.live_message_input)).setText("老师好");
        input.findViewById(R.id.live_message_send).performClick();
        // The all-messages tab shows its count in brackets, so waiting for 1 there means waiting
        // until the message is listed.
        Idle.until(() -> "全部(1)".equals(((TextView) room.findViewById(R.id.allMsg)).getText().toString()));

        assertFalse(input.isShowing());
        ListView chat = room.findViewById(R.id.charList);
        // The row is built straight from the adapter, so the ListView needs no layout pass.
        View row = chat.getAdapter().getView(0, null, chat);
        assertEquals("xm", ((TextView) row.findViewById(R.id.chat_name)).getText().toString());
        assertEquals("老师好", ((TextView) row.findViewById(R.id.chat_message)).getText().toString());
        // The user's own message does not count toward the teacher-only filter, which stays at 0.
        assertEquals("只看老师(0)", ((TextView) room.findViewById(R.id.teacherMsg)).getText().toString());

        room.findViewById(R.id.live_handup_btn).performClick();
        Idle.until(() -> "举手成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void answersTheTeachersQuizzes() {
        room.voteStart(3);   // the teacher asks a question with three options
        LinearLayout options = ShadowDialog.getLatestDialog().findViewById(R.id.choose_option_layout);
        assertEquals(3, options.getChildCount());
        assertEquals(View.VISIBLE, room.findViewById(R.id.live_answer_btn).getVisibility());
        // voteStart(3) created one option view per option; the child at index 1 is answer B.
        options.getChildAt(1).performClick();
        // Once the answer is in, the result dialog replaces the choice dialog; its tally includes
        // the user's vote, so B shows one person and the text ends with the user's own answer.
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof ChooseAnswerResultDialog);
        String tally = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.answer_result_text)).getText().toString();
        assertTrue(tally, tally.contains("B: 1人") && tally.endsWith("你的答案: B"));

        // voteClose dismisses the open dialog and hides the answer button that voteStart showed.
        room.voteClose();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, room.findViewById(R.id.live_answer_btn).getVisibility());

        room.voteStart(30);  // a true-or-false question
        // judget_right is the true option, which the result text reports as 对.
        ShadowDialog.getLatestDialog().findViewById(R.id.judget_right).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof JudgetAnswerResultDialog);
        String judged = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.answer_result_text)).getText().toString();
        assertTrue(judged, judged.contains("对: 1人") && judged.endsWith("你的答案: 对"));
    }
}
