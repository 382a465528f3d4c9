package com.mitevan.quizbank.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.mitevan.lib_basic.volley.BaseRequest;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Volley answers on other threads and delivers on the main looper: run that looper until a condition holds
 * and the app's queue has delivered every reply it waits for (so that a reply still on its way can't
 * change the screen after the condition was seen).
 */
public final class Idle {

    private Idle() {
    }

    /** Fails after 10 s; gives the replies still on their way 3 s more once the condition holds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        long settled = Long.MAX_VALUE;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                settled = Math.min(settled, System.currentTimeMillis() + 3_000);
                if (pending() == 0 || System.currentTimeMillis() > settled)
                    return;
            }
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met within 10 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The requests of the app's queue that are not finished (a request finishes once its reply is delivered). */
    private static int pending() {
        try {
            Field queueField = BaseRequest.class.getDeclaredField("mQueue");
            queueField.setAccessible(true);
            RequestQueue queue = (RequestQueue) queueField.get(null);
            if (queue == null)
                return 0;
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(queue);
            synchronized (requests) {
                return requests.size();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
