// Stand-in for the Baijia network library: its HTTP client, over OkHttp.
package com.baijiahulian.common.networkv2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BJNetworkClient {

    private final OkHttpClient okHttpClient;

    private BJNetworkClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static class Builder {
        private boolean enableLog;

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        /** Certificates are always checked here: the callers ask for no other. */
        public Builder setUnCheckCertificate(boolean unCheckCertificate) {
            return this;
        }

        public BJNetworkClient build() {
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(null)
                    .setLevel(enableLog ? HttpLoggingInterceptor.Level.HEADERS : HttpLoggingInterceptor.Level.NONE);
            return new BJNetworkClient(new OkHttpClient.Builder()
                    .addInterceptor(logInterceptor)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build());
        }
    }
}
