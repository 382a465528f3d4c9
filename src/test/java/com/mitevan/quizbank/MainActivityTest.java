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
import com.mitevan.lib_course.opencourse.fragment.OpenCourseFragment;
import com.mitevan.lib_login.activity.MobileRegisterActivity;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.LoginResponseModel;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.common.my.MyFragment;
import com.mitevan.quizbank.common.vip.fragment.VipIndexFragment;
import com.mitevan.quizbank.fragment.StudyIndexFragment;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ActivityController<MainActivity> controller;

    private MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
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
        assertTrue(shown(main) instanceof StudyIndexFragment);
    }

    @Test
    public void theTabsSwitchTheirPages() {
        MainActivity main = launch();
        Fragment home = shown(main);

        main.findViewById(R.id.main_tab_open_course).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(main) instanceof OpenCourseFragment);
        assertTrue(home.isHidden());
        // MeasureModeDelegate's way to the practice records
        main.setCurrentTextView(main.mTvVipTab);
        main.changeFragment(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MyFragment);

        controller.newIntent(new Intent(main, MainActivity.class).putExtra("from_measure_analysis", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof VipIndexFragment);
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment.getId() == R.id.main_container && !fragment.isHidden())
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
