package com.mitevan.quizbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.coursecenter.fragment.CourseCenterIndexFragment;
import com.mitevan.lib_course.opencourse.fragment.OpenCourseFragment;
import com.mitevan.lib_login.activity.MobileRegisterActivity;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.LoginResponseModel;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void aNewUserIsSentToRegister() {
        MainActivity main = launch();

        assertSame(RuntimeEnvironment.getApplication(), QuizBankApp.getInstance());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MobileRegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserWithAnExamStaysOnTheHome() {
        Activity any = Robolectric.buildActivity(Activity.class).create().get();
        LoginModel.saveToLocal(GsonManager.getModel("{\"response_code\":1,\"user\":{\"user_id\":\"42\","
                + "\"mobile_num\":\"13800000000\"},\"exam\":{\"exam_id\":3}}", LoginResponseModel.class), any);

        MainActivity main = launch();

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(shown(main) instanceof CourseCenterIndexFragment);
    }

    @Test
    public void theTabsSwitchTheirPages() {
        MainActivity main = launch();
        Fragment course = shown(main);

        main.findViewById(R.id.main_tab_open_course).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(main) instanceof OpenCourseFragment);
        assertTrue(course.isHidden());
        assertEquals(View.GONE, main.mTvVipTab.getVisibility());
        main.changeFragment(MainActivity.TAB_VIP);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof OpenCourseFragment);
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (!fragment.isHidden())
                return fragment;
        return null;
    }

    @Test
    public void theHomeFragmentsMessagesShowTheMenuAndComments() {
        MainActivity main = launch();
        Bundle menu = new Bundle();
        menu.putString("menu_type", "分享");
        menu.putBoolean("show_state", true);
        Bundle comments = new Bundle();
        comments.putBoolean("show_comments", true);

        main.onMsgArrive(1, menu);
        main.onMsgArrive(2, comments);

        RoboMenu options = new RoboMenu(main);
        main.onPrepareOptionsMenu(options);
        assertEquals("分享", options.getItem(0).getTitle().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_comments).getVisibility());

        menu.putBoolean("show_state", false);
        main.onMsgArrive(1, menu);
        options = new RoboMenu(main);
        main.onPrepareOptionsMenu(options);
        assertTrue(options.size() == 0);
    }
}
