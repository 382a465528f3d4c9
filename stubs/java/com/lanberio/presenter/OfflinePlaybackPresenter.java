// Stand-in for the 多贝云 lesson SDK (com.lanberio): puts the offline playback's slides on its view.
package com.lanberio.presenter;

import android.graphics.Bitmap;
import android.widget.ScrollView;

import com.lanberio.util.ImageLoader;
import com.lanberio.widget.ValsafenPPTView;
import com.lanberio.widget.offplayer_base.OfflinePlayerBase;

public class OfflinePlaybackPresenter {

    private final OfflinePlayerBase player;
    private final ValsafenPPTView pptView;
    private final ScrollView scrollView;
    private int beforePpt;
    private int seekProgress;

    public OfflinePlaybackPresenter(OfflinePlayerBase player, ValsafenPPTView pptView, ScrollView scrollView) {
        this.player = player;
        this.pptView = pptView;
        this.scrollView = scrollView;
    }

    /**
     * Shows the slide image at this path (from any thread); a new slide starts at the top. A
     * missing image leaves the slide shown before.
     */
    public void refreshPPt(final boolean keepScroll, String slidePath) {
        final Bitmap slide = ImageLoader.getinstance().loadBitmap(slidePath);
        if (slide == null) {
            return;
        }
        pptView.post(new Runnable() {
            @Override
            public void run() {
                pptView.showSlide(slide);
                if (!keepScroll) {
                    scrollView.scrollTo(0, 0);
                }
            }
        });
    }

    /** The time from which slides were shown before the playback started. */
    public void setBeforePpt(int startTime) {
        beforePpt = startTime;
    }

    public int getBeforePpt() {
        return beforePpt;
    }

    /** The seek bar position (out of 500) the playback was last moved to. */
    public void setSeekProgress(int progress) {
        seekProgress = progress;
    }

    public int getSeekProgress() {
        return seekProgress;
    }
}
