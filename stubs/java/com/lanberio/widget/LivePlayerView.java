// Stand-in for the 多贝云 lesson SDK (com.lanberio): the live room's view: the slides the room shows.
package com.lanberio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class LivePlayerView extends RelativeLayout {

    private final ValsafenPPTView pptView;

    public LivePlayerView(Context context) {
        this(context, null);
    }

    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pptView = new ValsafenPPTView(context);
        addView(pptView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ValsafenPPTView getValsafenPPTView() {
        return pptView;
    }
}
