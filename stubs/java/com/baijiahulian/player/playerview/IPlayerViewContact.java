// Stand-in for the Baijia video player SDK: the player view and its presenter, which holds the video and its sources.
package com.baijiahulian.player.playerview;

import android.content.res.Configuration;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;

public interface IPlayerViewContact {

    interface PlayerView {
        void onVideoLoading();

        void onVideoLoaded(HttpException exception);

        void prepareAsync();

        void start();

        void pause();

        void ijkInternalError();

        void onConfigurationChanged(Configuration newConfig);

        boolean onBackPressed();

        boolean isPlayLocalVideo();
    }

    interface IPlayer {
        void initPartner(long partnerId, String uuid, int adId, int origin);

        void initUAString(String ua);

        void setUserInfo(String extraInfo);

        void setUserInfo(String extraInfo, int extraType);

        void setCurUserOrigin(int origin);

        void initVideoUrl(String path);

        void initVideoSerial(long courseId, long videoId, String videoToken);

        void initVideoSerial(long courseId, long videoId, String videoToken, int definition);

        void reStartPlayVideo(String videoToken);

        void reloadSections(long courseId);

        void setCustomSectionList(SectionItem[] sectionList);

        SectionItem nextSection();

        VideoItem getVideoItem();

        boolean isPlayLocalVideo();

        String getSelectedVideoUrl();

        boolean switchCDN();

        void resetCdnIndex();

        void playVideo();

        void onChangeContentType(int contentType);

        void setVideoDefinition(int definition);

        int getVideoDefinition();

        void onSetRate(float rate);

        float getVideoRate();

        void onPrepared();

        void onUpdateDuration(int duration);

        void onPlay(int netType, int position);

        void onPause();

        void onSeekTo(int position, int fromPosition);

        void onUpdatePlayPosition(int position);

        void onBufferingUpdate(int position, int percent);

        void onBufferingBlock();

        void onCaton(String info);

        void onIjkCaton();

        void ijkBufferStart();

        void ijkBufferEnd();

        void onError(int what, int extra);

        void onCompletion();

        void onDestroy();
    }
}
