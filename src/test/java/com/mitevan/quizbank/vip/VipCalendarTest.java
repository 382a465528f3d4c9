/*
 * Checks the calendar screen on a day that holds one class with a playback and one mock exam, and
 * that their buttons start the mock report and the playback web view with the right extras. Every
 * time in the stubs is built on today's local date, and the server time is 13:00 today. The class,
 * from 08:00 to 10:00 with playback from 12:00, is therefore before that time, and the mock, from
 * 14:00 to 16:00, is after it.
 */
package com.mitevan.quizbank.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.mitevan.lib_course.CourseWebViewActivity;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureMockReportActivity;
import com.mitevan.quizbank.common.vip.activity.VipCalendarActivity;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** MyFragment's calendar: today's classes and mocks, and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class VipCalendarTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void todaysClassAndMockOpenThePlaybackAndTheReport() throws Exception {
        // Today's local date, which the stubbed entries and the month in the request are both
        // checked against.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Epoch seconds of 13:00 today: if midnight today is t seconds, this is t + 13 × 3600 = t
        // + 46 800.
        long thirteen = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(day + " 13:00:00").getTime() / 1000;
        backend.answer("api.example/vip/get_calendar_data", "{\"response_code\":1,\"server_time\":" + thirteen + ","
                + "\"course_detail_page\":\"https://courses.example/detail?\",\"list\":["
                + "{\"tag\":\"class\",\"class_name\":\"言语理解精讲\",\"lector_name\":\"王老师\",\"course_id\":7,\"class_id\":70,"
                + "\"start_time\":\"" + day + " 08:00:00\",\"end_time\":\"" + day + " 10:00:00\",\"has_playback_time\":\"" + day + " 12:00:00\"},"
                + "{\"tag\":\"mock\",\"name\":\"第3次模考\",\"id\":9,\"exercise_id\":55,"
                + "\"start_time\":\"" + day + " 14:00:00\",\"end_time\":\"" + day + " 16:00:00\"}]}");
        // The same instant again, here given as a string under current_time.
        backend.answer("api.example/common/server_current_time", "{\"response_code\":1,\"current_time\":\"" + thirteen + "\"}");
        backend.answer("api.example/course/class_entry_url", "{\"response_code\":1,\"live_platform\":\"gensee\","
                + "\"vod\":\"0\",\"url\":\"https://courses.example/play/70\"}");
        Vip.signIn();

        VipCalendarActivity calendar = Vip.open(VipCalendarActivity.class, new Intent());
        // The playback button's text appears only once the calendar reply is laid out, so the test
        // takes it as the sign that the screen is ready.
        Vip.until(() -> Vip.find(calendar.getWindow().getDecorView(), "看回放") != null);

        // The request asks for a month, the first 7 characters of the date: year, dash and month.
        assertEquals(day.substring(0, 7), backend.request("api.example/vip/get_calendar_data").query.get("date"));
        View root = calendar.findViewById(R.id.vip_calendar_course_mock_container);
        assertNotNull(Vip.find(root, "言语理解精讲"));
        assertNotNull(Vip.find(root, "主讲老师 : 王老师"));
        assertNotNull(Vip.find(root, "08:00 -- 10:00"));
        assertNotNull(Vip.find(root, "第3次模考"));

        // The text itself may not be clickable, so tap clicks the nearest clickable view around
        // it.
        Vip.tap(root, "查看报告");
        Intent report = Vip.next(MeasureMockReportActivity.class);
        assertEquals(9, report.getIntExtra("mock_id", 0));
        assertEquals(55, report.getIntExtra("paper_id", 0));
        assertEquals("mock", report.getStringExtra("paper_type"));

        // Playback first asks class_entry_url for class 70, and the web view gets the url of that
        // reply.
        Vip.tap(root, "看回放");
        Intent playback = Vip.next(CourseWebViewActivity.class);
        assertEquals("https://courses.example/play/70", playback.getStringExtra("url"));
        assertEquals("70", backend.request("api.example/course/class_entry_url").query.get("class_id"));
    }
}
