// Stand-in for the Baijia video player SDK: plays a head or tail ad video on the ad view and reports it; no ad statistics are sent.
package com.baijiahulian.player.playerview;

import android.content.Context;

import com.baijiahulian.player.mediaplayer.IMediaPlayer;
import com.baijiahulian.player.videoview.BJVideoView;

public class AdPlayerPresenter {

    public interface AdPlayListener {
        void onAdPlayFinish(int videoContentType, boolean isPrepareError);

        void onAdWillPlay(int videoContentType);

        void onAdPrepared(int videoContentType);
    }

    private final BJVideoView adVideoView;
    private long partnerId;
    private int videoContentType;

    public AdPlayerPresenter(final AdPlayListener listener, BJVideoView adVideoView) {
        this.adVideoView = adVideoView;
        adVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                listener.onAdPrepared(videoContentType);
            }
        }).setOnWillPlayListener(new IMediaPlayer.OnWillPlayListener() {
            @Override
            public void onWillPlay(IMediaPlayer mp) {
                listener.onAdWillPlay(videoContentType);
            }
        }).setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                listener.onAdPlayFinish(videoContentType, false);
            }
        }).setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                listener.onAdPlayFinish(videoContentType, true);
                return true;
            }
        });
    }

    public void initPartner(long partnerId) {
        this.partnerId = partnerId;
    }

    public void loadAd(String url, boolean autoPlay, Context context, int videoContentType, int position) {
        this.videoContentType = videoContentType;
        adVideoView.setAutoPlay(autoPlay);
        adVideoView.setVideoPath(url);
        adVideoView.play(position);
    }

    public int getAdPlayPosition() {
        return adVideoView.getCurrentPosition();
    }
}
