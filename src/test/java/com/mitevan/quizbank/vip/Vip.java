/*
 * Gives the VIP tests a signed-in user, a time string relative to now and a text reader, on top of
 * App's openers and waiters. The tests reach all of these through Vip.
 */
package com.mitevan.quizbank.vip;

import com.mitevan.quizbank.testutil.App;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.LoginResponseModel;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A signed-in user, and the VIP screens opened as their callers open them. */
final class Vip extends App {

    private Vip() {
    }

    /**
     * Builds a bare Activity only as the context LoginModel.saveToLocal takes, then saves a login
     * reply parsed by GsonManager with user 42 and exam 3. The tests call it before opening their
     * first screen.
     */
    static void signIn() {
        Activity any = Robolectric.buildActivity(Activity.class).create().get();
        LoginModel.saveToLocal(GsonManager.getModel("{\"response_code\":1,\"user\":{\"user_id\":\"42\",\"user_token\":\"tk\","
                + "\"nickname\":\"小明\",\"mobile_num\":\"13800000000\"},\"exam\":{\"exam_id\":3}}", LoginResponseModel.class), any);
    }

    /** "yyyy-MM-dd HH:mm:ss" seconds from now. */
    static String inSeconds(long seconds) {
        // Uses the default time zone, and seconds may be negative; for example, 90 formats now
        // plus 90 000 ms to the second.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + seconds * 1000));
    }

    /**
     * Throws ClassCastException if view is not a TextView.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
