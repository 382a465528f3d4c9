/*
 * Drives the Volley-based Request base class against BackendRule's backend, which returns canned
 * bodies per URL and records each call it gets. Api sends GETs through asyncRequest under the name
 * "getList". The shared callback files every outcome in results under its request name; await
 * polls with Idle.until and then removes the entry, so a later call under the same name waits for
 * a new result. The tests cover a plain GET and a form POST, etag caching where a 302 in the body
 * returns the cached data, caching per category whatever the timestamp, a URL with no answer, and
 * a 302 with nothing cached.
 */
package com.mitevan.lib_basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.testutil.Idle;
import com.mitevan.server.BackendStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    /**
     * The backend records calls to these URLs with the host as the first path segment,
     * "/api.example/exam/list".
     */
    private static final String LIST = "https://api.example/exam/list";
    private static final String ANSWER = "https://api.example/exam/answer";

    @Rule
    public BackendRule backend = new BackendRule();

    /** What the callback got, by request name: a JSONObject, a JSONArray or a VolleyError. */
    private final Map<String, Object> results = new HashMap<>();
    private Api api;

    /** A Request subclass as the app's *Request classes are: each call names itself. */
    static class Api extends Request {
        Api(Context context, RequestCallback callback) {
            super(context, callback);
        }

        void getList(String category) {
            // terminal_type comes before category in the query; both are checked as separate query
            // parameters.
            asyncRequest(LIST + "?terminal_type=android&category=" + category, "getList", TYPE_OBJECT);
        }

        /** As the app's urls are: the common params end with the call's timestamp, its own params follow. */
        void getList(String category, long timestamp) {
            // The timestamp changes on every call while category stays the same, which is what the
            // per-category cache test relies on.
            asyncRequest(LIST + "?terminal_type=android&timestamp=" + timestamp + "&category=" + category, "getList", TYPE_OBJECT);
        }
    }

    @Before
    public void setUp() {
        // Both success overloads and the error callback store their value under the request name,
        // so a later result replaces an earlier one that was not yet awaited.
        api = new Api(RuntimeEnvironment.getApplication(), new RequestCallback() {
            @Override
            public void requestCompleted(JSONObject response, String requestName) {
                results.put(requestName, response);
            }

            @Override
            public void requestCompleted(JSONArray response, String requestName) {
                results.put(requestName, response);
            }

            @Override
            public void requestEndedWithError(VolleyError error, String requestName) {
                results.put(requestName, error);
            }
        });
    }

    private Object await(String name) {
        Idle.until(() -> results.containsKey(name));
        // Removing the entry makes the next await for the same name block until a new callback
        // arrives.
        return results.remove(name);
    }

    @Test
    public void getAndMultipartPostReachBackendAndComeBackUnderTheirNames() throws Exception {
        backend.answer(LIST, "{\"list\":[\"行测\"]}");
        backend.answer(ANSWER, "{\"status\":1}");

        api.getList("3");
        assertEquals("行测", ((JSONObject) await("getList")).getJSONArray("list").getString(0));
        BackendStandIn.Call get = backend.request(LIST);
        assertEquals("GET", get.method);
        assertEquals("/api.example/exam/list", get.path);
        assertEquals("3", get.query.get("category"));
        assertEquals("android", get.query.get("terminal_type"));

        Map<String, String> params = new LinkedHashMap<>();
        params.put("answer", "选A");
        // A null value; the backend is expected to receive it as an empty string, not omit it or
        // send "null".
        params.put("note", null);
        // postRequest is called straight on the base class, under its own name "postAnswer".
        api.postRequest(ANSWER, params, "postAnswer", Request.TYPE_OBJECT);
        assertEquals(1, ((JSONObject) await("postAnswer")).getInt("status"));
        BackendStandIn.Call post = backend.request(ANSWER);
        assertEquals("POST", post.method);
        assertEquals("选A", post.form.get("answer"));
        assertEquals("", post.form.get("note"));
    }

    @Test
    public void etagResponseIsCachedAnd302DeliversTheCachedData() throws Exception {
        // The first reply carries etag v1 and a two-element list, which the cache keeps.
        backend.answer(LIST, "{\"etag\":\"v1\",\"list\":[1,2]}");
        api.getList("3");
        await("getList");

        // 302 here is a field in the JSON body, not the HTTP status. The caller gets the cached
        // list of length 2, and the request carries etag=v1 as a query parameter.
        backend.answer(LIST, "{\"etag\":\"v1\",\"response_code\":302}");
        api.getList("3");
        JSONObject cached = (JSONObject) await("getList");
        assertEquals("v1", backend.request(LIST).query.get("etag"));
        assertEquals(2, cached.getJSONArray("list").length());
    }

    @Test
    public void eachCategoryKeepsItsOwnCachedDataWhateverTheTimestamp() throws Exception {
        backend.answer(LIST, "{\"etag\":\"v1\",\"list\":[1,2]}");
        // Category 3 is cached from this call at timestamp 1000.
        api.getList("3", 1000);
        await("getList");

        backend.answer(LIST, "{\"etag\":\"v1\",\"response_code\":302}");
        // Category 4 has nothing cached, so the 302 body comes back as it is.
        api.getList("4", 2000);
        assertEquals(302, ((JSONObject) await("getList")).getInt("response_code"));
        // Category 3 at timestamp 3000 still finds its cached list of 2, so the timestamp does not
        // keep the cache from being found.
        api.getList("3", 3000);
        assertEquals(2, ((JSONObject) await("getList")).getJSONArray("list").length());
    }

    @Test
    public void missingAnswerEndsWithErrorAnd302WithoutCacheDeliversTheBody() throws Exception {
        // No answer is set up for LIST, so the call ends in requestEndedWithError.
        api.getList("3");
        assertTrue(await("getList") instanceof VolleyError);

        backend.answer(LIST, "{\"etag\":\"v1\",\"response_code\":302}");
        api.getList("3");
        // With nothing cached, the 302 body itself is delivered, not an error.
        assertEquals(302, ((JSONObject) await("getList")).getInt("response_code"));
    }
}
