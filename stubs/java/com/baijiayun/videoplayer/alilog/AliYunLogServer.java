// Stand-in for the playback log upload service: the service is not there, so every upload fails.
package com.baijiayun.videoplayer.alilog;

import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.HttpException;

public class AliYunLogServer {

    public void requestPost(String url, String body, BJNetCallback callback) {
        callback.onFailure(new HttpException(-1, "日志服务不可用"));
    }
}
