package com.mitevan.quizbank.testutil;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.volley.RequestQueue;
import com.mitevan.lib_basic.ClickManager;
import com.mitevan.lib_basic.volley.BaseRequest;
import com.mitevan.server.BackendStandIn;

import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A @Rule that runs the backend stand-in for one test, on a fresh temporary data folder (or on a given
 * one, such as stubs/server/data), and points the app's Volley queue at it through quizbank.server.
 * At the end it takes down the screens the test opened, so that their timers stop and no late reply
 * lays out their views while the next test is being set up.
 */
public class BackendRule extends TemporaryFolder {

    private final File given;
    private File data;
    private BackendStandIn server;
    private final List<Activity> opened = new ArrayList<>();
    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity activity, Bundle state) { opened.add(activity); }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    };

    public BackendRule() {
        this(null);
    }

    public BackendRule(File data) {
        this.given = data;
    }

    @Override
    protected void before() throws Throwable {
        super.before();
        data = given != null ? given : getRoot();
        server = new BackendStandIn(data);
        System.setProperty("quizbank.server", server.url());
        resetQueue();
        forgetLastClick();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
    }

    @Override
    protected void after() {
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(tracker);
        for (Activity activity : opened) {
            try {
                View decor = activity.getWindow().peekDecorView();
                if (decor != null && decor.isAttachedToWindow())
                    activity.getWindowManager().removeViewImmediate(decor);
                if (!activity.isDestroyed())
                    InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            } catch (RuntimeException e) {
                // a screen that fails to go down has still left its window
            }
        }
        resetQueue();
        System.clearProperty("quizbank.server");
        server.stop();
        super.after();
    }

    /** The stand-in answers url (scheme and query left out of the file name) with json. */
    public void answer(String url, String json) throws IOException {
        File file = new File(data, url.replaceFirst("^https?://", "").replaceFirst("[?#].*", "") + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Every request the stand-in got, oldest first. */
    public List<BackendStandIn.Call> requests() {
        return server.calls();
    }

    /** The last request to url's host and path, or null. */
    public BackendStandIn.Call request(String url) {
        String path = "/" + url.replaceFirst("^https?://", "").replaceFirst("[?#].*", "");
        List<BackendStandIn.Call> calls = server.calls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).path.equals(path))
                return calls.get(i);
        }
        return null;
    }

    /**
     * ClickManager keeps the time of the last tap it let through, and each test's clock starts again from the
     * same time: a tap of an earlier test, late on its clock, would hold back the taps of this one.
     */
    private static void forgetLastClick() {
        try {
            Field field = ClickManager.class.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app makes its one queue once, with the setting of that moment: drop it so the next Request makes a new one. */
    private static void resetQueue() {
        try {
            Field field = BaseRequest.class.getDeclaredField("mQueue");
            field.setAccessible(true);
            RequestQueue queue = (RequestQueue) field.get(null);
            if (queue != null)
                queue.stop();
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
