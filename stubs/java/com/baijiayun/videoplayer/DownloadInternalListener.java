// Stand-in for the Baijia video player SDK: how a download task reports to its manager.
package com.baijiayun.videoplayer;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.download.DownloadModel;

public interface DownloadInternalListener {

    void onModelUpdate(DownloadModel model);

    void onProgress(DownloadModel model);

    void onError(DownloadModel model, HttpException e);

    void onPaused(DownloadModel model);

    void onFinish(DownloadModel model);
}
