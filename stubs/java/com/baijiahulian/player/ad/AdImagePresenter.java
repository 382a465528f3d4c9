// Stand-in for the Baijia video player SDK: counts down an image ad of the video; no ad statistics are sent.
package com.baijiahulian.player.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baijiahulian.player.bean.VideoItem;

public class AdImagePresenter {

    private static final int VIDEO_CONTENT_TYPE_TAIL = 2;
    private static final int AD_SECONDS = 5;

    private final Context context;
    private final AdMaskViewLayout layout;
    private final VideoItem videoItem;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int videoContentType;
    private int adType;
    private int secondsLeft = AD_SECONDS;

    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            layout.showCountDown(secondsLeft);
            if (secondsLeft <= 0) {
                layout.finish();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public AdImagePresenter(Context context, AdMaskViewLayout layout, VideoItem videoItem) {
        this.context = context;
        this.layout = layout;
        this.videoItem = videoItem;
    }

    public void setVideoContentType(int videoContentType) {
        this.videoContentType = videoContentType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    private VideoItem.AdImage getAdImage() {
        if (videoItem == null || videoItem.ad == null) {
            return null;
        }
        VideoItem.AdImage[] images = videoContentType == VIDEO_CONTENT_TYPE_TAIL ? videoItem.ad.end : videoItem.ad.start;
        return images == null || images.length == 0 ? null : images[0];
    }

    public String getImageUrl() {
        VideoItem.AdImage image = getAdImage();
        return image == null ? null : image.imageUrl;
    }

    public String getClickUrl() {
        VideoItem.AdImage image = getAdImage();
        return image == null ? null : image.clickUrl;
    }

    public int getSecondsLeft() {
        return secondsLeft;
    }

    public void startCountDown() {
        handler.removeCallbacks(countDown);
        if (secondsLeft > 0) {
            handler.postDelayed(countDown, 1000);
        }
    }

    public void pauseCountDown() {
        handler.removeCallbacks(countDown);
    }

    public void release() {
        handler.removeCallbacks(countDown);
    }

    public void reportEvent(int videoContentType, int event, VideoItem videoItem) {
    }
}
