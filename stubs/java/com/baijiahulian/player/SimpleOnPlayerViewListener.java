// Stand-in for the Baijia video player SDK: a listener that ignores every report.
package com.baijiahulian.player;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;

public class SimpleOnPlayerViewListener implements OnPlayerViewListener {
    @Override
    public void onVideoInfoInitialized(BJPlayerView playerView, HttpException exception) {
    }

    @Override
    public void onVideoPrepared(BJPlayerView playerView) {
    }

    @Override
    public void onPause(BJPlayerView playerView) {
    }

    @Override
    public void onPlay(BJPlayerView playerView) {
    }

    @Override
    public void onError(BJPlayerView playerView, int code) {
    }

    @Override
    public void onUpdatePosition(BJPlayerView playerView, int position) {
    }

    @Override
    public void onSeekComplete(BJPlayerView playerView, int position) {
    }

    @Override
    public void onSpeedUp(BJPlayerView playerView, float speed) {
    }

    @Override
    public void onVideoDefinition(BJPlayerView playerView, int definition) {
    }

    @Override
    public void onPlayCompleted(BJPlayerView playerView, VideoItem videoItem, SectionItem nextSection) {
    }

    @Override
    public void onCaton(BJPlayerView playerView) {
    }

    @Override
    public String getVideoTokenWhenInvalid() {
        return null;
    }
}
