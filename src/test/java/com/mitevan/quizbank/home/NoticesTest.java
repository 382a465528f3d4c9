/*
 * Robolectric tests of the system-notices screen against canned backend answers. BackendRule holds
 * the JSON for each API and records each request the app makes, while Home signs in, opens screens
 * and waits for text. One test follows an unread notice from its red point through the read
 * request to the detail screen. The other two check that a click on the list's header row starts
 * nothing and that an empty list shows the empty image.
 */
package com.mitevan.quizbank.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.NoticeDetailActivity;
import com.mitevan.quizbank.activity.SystemNoticeActivity;
import com.mitevan.quizbank.network.QApi;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** System notices: the list, marking one read and its detail. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    /**
     * Each test gets its own answers and request log; answers are registered before the screen
     * opens, so its first load receives them.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void openingANoticeMarksItReadAndShowsItsContent() throws Exception {
        Home.signIn(LoginModel.GWY_STUDY);
        // Notice 31 is "undone" and should carry a red point, while notice 30 is "done".
        backend.answer(QApi.getNotifications, "{\"response_code\":1,\"list\":[{\"id\":31,\"title\":\"模考开始报名\","
                + "\"content\":\"本周六模考，欢迎参加\",\"type\":\"模考通知\",\"status\":\"undone\"},"
                + "{\"id\":30,\"title\":\"新版上线\",\"content\":\"…\",\"type\":\"系统\",\"status\":\"done\"}]}");
        backend.answer(QApi.readNotification, "{\"response_code\":1}");
        SystemNoticeActivity notices = Home.open(SystemNoticeActivity.class, new Intent());
        Home.waitFor(notices, "模考开始报名");
        View row = Home.find(notices.getWindow().getDecorView(), "模考开始报名");
        // Home.find returns the title text view; its parent is the whole row, which holds the red
        // point and is what the list click takes.
        View item = (View) row.getParent();
        assertEquals(View.VISIBLE, item.findViewById(R.id.notice_item_redpoint).getVisibility());
        assertEquals(View.GONE, notices.mIvNull.getVisibility());
        // The first load asks for the list from offset 0.
        assertEquals("0", backend.request(QApi.getNotifications).query.get("offset"));

        ListView list = notices.mXListView;
        // at rest the pull header takes no room
        assertEquals(0, list.getChildAt(0).getHeight());
        // getPositionForView gives the position counted with the header row, so the click lands on
        // notice 31 and not on the header.
        list.performItemClick(item, list.getPositionForView(item), 0);

        // The red point is hidden at once on the click, before the read request is seen.
        assertEquals(View.GONE, item.findViewById(R.id.notice_item_redpoint).getVisibility());
        Intent detail = Home.next(NoticeDetailActivity.class);
        // The read request goes out asynchronously, so the test waits for it before reading its
        // form.
        Home.until(() -> backend.request(QApi.readNotification) != null);
        assertEquals("31", backend.request(QApi.readNotification).form.get("notification_id"));
        NoticeDetailActivity shown = Home.open(NoticeDetailActivity.class, detail);
        // The detail screen's title is the notice's type, not its title.
        assertEquals("模考通知", shown.getTitle().toString());
        assertNotNull(Home.find(shown.getWindow().getDecorView(), "本周六模考，欢迎参加"));
    }

    @Test
    public void aTapOnThePullHeaderOpensNothing() throws Exception {
        backend.answer(QApi.getNotifications, "{\"response_code\":1,\"list\":[{\"id\":31,\"title\":\"模考开始报名\","
                + "\"content\":\"…\",\"type\":\"模考通知\",\"status\":\"undone\"}]}");
        SystemNoticeActivity notices = Home.open(SystemNoticeActivity.class, new Intent());
        Home.waitFor(notices, "模考开始报名");
        ListView list = notices.mXListView;
        // Position 0 is the pull header, so this click must start no activity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void noNoticesShowTheEmptyImage() throws Exception {
        backend.answer(QApi.getNotifications, "{\"response_code\":1,\"list\":[]}");
        SystemNoticeActivity notices = Home.open(SystemNoticeActivity.class, new Intent());
        // No assertion follows: the test rests on this wait seeing the empty image become visible.
        Home.until(() -> notices.mIvNull.getVisibility() == View.VISIBLE);
    }
}
