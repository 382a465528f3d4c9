// Stand-in for the Baijia video player SDK: its video-info service is not there; the item is made from the id and token, with one source naming the video and no title, sections, ads or watermark.
package com.baijiahulian.player.playerview.model;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.utils.ErrorCodes;

public class PlayerModel {

    public static final String VIDEO_URL_PREFIX = "bjcloud://video/";

    private final Context context;

    public PlayerModel(Context context) {
        this.context = context;
    }

    public VideoItem loadVideoInfo(long videoId, String videoToken) throws HttpException {
        if (videoId <= 0 || TextUtils.isEmpty(videoToken)) {
            throw new HttpException(ErrorCodes.CODE_SHOW_ORIGINAL_MESSAGE, "视频信息无效");
        }
        VideoItem item = new VideoItem();
        item.videoId = videoId;
        item.videoToken = videoToken;
        item.videoInfo.title = "";
        item.playUrls = new String[]{VIDEO_URL_PREFIX + videoId + "?token=" + videoToken};
        return item;
    }
}
