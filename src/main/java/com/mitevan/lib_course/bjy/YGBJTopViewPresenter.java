/*
 * Wires the player's top bar inside the given root view: a click handler on the back icon and the
 * title text. The player hands over its controller through onBind, and the back handler asks that
 * controller first whether it takes the press. Until onBind runs, mPlayer is null and a back tap
 * goes straight to closing the screen.
 */
package com.mitevan.lib_course.bjy;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mitevan.lib_course.R;
import com.baijiahulian.player.playerview.IPlayerTopContact;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Top bar of the player: back button and title. Back first goes to the interceptor, then leaves
 * landscape, or else closes the screen.
 */
public class YGBJTopViewPresenter implements IPlayerTopContact.TopView {
    private QueryCopy $;
    private IPlayerTopContact.IPlayer mPlayer;
    private View.OnClickListener mOnBackClickInterceptor;

    public YGBJTopViewPresenter(final View mRoot) {
        $ = QueryCopy.with(mRoot);
        $.id(R.id.bjplayer_top_back_iv).clicked(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The interceptor only observes the tap. It runs first but cannot stop the player
                // check or the finish that follow.
                if (mOnBackClickInterceptor != null) {
                    mOnBackClickInterceptor.onClick(v);
                }
                // A true return means the player handled back itself, so the activity stays open.
                if (mPlayer != null && mPlayer.onBackPressed()) {
                    return;
                }
                // Finishing needs the root view's context to be an Activity. With any other
                // context the tap does nothing more.
                Context context = mRoot.getContext();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void setOnBackClickInterceptor(View.OnClickListener interceptor) {
        this.mOnBackClickInterceptor = interceptor;
    }

    @Override
    public void onBind(IPlayerTopContact.IPlayer player) {
        this.mPlayer = player;
    }

    @Override
    public void setTitle(String title) {
        $.id(R.id.bjplayer_top_title_tv).text(title);
    }

    @Override
    public void setOrientation(int orientation) {
        // The bar looks the same in both orientations.
    }
}
