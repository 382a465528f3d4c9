/*
 * Exercises the open-course tab of MainActivity and the open-course rating screens against a
 * stubbed backend. openTab stubs the open-course list and the unrated-class query, switches tabs
 * and waits until live or playback rows are inflated, and the tests then click rows and check
 * booking, share-gated entry, mobile binding and rating. SharedAction is a Robolectric shadow of
 * ShareAction that completes a share at once by calling its listener, and only the share test
 * installs it. rate holds the rating-dialog steps and checks shared by both rating tests.
 */
package com.mitevan.lib_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mitevan.lib_course.opencourse.activity.OpenCourseGradeActivity;
import com.mitevan.lib_course.opencourse.activity.OpenCourseMyGradeActivity;
import com.mitevan.lib_course.volley.CourseApi;
import com.mitevan.lib_login.activity.BindingMobileActivity;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.testutil.Idle;
import com.mitevan.server.BackendStandIn;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The 公开课 tab: live courses to book or enter, share to unlock, playbacks. */
@RunWith(RobolectricTestRunner.class)
public class OpenCourseTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Waits first for the tab's container to exist, then for at least one row in either container,
     * since a reply may carry only live courses or only playbacks.
     */
    private LinearLayout openTab(String list) throws Exception {
        backend.answer(CourseApi.getOpenCourseList, list);
        backend.answer(CourseApi.getUnratedClass, "{\"response_code\":1,\"list\":[]}");
        MainActivity main = Course.main();
        main.findViewById(R.id.main_tab_open_course).performClick();
        Idle.until(() -> main.findViewById(R.id.opencourse_live_course_container) != null);
        LinearLayout live = main.findViewById(R.id.opencourse_live_course_container);
        LinearLayout playback = main.findViewById(R.id.opencourse_playback_container);
        Idle.until(() -> live.getChildCount() + playback.getChildCount() > 0);
        // The open tab asks for unrated classes with is_open "true", unlike the older course
        // list's "false".
        assertEquals("true", backend.request(CourseApi.getUnratedClass).query.get("is_open"));
        return live;
    }

    /**
     * Reads the text of the TextView with this id inside one inflated row.
     */
    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void aCourseIsBookedAndItsTagSynced() throws Exception {
        Course.signIn("13800000000");
        // The booking reply returns the user's existing tags, which the app then extends and sends
        // to setUserPushTag.
        backend.answer(CourseApi.shareAndBookOpenCourse, "{\"response_code\":1,\"user_tags\":\"gk\"}");
        backend.answer(CourseApi.setUserPushTag, "{\"response_code\":1}");
        View item = openTab("{\"response_code\":1,\"courses\":[{\"id\":5,\"name\":\"申论公开课\",\"date\":\"3月1日 19:00\"}]}")
                .getChildAt(0);
        assertEquals("申论公开课", text(item, R.id.opencourse_live_course_name_tv));
        assertEquals("预约", text(item, R.id.opencourse_order_tv));

        // The tag update is the last request in the booking chain, so waiting for it also covers
        // the booking call and the toast.
        item.performClick();
        Idle.until(() -> backend.request(CourseApi.setUserPushTag) != null);

        BackendStandIn.Call book = backend.request(CourseApi.shareAndBookOpenCourse);
        // Booking and sharing use one endpoint, told apart by the type query ("book" here).
        assertEquals("book", book.query.get("type"));
        assertEquals("5", book.query.get("course_id"));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // The new tag is the returned tags, a comma, then "open_class_" plus the course id: "gk"
        // and 5 give "gk,open_class_5".
        assertEquals("gk,open_class_5", backend.request(CourseApi.setUserPushTag).form.get("tag_name"));
    }

    /** Test only: the share service answers that the share went through. */
    @Implements(ShareAction.class)
    public static class SharedAction {
        /**
         * The ShareAction instance this shadow stands for, used to read its private listener and
         * platform fields.
         */
        @RealObject
        private ShareAction real;

        /**
         * Replaces the real share with an immediate success report to mListener for mPlatform, so
         * no share UI runs.
         */
        @Implementation
        protected void share() {
            UMShareListener listener = ReflectionHelpers.getField(real, "mListener");
            listener.onResult(ReflectionHelpers.getField(real, "mPlatform"));
        }
    }

    /**
     * The Umeng package must be instrumented for the shadow to take effect on ShareAction.
     */
    @Test
    @Config(instrumentedPackages = "com.umeng.socialize", shadows = SharedAction.class)
    public void overTheLimitALiveCourseOpensOnlyAfterASharing() throws Exception {
        Course.signIn("13800000000");
        // Puts the share URL into the global_setting preferences, written with commit so it is on
        // disk before the tab opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("global_setting", 0).edit().putString("global_setting",
                "{\"response_code\":1,\"open_course_share_url\":\"http://courses.example/share?id=\"}").commit();
        backend.answer(CourseApi.shareAndBookOpenCourse, "{\"response_code\":1}");
        // live_platform "web" with status "inclass" sends the user into the course web page.
        backend.answer(CourseApi.getOpenCourseUrl, "{\"response_code\":1,\"live_platform\":\"web\",\"status\":\"inclass\","
                + "\"url\":\"http://courses.example/live/5\"}");
        // times_is_exceeded true with today_shared false is the over-the-limit case: the on-air
        // course shows 进入课堂, but entry is held until a share.
        View item = openTab("{\"response_code\":1,\"times_is_exceeded\":true,\"today_shared\":false,"
                + "\"courses\":[{\"id\":5,\"name\":\"申论公开课\",\"is_onair\":true}]}").getChildAt(0);
        assertEquals("进入课堂", text(item, R.id.opencourse_order_tv));

        item.performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        // Until a share goes through, the click shows the share alert and does not ask for the
        // class URL.
        assertNull(backend.request(CourseApi.getOpenCourseUrl));
        GridView platforms = alert.getWindow().findViewById(R.id.opencourse_share_alert_gv);
        // Tapping platform position 1 runs the shadowed share, whose success sends both the share
        // report and the URL request.
        Shadows.shadowOf(platforms).performItemClick(1);
        // the share report and the class url go out on separate network threads
        Idle.until(() -> backend.request(CourseApi.getOpenCourseUrl) != null
                && backend.request(CourseApi.shareAndBookOpenCourse) != null);

        assertEquals("share", backend.request(CourseApi.shareAndBookOpenCourse).query.get("type"));
        assertEquals("5", backend.request(CourseApi.getOpenCourseUrl).query.get("course_id"));
        // The share alert is dismissed once the share succeeds.
        assertFalse(alert.isShowing());
        Intent room = Course.next(CourseWebViewActivity.class);
        assertEquals("http://courses.example/live/5", room.getStringExtra("url"));
    }

    @Test
    public void aPlaybackAsksAUserWithoutAMobileToBindOneAndOpensItsRating() throws Exception {
        // An empty mobile number stands for a user with no bound mobile.
        Course.signIn("");
        LinearLayout live = openTab("{\"response_code\":1,\"playbacks\":[{\"course_id\":5,\"class_id\":6,"
                + "\"name\":\"申论公开课\",\"lector\":\"王老师\",\"url\":\"http://courses.example/vod/6?a=1\"}]}");
        View item = ((LinearLayout) live.getRootView().findViewById(R.id.opencourse_playback_container)).getChildAt(0);
        // The playback row shows lector and course name joined by "-".
        assertEquals("王老师-申论公开课", text(item, R.id.playback_desc));

        item.performClick();
        // Playing a playback without a mobile sends the user to bind one, tagged from
        // "opencourse".
        assertEquals("opencourse", Course.next(BindingMobileActivity.class).getStringExtra("from"));
        // The row's rating button still works without a bound mobile.
        item.findViewById(R.id.playback_grade).performClick();
        Intent grade = Course.next(OpenCourseGradeActivity.class);
        assertEquals(5, grade.getIntExtra("course_id", 0));
        assertEquals(6, grade.getIntExtra("class_id", 0));
        // is_open travels as the string "true", not a boolean.
        assertEquals("true", grade.getStringExtra("is_open"));
    }

    /** Rates in the dialog of a rating screen and checks what was sent. */
    private void rate(String className) {
        // The dialog must show the class name passed in, which comes from bar_title on the rating
        // screen and from class_name in my unrated list.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(className, ((TextView) dialog.findViewById(R.id.alert_opencourse_grade_desc)).getText().toString());
        ((RatingBar) dialog.findViewById(R.id.alert_opencourse_grade_rb)).setRating(4);
        ((EditText) dialog.findViewById(R.id.alert_opencourse_grade_edt)).setText("讲得清楚");
        dialog.findViewById(R.id.alert_opencourse_grade_submit).performClick();
        // The toast appears only after the rating reply, so the wait also orders the request
        // checks after it.
        Idle.until(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));

        BackendStandIn.Call rate = backend.request(CourseApi.rateClass);
        // Rating is a POST whose fields are in the form body, unlike the query-string requests
        // elsewhere.
        assertEquals("POST", rate.method);
        assertEquals("6", rate.form.get("class_id"));
        // A RatingBar value of 4 is sent as the integer string "4".
        assertEquals("4", rate.form.get("score"));
        assertEquals("讲得清楚", rate.form.get("comment"));
        assertEquals("true", rate.form.get("is_open"));
    }

    @Test
    public void aPlaybackIsRatedOnItsRatingScreen() throws Exception {
        Course.signIn("13800000000");
        // status 1 with one other user's rating, whose comment is the wait signal below.
        backend.answer(CourseApi.getRateList, "{\"response_code\":1,\"status\":1,\"others\":[{\"user_name\":\"小李\","
                + "\"score\":5,\"comment\":\"收获很大\",\"rate_time\":\"2024-03-01\"}]}");
        backend.answer(CourseApi.rateClass, "{\"response_code\":1}");
        OpenCourseGradeActivity activity = Course.open(OpenCourseGradeActivity.class, new Intent().putExtra("course_id", 5)
                .putExtra("class_id", 6).putExtra("bar_title", "申论公开课").putExtra("is_open", "true"));
        View root = activity.getWindow().getDecorView();
        Idle.until(() -> Course.find(root, "收获很大") != null);
        // The rate list is fetched per class, with class_id "6".
        assertEquals("6", backend.request(CourseApi.getRateList).query.get("class_id"));

        // 去评分 opens the rating dialog that rate drives.
        Course.tap(root, "去评分");
        rate("申论公开课");
    }

    @Test
    public void myUnratedClassesAreListedAndRated() throws Exception {
        Course.signIn("13800000000");
        // One unrated class; total comes as a string.
        backend.answer(CourseApi.getUnratedClass, "{\"response_code\":1,\"total\":\"1\",\"list\":[{\"course_id\":5,"
                + "\"class_id\":6,\"class_name\":\"申论第一讲\"}]}");
        backend.answer(CourseApi.rateClass, "{\"response_code\":1}");
        OpenCourseMyGradeActivity activity = Course.open(OpenCourseMyGradeActivity.class, new Intent().putExtra("is_open", "true"));
        ListView list = activity.findViewById(R.id.opencourse_my_grade_lv);
        // The adapter exists at creation, so the wait only counts rows.
        Idle.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("true", backend.request(CourseApi.getUnratedClass).query.get("is_open"));

        // Tapping a row opens the rating dialog for that class.
        list.performItemClick(null, 0, 0);
        rate("申论第一讲");
    }
}
