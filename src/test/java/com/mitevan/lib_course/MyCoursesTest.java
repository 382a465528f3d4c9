/*
 * Checks the purchased-course list, the course web page and the older fragment-based course list
 * against the stubbed backend. Tests open activities through the Course helpers, wait for replies
 * with Idle.until or Course.until, then read the recorded requests and the Intent of the next
 * started activity. olderCourseList hosts a fresh CourseFragment in CourseCenterIndexActivity and
 * returns its list once one row is bound, and the guest-then-user test builds on that list.
 */
package com.mitevan.lib_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.mitevan.lib_course.coursecenter.CourseFragment;
import com.mitevan.lib_course.coursecenter.activity.CourseCenterIndexActivity;
import com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.MyCourseListActivity;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.volley.CourseApi;
import com.mitevan.lib_login.activity.LoginActivity;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.testutil.Idle;
import com.mitevan.server.BackendStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My courses, the course web page and the older course list. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void myPurchasedCoursesOpenTheirDetail() throws Exception {
        // The course list expects a signed-in user before it asks for purchases.
        Course.signIn("13800000000");
        backend.answer(CApiConstants.get_lector_avatar, "{\"response_code\":1,\"lectors\":[]}");
        // One purchased course (id 21) plus a recommend list built from the shared products
        // fixture.
        backend.answer(CApiConstants.getMyCourseList, "{\"response_code\":1,\"product_list\":[{\"product_id\":21,"
                + "\"product_type\":1,\"name\":\"行测精讲\",\"price\":\"199\",\"class_status\":\"end\"}],\"recommend_list\":" + CourseCenterTest.PRODUCTS + "}");
        MyCourseListActivity activity = Course.open(MyCourseListActivity.class, new Intent().putExtra("from", "course_purchased"));
        View root = activity.getWindow().getDecorView();
        // Waiting inside recommend_list means the recommend half of the reply has also been bound.
        Course.until(() -> Course.find(root.findViewById(R.id.recommend_list), "行测精讲") != null);

        // The list also fetches lector avatars, answered here with an empty list.
        assertNotNull(backend.request(CApiConstants.get_lector_avatar));
        Course.tap(root, "行测精讲");
        // Tapping the course opens its detail as type "course" with int id 21.
        Intent detail = Course.next(CourseDetailActivity.class);
        assertEquals("course", detail.getStringExtra("type"));
        assertEquals(21, detail.getIntExtra("id", 0));
    }

    @Test
    public void aCourseListThatFailsIsAskedForOnce() throws Exception {
        Course.signIn("13800000000");
        // getMyCourseList gets no stub here, so this test covers a list request that does not
        // succeed.
        backend.answer(CApiConstants.get_lector_avatar, "{\"response_code\":1,\"lectors\":[]}");
        Course.open(MyCourseListActivity.class, new Intent().putExtra("from", "course_purchased"));
        Idle.until(() -> backend.request(CApiConstants.getMyCourseList) != null);

        // Matching by path ignores query differences, so any repeat of the request counts.
        String path = backend.request(CApiConstants.getMyCourseList).path;
        // Exactly one recorded call with that path: a retry after the failure would make the count
        // 2.
        assertEquals(1, backend.requests().stream().filter(call -> call.path.equals(path)).count());
    }

    @Test
    public void theWebPageShowsItsUrlUnderItsTitle() {
        // The url extra is loaded and bar_title becomes the visible title.
        CourseWebViewActivity activity = Course.open(CourseWebViewActivity.class, new Intent()
                .putExtra("url", "http://courses.example/page/1").putExtra("bar_title", "课程介绍").putExtra("from", "index"));

        assertNotNull(Course.find(activity.getWindow().getDecorView(), "课程介绍"));
        WebView web = activity.findViewById(R.id.common_webview);
        // The Robolectric WebView shadow records the last URL passed to loadUrl.
        assertEquals("http://courses.example/page/1", shadowOf(web).getLastLoadedUrl());
    }

    private ListView olderCourseList() throws Exception {
        // One live course with id 9 and an empty product array, so the list should hold exactly
        // one row.
        backend.answer(CourseApi.getCourseList, "{\"response_code\":1,\"courses\":[{\"id\":9,\"name\":\"面试冲刺\","
                + "\"type\":\"live\",\"price\":\"299\",\"detail_page\":\"http://courses.example/detail\"}],\"product\":[]}");
        backend.answer(CourseApi.getUnratedClass, "{\"response_code\":1,\"list\":[]}");
        CourseCenterIndexActivity host = Course.open(CourseCenterIndexActivity.class, new Intent());
        // commitNow attaches the fragment synchronously, so its list view exists for the
        // findViewById that follows.
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_view, new CourseFragment()).commitNow();
        ListView list = host.findViewById(R.id.course_listview);
        // The adapter is set only after the reply, so the wait checks for it being non-null before
        // counting rows.
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list;
    }

    @Test
    public void theOlderListSendsAGuestToLoginAndOpensACourseForAUser() throws Exception {
        // Built before any sign-in, so the first tap is made as a guest.
        ListView list = olderCourseList();

        BackendStandIn.Call courses = backend.request(CourseApi.getCourseList);
        // The older list asks with is_purchased "2" and the unrated query with is_open "false".
        assertEquals("2", courses.query.get("is_purchased"));
        assertEquals("false", backend.request(CourseApi.getUnratedClass).query.get("is_open"));
        list.performItemClick(null, 0, 0);
        Course.next(LoginActivity.class);

        // Signing in without reopening the list: the same row now opens the course page, so the
        // sign-in check is made at tap time.
        Course.signIn("13800000000");
        list.performItemClick(null, 0, 0);
        Intent page = Course.next(CourseWebViewActivity.class);
        assertEquals("面试冲刺", page.getStringExtra("bar_title"));
        // The page gets the course name as bar_title and int course_id 9.
        assertEquals(9, page.getIntExtra("course_id", 0));
    }
}
