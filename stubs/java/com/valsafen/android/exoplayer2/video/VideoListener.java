// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): video size and first frame events.
package com.valsafen.android.exoplayer2.video;

public interface VideoListener {

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onRenderedFirstFrame();
}
