package com.mitevan.quizbank.home;

import com.mitevan.quizbank.testutil.App;
import android.app.Activity;
import android.view.View;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.LoginResponseModel;

import org.robolectric.Robolectric;

/** A signed-in user of an exam category, the app from its launcher, and screens opened as their callers open them. */
final class Home extends App {

    private Home() {
    }

    static void signIn(String category) {
        Activity any = Robolectric.buildActivity(Activity.class).create().get();
        LoginModel.saveToLocal(GsonManager.getModel("{\"response_code\":1,\"user\":{\"user_id\":\"42\",\"user_token\":\"tk\","
                + "\"nickname\":\"小明\",\"sno\":1001,\"mobile_num\":\"13800000000\"},"
                + "\"exam\":{\"exam_id\":3,\"name\":\"国考\",\"date\":\"2099-12-01\"}}", LoginResponseModel.class), any);
        LoginModel.saveExamCategory(category);
    }

    /** The shown view that shows text, or null. */
    public static View find(View root, String text) {
        return find(root, view -> text.equals(view.getText().toString()) && view.isShown());
    }

    static void waitFor(Activity activity, String text) {
        until(() -> find(activity.getWindow().getDecorView(), text) != null);
    }

    /** Taps what shows text as a user would: the nearest clickable view around it. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null)
            throw new AssertionError("nothing shows " + text);
        while (!view.isClickable())
            view = (View) view.getParent();
        view.performClick();
    }
}
