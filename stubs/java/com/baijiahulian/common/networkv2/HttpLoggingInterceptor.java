// Stand-in for the Baijia network library: an OkHttp interceptor that logs requests and responses at the chosen level.
package com.baijiahulian.common.networkv2;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, HEADERS
    }

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;
    private volatile Level level = Level.NONE;

    /** A null logger writes to the Android log. */
    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger != null ? logger : message -> Log.d("OkHttp", message);
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log("--> " + request.method() + " " + request.url() + "\n" + request.headers());
        Response response = chain.proceed(request);
        logger.log("<-- " + response.code() + " " + response.request().url() + "\n" + response.headers());
        return response;
    }
}
