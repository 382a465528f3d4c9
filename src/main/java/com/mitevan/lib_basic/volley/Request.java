package com.mitevan.lib_basic.volley;

import android.content.Context;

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
            mQueue = Volley.a(context);
        setContext(context);
        this.context = context;
    }

    public Request(Context context, RequestCallback listener) {
        if (mQueue == null)
            mQueue = Volley.a(context);
        setCallbackListener(listener);
        setContext(context);
        this.context = context;
    }

}
