// Stand-in for the 多贝云 lesson SDK (com.lanberio): the offline playback's view: the lesson video and the scrolling slides.
package com.lanberio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lanberio.widget.offplayer_base.PlayerView;

public class OfflinePlayerView extends RelativeLayout {

    public final ValsafenPPTView mValsafenNativeViewNew;
    public final ScrollView jyScrollView;
    private final PlayerView videoView;

    public OfflinePlayerView(Context context) {
        this(context, null);
    }

    public OfflinePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        jyScrollView = new ScrollView(context);
        jyScrollView.setFillViewport(true);
        mValsafenNativeViewNew = new ValsafenPPTView(context);
        jyScrollView.addView(mValsafenNativeViewNew,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(jyScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView = new PlayerView(context);
        videoView.setVisibility(GONE);
        LayoutParams videoParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(videoView, videoParams);
    }

    public ValsafenPPTView getValsafenPPTView() {
        return mValsafenNativeViewNew;
    }

    /** Where the lesson's video shows; hidden until a video is prepared. */
    public PlayerView getVideoView() {
        return videoView;
    }
}
