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
     * http://127.0.0.1:8390/api.example/a?x=1. Unset, the plain queue.
     */
    private static RequestQueue newQueue(Context context) {
        final String server = System.getProperty("quizbank.server");
        if (server == null)
            return Volley.newRequestQueue(context);
        return Volley.newRequestQueue(context, new HurlStack(url -> server + "/" + url.replaceFirst("^https?://", "")));
    }

}
