// Stand-in for the Baijia network library: a server response.
package com.baijiahulian.common.networkv2;

import java.io.IOException;

public class BJResponse {

    private final String responseString;

    public BJResponse(String responseString) {
        this.responseString = responseString;
    }

    public String getResponseString() throws IOException {
        return responseString;
    }
}
