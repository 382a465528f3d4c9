/*
 * Receives BaseRequest results: a JSONObject or JSONArray on success, or the VolleyError on
 * failure, each with the request's name.
 */
package com.mitevan.lib_basic.volley;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public interface RequestCallback {

    void requestCompleted(JSONObject response, String requestName);

    void requestCompleted(JSONArray response, String requestName);

    void requestEndedWithError(VolleyError error, String requestName);

}
