// Stand-in for the Baijia network library: makes the calls of one client.
package com.baijiahulian.common.networkv2;

import java.io.File;
import java.util.Map;

import okhttp3.Request;

public class BJNetRequestManager {

    private final BJNetworkClient client;

    public BJNetRequestManager(BJNetworkClient client) {
        this.client = client;
    }

    /** A GET of url whose body the caller writes to targetFile. */
    public BJNetCall newDownloadCall(String url, File targetFile) {
        return newDownloadCall(url, targetFile, null);
    }

    public BJNetCall newDownloadCall(String url, File targetFile, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return new BJNetCall(client.getOkHttpClient().newCall(builder.build()));
    }
}
