// Stand-in for the Baijia network library: the answer to an asynchronous request.
package com.baijiahulian.common.networkv2;

public abstract class BJNetCallback {

    public abstract void onFailure(HttpException error);

    public abstract void onResponse(BJResponse response);
}
