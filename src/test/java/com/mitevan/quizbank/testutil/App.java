package com.mitevan.quizbank.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitevan.quizbank.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Opening the app and its screens as their callers do, and waiting for what they start. */
public class App {

    protected App() {
    }

    /** The app from its launcher. */
    public static MainActivity main() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The next screen the app starts (waiting for replies to come in); fails if it is another or none. */
    public static Intent next(Class<?> expected) {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!expected.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + next);
        return next;
    }

    /** Idle.until, letting the main looper's clock run too. */
    public static void until(BooleanSupplier condition) {
        Idle.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The view that shows text, or null. */
    public static View find(View root, String text) {
        return find(root, view -> text.equals(view.getText().toString()));
    }

    /** The first text view in root (root too) that matches, or null. */
    public static View find(View root, Predicate<TextView> match) {
        if (root instanceof TextView && match.test((TextView) root))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Taps what shows text, as a user would: the nearest clickable view around it. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null)
            throw new AssertionError("nothing shows " + text);
        while (!view.isClickable())
            view = (View) view.getParent();
        view.performClick();
    }
}
