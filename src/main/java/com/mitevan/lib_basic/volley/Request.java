package com.mitevan.lib_basic.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * volley基本请求,request_type:
 * <ul><li><code>"object"</code>,返回Object</li><li><code>"array"</code>,返回Array</li>
 * </ul>
 */

public class Request extends BaseRequest {

    public static final String TYPE_OBJECT = "object";
    private Context context;

    /**
     * Only the first context creates the shared queue; later instances reuse it.
     */
    public Request(Context context) {
        if (mQueue == null)
            mQueue = newQueue(context);
        setContext(context);
        this.context = context;
    }

    public Request(Context context, RequestCallback listener) {
        if (mQueue == null)
            mQueue = newQueue(context);
        setCallbackListener(listener);
        setContext(context);
        this.context = context;
    }

    /**
     * With the system property quizbank.server set (e.g. http://127.0.0.1:8390), every call goes
     * to that server with host and path kept: https://api.example/a?x=1 goes to
     * http://127.0.0.1:8390/api.example/a?x=1. Unset, the plain queue. What a URL can't hold raw (a
     * Chinese category, a space) is percent-encoded, as Android's URL stack does and the JVM's doesn't.
     */
    private static RequestQueue newQueue(Context context) {
        final String server = System.getProperty("quizbank.server");
        if (server == null)
            return Volley.newRequestQueue(context);
        return Volley.newRequestQueue(context, new HurlStack(url -> encoded(server + "/" + url.replaceFirst("^https?://", ""))));
    }

    private static String encoded(String url) {
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8))
            out.append(b > 0x20 && b < 0x7F ? String.valueOf((char) b) : String.format("%%%02X", b & 0xFF));
        return out.toString();
    }

}
