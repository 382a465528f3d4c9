// Stand-in for the Baijia video player SDK: holds the video, its sources, rate and definition and drives the view; no play statistics are sent.
package com.baijiahulian.player.playerview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.playerview.model.PlayerModel;

public class PlayerPresenter implements IPlayerViewContact.IPlayer {

    private static final int VIDEO_DEFINITION_AUDIO = 5;

    private final IPlayerViewContact.PlayerView view;
    private final PlayerModel model;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private long partnerId;
    private String uuid;
    private int adId;
    private int origin;
    private String uaString;
    private String userInfo;
    private int userInfoType;

    private long courseId;
    private long videoId;
    private String videoToken;
    private String localPath;
    private VideoItem videoItem;
    private SectionItem[] customSectionList;
    private boolean loading;

    private int cdnIndex;
    private int definition;
    private float rate = 1f;
    private int contentType;
    private int duration;
    private int position;

    public PlayerPresenter(IPlayerViewContact.PlayerView view, PlayerModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void initPartner(long partnerId, String uuid, int adId, int origin) {
        this.partnerId = partnerId;
        this.uuid = uuid;
        this.adId = adId;
        this.origin = origin;
    }

    @Override
    public void initUAString(String ua) {
        uaString = ua;
    }

    @Override
    public void setUserInfo(String extraInfo) {
        userInfo = extraInfo;
    }

    @Override
    public void setUserInfo(String extraInfo, int extraType) {
        userInfo = extraInfo;
        userInfoType = extraType;
    }

    @Override
    public void setCurUserOrigin(int origin) {
        this.origin = origin;
    }

    @Override
    public void initVideoUrl(String path) {
        localPath = path;
        videoItem = null;
        videoId = 0;
        cdnIndex = 0;
    }

    @Override
    public void initVideoSerial(long courseId, long videoId, String videoToken) {
        this.courseId = courseId;
        this.videoId = videoId;
        this.videoToken = videoToken;
        localPath = null;
        videoItem = null;
        cdnIndex = 0;
    }

    @Override
    public void initVideoSerial(long courseId, long videoId, String videoToken, int definition) {
        initVideoSerial(courseId, videoId, videoToken);
        this.definition = definition;
    }

    /**
     * Loads the video again, with a new token when one is given.
     */
    @Override
    public void reStartPlayVideo(String videoToken) {
        if (!TextUtils.isEmpty(videoToken)) {
            this.videoToken = videoToken;
        }
        if (localPath == null) {
            videoItem = null;
        }
        cdnIndex = 0;
        playVideo();
    }

    /**
     * The course service is not there: the sections stay those set with setCustomSectionList.
     */
    @Override
    public void reloadSections(long courseId) {
        this.courseId = courseId;
    }

    @Override
    public void setCustomSectionList(SectionItem[] sectionList) {
        customSectionList = sectionList;
    }

    @Override
    public SectionItem nextSection() {
        SectionItem[] sections = customSectionList != null ? customSectionList
                : videoItem != null ? videoItem.sectionList : null;
        if (sections == null) {
            return null;
        }
        long current = videoItem != null ? videoItem.videoId : videoId;
        for (int i = 0; i < sections.length - 1; i++) {
            if (sections[i] != null && sections[i].videoId == current) {
                return sections[i + 1];
            }
        }
        return null;
    }

    @Override
    public VideoItem getVideoItem() {
        return videoItem;
    }

    @Override
    public boolean isPlayLocalVideo() {
        return localPath != null;
    }

    @Override
    public String getSelectedVideoUrl() {
        if (localPath != null) {
            return localPath;
        }
        if (videoItem == null) {
            return null;
        }
        if (definition == VIDEO_DEFINITION_AUDIO && !TextUtils.isEmpty(videoItem.audioUrl)) {
            return videoItem.audioUrl;
        }
        if (videoItem.playUrls == null || cdnIndex >= videoItem.playUrls.length) {
            return null;
        }
        return videoItem.playUrls[cdnIndex];
    }

    @Override
    public boolean switchCDN() {
        if (videoItem == null || videoItem.playUrls == null || cdnIndex + 1 >= videoItem.playUrls.length) {
            return false;
        }
        cdnIndex++;
        return true;
    }

    @Override
    public void resetCdnIndex() {
        cdnIndex = 0;
    }

    /**
     * Back from the background the sources are tried from the first again.
     */
    public void prepareResume() {
        cdnIndex = 0;
    }

    /**
     * Prepares a known video at once; otherwise loads its info first and reports it to the view,
     * which then asks to play again.
     */
    @Override
    public void playVideo() {
        if (localPath != null || videoItem != null) {
            view.prepareAsync();
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        view.onVideoLoading();
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                try {
                    videoItem = model.loadVideoInfo(videoId, videoToken);
                } catch (HttpException e) {
                    view.onVideoLoaded(e);
                    return;
                }
                view.onVideoLoaded(null);
            }
        });
    }

    @Override
    public void onChangeContentType(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public void setVideoDefinition(int definition) {
        this.definition = definition;
    }

    @Override
    public int getVideoDefinition() {
        return definition;
    }

    @Override
    public void onSetRate(float rate) {
        this.rate = rate;
    }

    @Override
    public float getVideoRate() {
        return rate;
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onUpdateDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void onPlay(int netType, int position) {
        this.position = position;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onSeekTo(int position, int fromPosition) {
        this.position = position;
    }

    @Override
    public void onUpdatePlayPosition(int position) {
        this.position = position;
    }

    @Override
    public void onBufferingUpdate(int position, int percent) {
    }

    @Override
    public void onBufferingBlock() {
    }

    @Override
    public void onCaton(String info) {
    }

    @Override
    public void onIjkCaton() {
    }

    @Override
    public void ijkBufferStart() {
    }

    @Override
    public void ijkBufferEnd() {
    }

    @Override
    public void onError(int what, int extra) {
    }

    @Override
    public void onCompletion() {
        position = 0;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        loading = false;
    }
}
