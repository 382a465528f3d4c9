/*
 * Maps an integer definition code to the matching quality entry of a video item's play info: 0
 * low, 1 high, 2 superHD, 3 _720p, 4 _1080p and 5 audio. Two lookups return either that entry or
 * its first CDN, and both fall back to the high entry for any other code. A third method reports
 * whether a code's entry is present.
 */
package com.baijiayun.download;

import com.baijiahulian.player.bean.CDNInfo;
import com.baijiahulian.player.bean.PlayItem;
import com.baijiahulian.player.bean.VideoItem;

/**
 * 工具类
 */

public class VideoUtils {

    /**
     * Returns the first CDN of the chosen entry with no null or length checks, so the item, its
     * playInfo, the entry and a non-empty cdnList must all exist. For example, code 7 yields the
     * high entry's first CDN.
     */
    public static CDNInfo decryptDownloadUrl(final VideoItem videoItem, int currentDefinition) {
        switch (currentDefinition) {
            case 0:
                return videoItem.playInfo.low.cdnList[0];
            case 1:
                return videoItem.playInfo.high.cdnList[0];
            case 2:
                return videoItem.playInfo.superHD.cdnList[0];
            case 3:
                return videoItem.playInfo._720p.cdnList[0];
            case 4:
                return videoItem.playInfo._1080p.cdnList[0];
            case 5:
                return videoItem.playInfo.audio.cdnList[0];
        }
        return videoItem.playInfo.high.cdnList[0];
    }

    /**
     * Returns false when playInfo is null and for any code outside 0 to 4, including 5 (audio),
     * whatever audio holds.
     */
    static boolean hasThisDefinition(VideoItem videoItem, int definition) {
        if (videoItem.playInfo == null)
            return false;
        switch (definition) {
            case 0:
                return videoItem.playInfo.low != null;
            case 1:
                return videoItem.playInfo.high != null;
            case 2:
                return videoItem.playInfo.superHD != null;
            case 3:
                return videoItem.playInfo._720p != null;
            case 4:
                return videoItem.playInfo._1080p != null;
        }
        return false;
    }

    /**
     * Returns the whole quality entry rather than one CDN, with the same fallback to high. The
     * result is null when that entry is absent.
     */
    public static PlayItem getCurrentDefinitionCDNList(VideoItem videoItem, int definition) {
        switch (definition) {
            case 0:
                return videoItem.playInfo.low;
            case 1:
                return videoItem.playInfo.high;
            case 2:
                return videoItem.playInfo.superHD;
            case 3:
                return videoItem.playInfo._720p;
            case 4:
                return videoItem.playInfo._1080p;
            case 5:
                return videoItem.playInfo.audio;
        }
        return videoItem.playInfo.high;
    }
}
