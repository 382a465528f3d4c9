/*
 * Calls DBYSDK's private native-facing methods by reflection and records what reaches the
 * DBCallback set on its singleton. The recorder is a dynamic proxy that stores each callback as
 * its method name followed by its arguments. The tests cover line fragments held until the last
 * one arrives, broadcasts dropped when no web callback is set, and text, user and status calls
 * forwarded with their arguments. The callback is reset to null after each test because the
 * instance is shared.
 */
package com.lanberio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanberio.bean.DrawTextBean;
import com.lanberio.callback.DBCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DBYSDK's Java side: what the native room layer calls (its private methods, by reflection as JNI
 * does) reaches the app's DBCallback. The native library can't be had: Robolectric instruments the
 * package, so the class runs without it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lanberio.live")
public class DBYSDKTest {

    /**
     * Each entry holds the callback method's name, then its arguments.
     */
    private final List<Object[]> calls = new ArrayList<>();

    private DBCallback recorder() {
        InvocationHandler handler = (proxy, method, args) -> {
            // equals, hashCode and toString go to the test object, so the proxy behaves as an
            // ordinary object.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            Object[] call = new Object[(args == null ? 0 : args.length) + 1];
            call[0] = method.getName();
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    // copied: the SDK clears the line map once the callback returns
                    call[i + 1] = args[i] instanceof HashMap ? new HashMap<>((HashMap<?, ?>) args[i]) : args[i];
                }
            }
            calls.add(call);
            Class<?> type = method.getReturnType();
            // int callbacks must get a number, because a proxy that returns null for a primitive
            // return type throws NullPointerException.
            return type == int.class ? 0 : null;
        };
        return (DBCallback) Proxy.newProxyInstance(DBCallback.class.getClassLoader(), new Class<?>[]{DBCallback.class}, handler);
    }

    private static void fromNative(String name, Class<?>[] types, Object... args) throws Exception {
        // getDeclaredMethod finds private methods, and setAccessible allows calling them.
        Method method = DBYSDK.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        method.invoke(DBYSDK.getInstance(), args);
    }

    @After
    public void clear() {
        // The singleton outlives the test, so the recorder must not stay attached.
        DBYSDK.getInstance().setCallback(null);
    }

    @Test
    public void joinsLineFragmentsAndDeliversThemOnTheLastOne() throws Exception {
        DBYSDK.getInstance().setCallback(recorder());
        HashMap<String, String> first = new HashMap<>();
        first.put("points", "1,2");
        first.put("color", "red");
        HashMap<String, String> last = new HashMap<>();
        last.put("points", "1,2,3,4");
        last.put("width", "3");
        Class<?>[] types = {HashMap.class, boolean.class};

        // A fragment with last set to false is held, not delivered.
        fromNative("presentationDrawLine", types, first, false);
        assertTrue(calls.isEmpty());
        // The last fragment delivers a single drawLine with the maps merged: points and width come
        // from it, and color comes from the first fragment.
        fromNative("presentationDrawLine", types, last, true);

        assertEquals(1, calls.size());
        assertEquals("drawLine", calls.get(0)[0]);
        HashMap<?, ?> line = (HashMap<?, ?>) calls.get(0)[1];
        assertEquals("1,2,3,4", line.get("points"));
        assertEquals("red", line.get("color"));
        assertEquals("3", line.get("width"));
        // The held fragments are cleared after delivery.
        assertTrue(DBYSDK.tempLineInfo.isEmpty());
    }

    @Test
    public void roomBroadcastsWithoutAWebCallbackAreDropped() throws Exception {
        DBYSDK.getInstance().setCallback(recorder());

        // No web callback is set on the SDK, so neither the broadcast nor the status set is
        // forwarded.
        fromNative("clientBroadcastEvent", new Class<?>[]{String.class}, "{\"key\":\"notice\"}");
        fromNative("clientStatusSet", new Class<?>[]{String.class}, "on");

        assertTrue(calls.isEmpty());
    }

    @Test
    public void forwardsTextUsersAndStatus() throws Exception {
        DBYSDK.getInstance().setCallback(recorder());

        // Text arrives as UTF-8 bytes along with four ints; the test expects a DrawTextBean
        // holding the decoded text, x 15 and y 50.
        fromNative("presentationDrawText", new Class<?>[]{byte[].class, int.class, int.class, int.class, int.class, boolean.class},
                "重点".getBytes(StandardCharsets.UTF_8), 10, 20, 100, 30, false);
        // The user's JSON bytes are delivered as a String, while the id and the int pass through
        // unchanged.
        fromNative("clientOnLine", new Class<?>[]{String.class, byte[].class, int.class},
                "u1", "{\"name\":\"老师\"}".getBytes(StandardCharsets.UTF_8), 1);
        // The status code and its message are forwarded to statusCode as given.
        fromNative("statusCodeCallBack", new Class<?>[]{int.class, String.class}, 300011, "退出");

        assertEquals(3, calls.size());
        DrawTextBean text = (DrawTextBean) calls.get(0)[1];
        assertEquals(15, text.x);
        assertEquals(50, text.y);
        assertEquals("重点", text.text);
        assertEquals("clientOnline", calls.get(1)[0]);
        assertEquals("u1", calls.get(1)[1]);
        assertEquals("{\"name\":\"老师\"}", calls.get(1)[2]);
        assertEquals(1, calls.get(1)[3]);
        assertEquals("statusCode", calls.get(2)[0]);
        assertEquals(300011, calls.get(2)[1]);
        assertEquals("退出", calls.get(2)[2]);
    }
}
