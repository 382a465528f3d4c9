// Stand-in for the Baijia network library: a server response.
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Response;

public class BJResponse {

    private final String responseString;
    private Response response;

    public BJResponse(String responseString) {
        this.responseString = responseString;
    }

    public BJResponse(Response response) {
        this.responseString = null;
        this.response = response;
    }

    public String getResponseString() throws IOException {
        if (responseString == null && response != null && response.body() != null) {
            return response.body().string();
        }
        return responseString;
    }

    /** The HTTP response, when the answer came over HTTP. */
    public Response getResponse() {
        return response;
    }

    public boolean isSuccessful() {
        return response != null && response.isSuccessful();
    }
}
