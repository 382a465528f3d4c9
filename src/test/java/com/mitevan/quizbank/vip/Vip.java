package com.mitevan.quizbank.vip;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.LoginResponseModel;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.testutil.Idle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** A signed-in user, and the VIP screens opened as their callers open them. */
final class Vip {

    private Vip() {
    }

    static void signIn() {
        Activity any = Robolectric.buildActivity(Activity.class).create().get();
        LoginModel.saveToLocal(GsonManager.getModel("{\"response_code\":1,\"user\":{\"user_id\":\"42\",\"user_token\":\"tk\","
                + "\"nickname\":\"小明\",\"mobile_num\":\"13800000000\"},\"exam\":{\"exam_id\":3}}", LoginResponseModel.class), any);
    }

    /** The app from its launcher. */
    static MainActivity main() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The next screen the app starts (waiting for replies to come in); fails if none. */
    static Intent next(Class<?> expected) {
        until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!expected.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + next);
        return next;
    }

    /** Like Idle.until, but lets the main looper's clock run too. */
    static void until(BooleanSupplier condition) {
        Idle.until(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** "yyyy-MM-dd HH:mm:ss" seconds from now. */
    static String inSeconds(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + seconds * 1000));
    }

    /** The view that shows text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Taps what shows text, as a user would: the nearest clickable view around it. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null)
            throw new AssertionError("nothing shows " + text);
        while (!view.isClickable())
            view = (View) view.getParent();
        view.performClick();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
