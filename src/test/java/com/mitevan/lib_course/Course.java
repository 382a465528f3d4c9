package com.mitevan.lib_course;

import com.mitevan.quizbank.testutil.App;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.LoginResponseModel;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.testutil.Idle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A signed-in user, and screens opened as their callers open them. */
final class Course extends App {

    private Course() {
    }

    /** mobile: the user's bound mobile number, or "" for none. */
    static void signIn(String mobile) {
        Activity any = Robolectric.buildActivity(Activity.class).create().get();
        LoginModel.saveToLocal(GsonManager.getModel("{\"response_code\":1,\"user\":{\"user_id\":\"42\",\"user_token\":\"tk\","
                + "\"nickname\":\"小明\",\"mobile_num\":\"" + mobile + "\"},\"exam\":{\"exam_id\":3}}", LoginResponseModel.class), any);
    }

    /** The app from its launcher, on its 课程 tab. */
    public static MainActivity main() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        main.findViewById(com.mitevan.quizbank.R.id.main_tab_course).performClick();
        return main;
    }

    /** The next screen the app starts (waiting for replies to come in); fails if none. */
    public static Intent next(Class<?> expected) {
        Idle.until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + next);
        return next;
    }

}
