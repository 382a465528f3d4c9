// Stand-in for the Baijia video player SDK: what the player view reports to its screen.
package com.baijiahulian.player;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;

public interface OnPlayerViewListener {
    void onVideoInfoInitialized(BJPlayerView playerView, HttpException exception);

    void onVideoPrepared(BJPlayerView playerView);

    void onPause(BJPlayerView playerView);

    void onPlay(BJPlayerView playerView);

    void onError(BJPlayerView playerView, int code);

    void onUpdatePosition(BJPlayerView playerView, int position);

    void onSeekComplete(BJPlayerView playerView, int position);

    void onSpeedUp(BJPlayerView playerView, float speed);

    void onVideoDefinition(BJPlayerView playerView, int definition);

    void onPlayCompleted(BJPlayerView playerView, VideoItem videoItem, SectionItem nextSection);

    void onCaton(BJPlayerView playerView);

    String getVideoTokenWhenInvalid();
}
