// Stand-in for the 多贝云 lesson SDK (com.lanberio): the online playback's view: the slides of the recording.
package com.lanberio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class PlaybackPlayerView extends RelativeLayout {

    private final ValsafenPPTView pptView;

    public PlaybackPlayerView(Context context) {
        this(context, null);
    }

    public PlaybackPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pptView = new ValsafenPPTView(context);
        addView(pptView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ValsafenPPTView getValsafenPPTView() {
        return pptView;
    }
}
