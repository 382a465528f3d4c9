/*
 * Sends the purchased-courses request. It passes the endpoint constant through
 * LoginParamBuilder.finalUrl, fires it asynchronously under the tag "purchased_courses", and the
 * RequestCallback given to the constructor receives the outcome.
 */
package com.mitevan.lib_course.offline.network;

import android.content.Context;

import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.volley.LoginParamBuilder;

public class OfflineRequest extends Request implements OfflineApiConstants{

    public OfflineRequest(Context context, RequestCallback callback) {
        super(context, callback);
    }

    public void getPurchasedCourses() {
        String _url = LoginParamBuilder.finalUrl(getPurchasedCourses);
        asyncRequest(_url, "purchased_courses", "object");
    }
}
