/*
 * Wraps one shared OkHttpClient for the SDK's HTTP calls, built once in the private constructor
 * with a five-thread pool, a ten-request dispatcher and short timeouts. get, post and postJson
 * build a Request and hand it to doResult, which enqueues it and reports through ResultCallback;
 * most of them carry a User-Agent built by getUserAgent from fixed fields plus room and native
 * version data read from DBYSDK. getSyn and postSyn block the caller's thread through doSynTask,
 * which records the call in startDownCall so closeDownLoadTask can cancel it. closeAllRequest and
 * closeDownLoadTask cancel everything queued or running on the shared dispatcher.
 */
package com.lanberio.util;

import com.lanberio.common.DBYHelper;
import com.lanberio.live.DBYSDK;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkhttpUtils {

    /**
     * Header name whose default OkHttp value is replaced by getUserAgent on requests that set it.
     */
    public final static String USER_AGENT = "User-Agent";

    /**
     * Each prefix is followed by its value and SEPARATE in the agent string, e.g. ROOMID with room
     * 123 gives "RoomId/123;".
     */
    private static final String ROOMID = "RoomId/";
    private static final String APP_PACKNAME = "AppPackage/";
    private static final String SDK_VERSION = "AndroidSdkVersion/";
    private static final String SDK_BUILDTIME = "AndroidBuildTime/";
    private static final String SDK_GIT_BRANCH = "AndroidGitBranch/";
    private static final String SDK_GIT_COMMITID = "AndroidGitCommitId/";
    private static final String SEPARATE = ";";
    private static final String JOIN_ROOM = "JoinRoomType/";

    /**
     * Holder idiom: the instance is created when this nested class is first initialised, which
     * happens on the first getInstance call.
     */
    private static class OkhttpUtilsHolder {
        private static OkhttpUtils instance = new OkhttpUtils();
    }

    /**
     * The holder field is assigned during class initialisation, so every call returns that same
     * shared instance.
     */
    public static OkhttpUtils getInstance() {
        if (OkhttpUtilsHolder.instance == null) {
            synchronized (OkhttpUtilsHolder.instance) {
                if (OkhttpUtilsHolder.instance == null) {
                    OkhttpUtilsHolder.instance = new OkhttpUtils();
                }
            }
        }
        return OkhttpUtilsHolder.instance;
    }

    /**
     * The one client behind every request; all calls share its dispatcher, pool and timeouts.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Most recent synchronous call, set by doSynTask and cleared by closeDownLoadTask; only one is
     * kept.
     */
    private Call startDownCall;

    /**
     * T is a String holding the body text on most paths, or the Response itself on the playback
     * path and in getSyn.
     */
    public static interface ResultCallback<T> {

        void onSuccess(T data);

        void onFail(Exception e);
    }

    /**
     * Media type for postJson bodies.
     */
    public static  final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Cancels every queued and running call on the shared dispatcher, including calls made by
     * other users of the instance; cancelled asynchronous calls end in onFailure.
     */
    public void closeAllRequest(){
        mOkHttpClient.dispatcher().cancelAll();
    }

    /**
     *  请求成功的回调
     * @param callback
     * @param result
     */
    private void successCallback(ResultCallback callback, String message, String result) {
        // The callback receives the body text; message is not passed on.
        callback.onSuccess(result);
    }

    /**
     * The callback receives the live Response; doResult closes it in finally once this returns, so
     * the body must be read inside onSuccess.
     */
    private void successCallback(ResultCallback callback, Response result) {
        callback.onSuccess(result);
    }
    private void failcallback(ResultCallback callback, Exception e) {
        callback.onFail(e);
    }


    /**
     * No-op adapter so a caller can override only the method it needs.
     */
    public static class DefaultResultCallback<T> implements ResultCallback<T> {

        public void onFail(Exception e) {
        }

        public void onSuccess(T data) {
        }
    }

    /**
     * Cancels the recorded synchronous call first, then every other call on the dispatcher.
     */
    public void closeDownLoadTask() {
        if (startDownCall != null) {
            startDownCall.cancel();
            startDownCall = null;
        }
        if (mOkHttpClient != null && mOkHttpClient.dispatcher() != null) {
            mOkHttpClient.dispatcher().cancelAll();
        }
    }


    /**
     * Five core and maximum threads with a 64-slot queue; when the queue is full
     * DiscardOldestPolicy drops the oldest waiting task. The dispatcher admits up to 10 calls, 5
     * per host, so at most five run at once and the rest wait in the queue.
     */
    private OkhttpUtils() {
        ThreadPoolExecutor executorService = new ThreadPoolExecutor(5, 5, 5, TimeUnit.MINUTES,
                new LinkedBlockingQueue<Runnable>(64),
                new ThreadPoolExecutor.DiscardOldestPolicy()
        );
        Dispatcher dispatcher = new Dispatcher(executorService);
        dispatcher.setMaxRequests(10);
        dispatcher.setMaxRequestsPerHost(5);
        // Connection failures are not retried; connect times out after 8 s, reads and writes after
        // 5 s, and the pool keeps at most 5 idle connections for 1 second.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(false)
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .dispatcher(dispatcher)
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.SECONDS));
        mOkHttpClient = builder.build();
    }


    /**
     * Builds
     * "AppPackage/<package>;AndroidSdkVersion/<v>;AndroidBuildTime/<t>;AndroidGitCommitId/<id>;"
     * from fixed literals and the package name, then appends getsdkUA.
     */
    public static String getUserAgent() {
        return new StringBuilder()
                .append(APP_PACKNAME).append(DBYHelper.packagename).append(SEPARATE)
                .append(SDK_VERSION).append("_2.6.2.1").append(SEPARATE)
                .append(SDK_BUILDTIME).append("20200617182909").append(SEPARATE)
                .append(SDK_GIT_COMMITID).append("91a2433b5e9adbc2e51f8966d4aac2f8b91ca1d0").append(SEPARATE)
                .append(getsdkUA()).toString();
    }

    /**
     * Adds "RoomId/<id>;" only when DBYSDK reports a room id, then the native version string with
     * no trailing separator.
     */
    private static String getsdkUA() {

        StringBuilder sb = new StringBuilder();
        if (DBYSDK.getInstance().getRoomId() != null){
                sb.append(ROOMID);
                sb.append(DBYSDK.getInstance().getRoomId());
                sb.append(SEPARATE);
        }
        sb.append(DBYSDK.getInstance().getCppVersion());

        return sb.toString();
    }

    /**
     * 异步get
     *
     * @param url
     * @param callback
     */
    public void get(String url, final ResultCallback callback) {
        // Replaces OkHttp's default agent with the one built by getUserAgent.
        Request request = new Request.Builder().removeHeader(USER_AGENT)
                .addHeader(USER_AGENT, OkhttpUtils.getUserAgent())
                .url(url).build();

        doResult(callback, request);
    }

    /**
     * Callbacks run on the dispatcher's pool threads, not on the caller's thread, so UI work must
     * be posted elsewhere.
     */
    private void doResult(final ResultCallback callback, Request request) {
        Call call =mOkHttpClient.newCall(request) ;
        /**
         * 异步服务器访问
         */
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                // Network errors and cancellations reach onFail with the IOException.
                e.printStackTrace();
                failcallback(callback, e);
                call.cancel();
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {

                try {
                    String message = response.message();
                    if (response.isSuccessful()) {
                        // Responses whose URL path contains Constants.ONLINE_PLAY_BACK_LAST_NAME
                        // are handed over as the Response object; all others as body text. A
                        // non-2xx status becomes a RuntimeException whose message is the code,
                        // e.g. "404".
                        if (response.request().url().uri().getPath().contains(Constants.ONLINE_PLAY_BACK_LAST_NAME)) {
                            successCallback(callback, response);
                        } else {
                            successCallback(callback, message, response.body().string());
                        }
                    } else {
                        Exception e = new RuntimeException(response.code() + "");
                        failcallback(callback, e);
                    }
                } catch (Exception e) {
                    // A body that can't be read (IOException) is passed to onFail. An exception
                    // thrown inside onSuccess or onFail is only printed here.
                    e.printStackTrace();
                    if (e instanceof IOException) {
                        failcallback(callback, e);
                    }
                } finally {
                    // Always closed to release the connection, which is why a Response handed to
                    // onSuccess is unusable afterwards.
                    response.close();
                }
            }
        });
    }

    /**
     * Blocks the caller's thread; the callback receives the Response (isFormatIO true), and no
     * custom User-Agent is set.
     */
    public void getSyn(String url, final ResultCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();

        doSynTask(request, callback, true);
    }

    /**
     * isFormatIO false passes the body text, true passes the Response, which the finally block
     * closes once the callback returns. A non-2xx reply reaches onFail as an IOException carrying
     * response.toString(); only IOException is caught.
     */
    private void doSynTask(Request request, final ResultCallback callback, boolean isFormatIO) {
        Response response = null;
        try {
            Call call = mOkHttpClient.newCall(request);
            // Recorded so closeDownLoadTask can cancel it from another thread while execute
            // blocks.
            startDownCall = call;
            response = call.execute();
            if (response != null && response.isSuccessful()) {
                if (null != callback) {
                    if (!isFormatIO) {
                        callback.onSuccess(response.body().string());
                    } else {
                        callback.onSuccess(response);
                    }
                }
            } else if (callback != null && response != null) {
                callback.onFail(new IOException(response.toString()));
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onFail(e);
            }
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Blocking call that returns the raw Response, non-2xx included; the caller owns it and must
     * close it. Returns null when execute throws IOException.
     */
    public Response getSyn(String url) {
        Response response = null;
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            response = mOkHttpClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * post 请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public void post(String url, FormBody params, ResultCallback callback) {

        Request request;
        // With no params the request is a plain GET without the custom User-Agent.
        if (params == null) {
            request = new Request.Builder().url(url).build();
        } else {
            request = new Request.Builder().removeHeader(USER_AGENT)
                    .addHeader(USER_AGENT, OkhttpUtils.getUserAgent())
                    .url(url).post(params).build();
        }
        doResult(callback, request);
    }

    /**
     * Blocking form of post; the callback receives the body text.
     */
    public void postSyn(String url, FormBody params, ResultCallback callback) {

        Request postRequest;
        if (params == null) {
            postRequest = new Request.Builder().url(url).build();
        } else {
            postRequest = new Request.Builder().removeHeader(USER_AGENT)
                    .addHeader(USER_AGENT, OkhttpUtils.getUserAgent())
                    .url(url).post(params).build();
        }
        doSynTask(postRequest, callback, false);
    }

    public void postJson(String url, String json , ResultCallback callback ){
        // The JSON string is sent as-is under the application/json media type.
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder().removeHeader(USER_AGENT)
                .addHeader(USER_AGENT, OkhttpUtils.getUserAgent())
                .url(url).post(body).build();
        doResult(callback,request);
    }

}
