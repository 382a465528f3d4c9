/*
 * Sends Volley GET and POST requests through one shared static queue and hands each result to a
 * RequestCallback along with the request's name. Before any send, mQueue must exist (the Request
 * subclass creates it). Asynchronous GETs also need a Context set through setContext, because the
 * object GET caches bodies under the app's cache directory. That object GET keeps a cache file
 * named by the MD5 of its URL with the common params cut out, sends the stored etag, and on a 302
 * reply delivers the stored body instead. The array and string GETs skip that cache, and
 * syncRequest waits on a future instead of using the callback.
 */
package com.mitevan.lib_basic.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.mitevan.lib_basic.FileManager;
import com.mitevan.lib_basic.Logger;
import com.mitevan.lib_basic.NLoger;
import com.mitevan.lib_basic.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {

    /**
     * Static, so every instance shares a single queue; getRequestQueue and every send method use
     * it, so it must be set before any request is made.
     */
    protected static RequestQueue mQueue;
    protected static final String TAG = "Volley";
    /**
     * Each request gets DefaultRetryPolicy(TIMEOUT_S * 1000 = 10000 ms, RETRY_NUM = 1, backoff
     * 1.0): at most two attempts, each allowed the same 10 s, since a multiplier of 1.0 never
     * lengthens the timeout.
     */
    protected static final int TIMEOUT_S = 10, RETRY_NUM = 1;
    private Context mContext;
    /**
     * Receives every delivered success and error; when null, responses reach no one and only the
     * Logger lines appear.
     */
    protected RequestCallback listener = null;
    /**
     * Charset name for decoding the next asynchronous object response; parseNetworkResponse clears
     * it after decoding, so it must be set again for each request that needs it. Null means
     * Volley's own JSON parsing.
     */
    protected String encode = null;

    protected void setCallbackListener(RequestCallback listener) {
        this.listener = listener;
    }

    protected void setContext(Context context) {
        mContext = context;
    }

    /**
     * Turns each form parameter into a UTF-8 text part of a multipart body; a null value is sent
     * as an empty string, and a part whose encoding fails is logged and left out.
     */
    private MultipartEntity buildMultipartEntity(Map<String, String> params) {
        MultipartEntity entity = new MultipartEntity();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value == null)
                value = "";
            try {
                entity.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                VolleyLog.e("UnsupportedEncodingException");
            }
        }

        return entity;
    }

    /**
     * Gives static access to the shared queue and throws IllegalStateException until a Request has
     * created it.
     */
    public static RequestQueue getRequestQueue() {

        if (mQueue != null) {
            return mQueue;
        } else {
            throw new IllegalStateException("Not initialized");
        }

    }

    /**
     * Cancels every queued request whose tag equals the given one; the send methods tag by request
     * name, or by TAG when the name is empty. Does nothing before the queue exists.
     */
    protected void cancelPendingRequests(Object tag) {

        if (mQueue != null) {
            mQueue.cancelAll(tag);
        }

    }

    /**
     * requestType picks the parse: "object" goes through the etag cache below, "array" parses a
     * JSON array, and anything else is a plain string request. name tags the request and is passed
     * back to the callback, so it must not be null.
     */
    protected void asyncRequest(String url, final String name, String requestType) {
        Logger.i("=======================================\n" +
                "GET Url-> " + url + "\n" +
                "GET Name-> " + name + "\n" +
                "GET Type-> " + requestType);
        final String url_cache = url;
        // The key leaves out the common params, from "?terminal_type" to the timestamp, but keeps
        // the request's own ones: "a/b?terminal_type=1&timestamp=5&x=2" is kept as "a/b?&x=2",
        // whatever the timestamp, and apart from "a/b?&x=3".
        String url_Md5_name = Utils.getMD5(getBaseUrl(url_cache));
        // mContext must have been set through setContext; cache files live in the "yaoguo" folder
        // of the app's cache directory.
        String url_Md5_path = String.valueOf(mContext.getCacheDir())
                + File.separator + "yaoguo" + File.separator + url_Md5_name;
        String dir = String.valueOf(mContext.getCacheDir())
                + File.separator + "yaoguo";

        FileManager.mkDir(dir);
        File file = new File(url_Md5_path);

        // only the object request carries the cached etag
        if (file.exists() && !url.contains("product/get_product_list")) {
            // A cache file holds {"data": previous response, "etag": tag}; its etag is appended as
            // an extra query parameter, and the response handler treats response_code 302 as a cue
            // to deliver the stored copy. URLs containing "product/get_product_list" never get an
            // etag appended, though their replies may still be written.
            String str = FileManager.readFile(file);
            if (str.length() > 0) {
                try {
                    JSONObject temp = new JSONObject(str);
                    String etag = temp.optString("etag", "");
                    if (etag.length() > 0) {
                        url += ("&etag=" + etag);
                    }
                } catch (JSONException e) {
                    // A corrupt cache file only loses the etag; the request still goes out.
                    e.printStackTrace();
                }
            }
        }
        // Only this branch sends the etag-extended url; the array and string branches send
        // url_cache, the URL as passed in.
        if(requestType.equals("object")){
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // Responses without an "etag" key skip the cache entirely and go
                            // straight to the callback.
                            boolean isNewVersion = (response != null && response.has("etag"));
                            if(isNewVersion){
                                // A missing response_code reads as 0, which counts as a fresh
                                // reply and is stored.
                                int response_code = response.optInt("response_code",0);
                                String etag = response.optString("etag","");
                                // The path is rebuilt from url_cache, not the etag-extended url,
                                // so it names the same file that was read before sending.
                                String url_Md5_name = Utils.getMD5(getBaseUrl(url_cache));
                                String url_Md5_path = String.valueOf(mContext.getCacheDir())
                                        + File.separator + "yaoguo" + File.separator + url_Md5_name;
                                String dir = String.valueOf(mContext.getCacheDir())
                                        + File.separator + "yaoguo";

                                FileManager.mkDir(dir);
                                // On 302 the stored previous response, kept under "data", is
                                // delivered in place of this reply.
                                if (response_code == 302) {
                                    //从本地缓存中读取数据
                                    File cacheFile = new File(url_Md5_path);
                                if (cacheFile.exists()) {
                                    String readcache = FileManager.readFile(cacheFile);
                                    if (readcache.length() > 0) {
                                        String cacheDataJson = null;
                                        try {
                                            JSONObject cacheReadObject = new JSONObject(readcache);
                                            cacheDataJson = cacheReadObject.getJSONObject("data").toString();
                                            JSONObject cacheDataObject = new JSONObject(cacheDataJson);
                                            NLoger.json("response---" + name, cacheDataObject.toString());
                                            if (listener != null) {
                                                listener.requestCompleted(cacheDataObject, name);
                                            }

                                            // Returning here keeps the fallback below from also
                                            // delivering the 302 reply.
                                            return;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                // Reached when the cache file is missing, empty or lacks a valid
                                // "data" object: the 302 reply itself is passed on.
                                if (listener != null){
                                    NLoger.json("response---" + name, response.toString());
                                    listener.requestCompleted(response, name);
                                }

                            }else {
                                    // Any other code with an etag overwrites the cache file with
                                    // this full response and its etag, so the next request for the
                                    // same base URL sends this etag. If the JSON build fails,
                                    // nothing is written but the response is still delivered.
                                    JSONObject cacheObj = new JSONObject();
                                    try {
                                        cacheObj.put("data",response);
                                        cacheObj.put("etag",etag);
                                        FileManager.writeFile(url_Md5_path,cacheObj.toString());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    if (listener != null){
                                        NLoger.json("response---" + name, response.toString());
                                        listener.requestCompleted(response, name);
                                    }
                            }



                            }else {
                                if (listener != null) {
                                    NLoger.json("response---" + name, response.toString());
                                    listener.requestCompleted(response, name);
                                }
                            }

                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Timeouts after the retry, HTTP failures and errors from
                            // parseNetworkResponse all arrive here and go to the callback under
                            // the same name.
                            Logger.i("\nGET " + name + " resp-> error");
                            if (listener != null)
                                listener.requestEndedWithError(error, name);
                        }
                    }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    // Volley's own parsing runs unless encode is set; then the bytes are decoded
                    // with that charset and parsed here, keeping Volley's cache headers. A bad
                    // charset name or invalid JSON becomes a VolleyError for the error listener.
                    try {
                        if (encode != null) {
                            String json = new String(response.data, encode);
                            encode = null;
                            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
                        } else {
                            return super.parseNetworkResponse(response);
                        }
                    } catch (UnsupportedEncodingException | JSONException e) {
                        return Response.error(new VolleyError(e));
                    }

                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_S * 1000,
                    RETRY_NUM, 1.0F));
            // Tagging by name lets cancelPendingRequests(name) drop this request; an empty name
            // falls back to TAG.
            jsonObjectRequest.setTag(name.isEmpty() ? TAG : name);
            mQueue.add(jsonObjectRequest);
        }else if(requestType.equals("array")){
            // No etag and no cache here: the plain URL is fetched and the array goes straight to
            // the callback.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url_cache,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            if (listener != null) {
                                NLoger.json("response---" + name, response.toString());
                                listener.requestCompleted(response, name);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.i("\nGET " + name + " resp-> error");
                    if (listener != null)
                        listener.requestEndedWithError(error, name);
                }
            });
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_S * 1000,
                    RETRY_NUM, 1.0F));
            jsonArrayRequest.setTag(name.isEmpty() ? TAG : name);
            mQueue.add(jsonArrayRequest);
        }else {
            // Successful string bodies are discarded in onResponse; only failures reach the
            // callback.
            StringRequest stringRequest = new StringRequest(url_cache,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    if (listener != null)
                        listener.requestEndedWithError(error, name);
                }
            });
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_S * 1000,
                    RETRY_NUM, 1.0F));
            stringRequest.setTag(name.isEmpty() ? TAG : name);
            mQueue.add(stringRequest);

        }

    }
    /**
     * Cuts the common params, from the first "?terminal_type" through the timestamp, and keeps
     * what follows. A URL without them comes back unchanged. null gives null.
     */
    private static String getBaseUrl(String url){
        if (url == null)
            return null;
        return url.replaceFirst("\\?terminal_type=.*?&timestamp=\\d+", "?");
    }

    /**
     * Waits on the calling thread until the queue delivers, so it must run off the thread where
     * Volley posts results (the main thread by default), or get() never returns. "object" yields a
     * JSONObject, any other type a JSONArray, and any error or interruption gives null.
     */
    protected Object syncRequest(String url, String type) {
        Object response = null;
        switch (type) {
            case "object":
                final RequestFuture<JSONObject> futureObject = RequestFuture.newFuture();
                // The empty JSONObject body makes Volley's constructor choose POST with "{}" as
                // body, while asyncRequest passes null and so sends a GET.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,
                        new JSONObject(), futureObject, futureObject);
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_S * 1000,
                        RETRY_NUM, 1.0F));
                jsonObjectRequest.setTag(TAG);
                mQueue.add(jsonObjectRequest);

                try {
                    // ExecutionException wraps the VolleyError from the error side of the future;
                    // it and an interrupt are both printed and turned into null.
                    response = futureObject.get();
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            default:
                final RequestFuture<JSONArray> futureArray = RequestFuture.newFuture();
                JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                        futureArray, futureArray);
                jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_S * 1000,
                        RETRY_NUM, 1.0F));

                // This request has no tag, so cancelPendingRequests(TAG) does not reach it.
                mQueue.add(jsonArrayRequest);

                try {
                    response = futureArray.get();
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                    return null;
                }
        }

        return response;
    }

    /**
     * params must not be null, since it is logged with toString. "object" sends a multipart body
     * and parses a JSON object, "array" sends params as a URL-encoded form and parses an array,
     * and anything else is a form-posting string request whose reply is ignored.
     */
    public void postRequest(String url, final Map<String, String> params,
                            final String name, String requestType) {
        Logger.i("=======================================\n" +
                "POST Url-> " + url + "\n" +
                "POST Name-> " + name + "\n" +
                "POST Type-> " + requestType + "\n" +
                "POST params-> " + params.toString());


        switch (requestType) {
            case "object":
                // Built once, outside the request, so getBody and getBodyContentType read the same
                // entity; its content type carries the boundary that separates the parts in the
                // body.
                final MultipartEntity entity = buildMultipartEntity(params);
                // The null JSON body here is overridden by getBody below.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, url, null,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(final JSONObject response) {
                                if (listener != null) {
                                    NLoger.json("response", response.toString());
                                    listener.requestCompleted(response, name);
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("\nPOST " + name + " resp-> error");
                        if (listener != null)
                            listener.requestEndedWithError(error, name);
                    }
                }) {
                    @Override
                    public byte[] getBody() {
                        // Each call serializes the entity into a fresh buffer; on a write failure
                        // it is logged and whatever was written so far is sent.
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();

                        try {
                            entity.writeTo(bos);
                        } catch (IOException e) {
                            VolleyLog.e("IOException writing to ByteArrayOutputStream");
                        }

                        return bos.toByteArray();
                    }

                    @Override
                    public String getBodyContentType() {
                        return entity.getContentType().getValue();
                    }
                };
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_S * 1000,
                        RETRY_NUM, 1.0F));
                jsonObjectRequest.setTag(name.isEmpty() ? TAG : name);
                mQueue.add(jsonObjectRequest);
                break;

            case "array":
                JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Method.POST, url,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(final JSONArray response) {

                                Logger.i(response == null ?
                                        "\nPOST " + name + " resp-> null" :
                                        "\nPOST " + name + " resp-> " + response.toString());

                                if (listener != null) {
                                    NLoger.json("response", response.toString());
                                    listener.requestCompleted(response, name);
                                }
                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logger.i("\nPOST " + name + " resp-> error");
                                if (listener != null)
                                    listener.requestEndedWithError(error, name);
                            }
                        }) {
                    @Override
                    public Map<String, String> getHeaders()
                            throws AuthFailureError {
                        // Volley builds the body from getParams as a URL-encoded form (UTF-8 by
                        // default); this map sets the matching Content-Type and a fixed
                        // User-agent.
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                        headers.put("User-agent", "DailyLearn");
                        return headers;
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        return params;
                    }
                };
                jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_S * 1000,
                        RETRY_NUM, 1.0F));
                jsonArrayRequest.setTag(name.isEmpty() ? TAG : name);
                mQueue.add(jsonArrayRequest);
                break;

            default:
                // Same form body and headers as the array case; the string reply is dropped and
                // only failures are reported.
                StringRequest stringRequest = new StringRequest(Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(final String response) {

                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (listener != null)
                            listener.requestEndedWithError(error, name);
                    }
                }
                ) {
                    @Override
                    public Map<String, String> getHeaders()
                            throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                        headers.put("User-agent", "DailyLearn");
                        return headers;
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        return params;
                    }
                };
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_S * 1000,
                        RETRY_NUM, 1.0F));
                stringRequest.setTag(name.isEmpty() ? TAG : name);
                mQueue.add(stringRequest);
        }

    }
}
