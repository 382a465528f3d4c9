// Stand-in for the BJY on-demand player screen: no video engine; the player reports prepared, playing and paused as its button drives it.
package com.baijiayun.videoplayer.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VideoPlayActivity extends Activity {

    private TextView mStatusView;
    private Button mPlayButton;
    private String mTitle;
    private boolean mPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long videoId = getIntent().getLongExtra("videoId", 0);
        boolean isOffline = getIntent().getBooleanExtra("isOffline", false);
        mTitle = "视频 " + videoId + (isOffline ? "（本地）" : "（在线）");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        mStatusView = new TextView(this);
        mStatusView.setGravity(Gravity.CENTER);
        mPlayButton = new Button(this);
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlaying) {
                    pause();
                } else {
                    play();
                }
            }
        });
        layout.addView(mStatusView);
        layout.addView(mPlayButton);
        setContentView(layout);

        show("已就绪", "播放");
        play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlaying) {
            pause();
        }
    }

    /**
     * Only sets the flag and relabels the status and button; unlike the SDK's player screen, no
     * video is loaded or played, for an online or local video alike.
     */
    private void play() {
        mPlaying = true;
        show("播放中", "暂停");
    }

    private void pause() {
        mPlaying = false;
        show("已暂停", "播放");
    }

    private void show(String state, String action) {
        mStatusView.setText(mTitle + "：" + state);
        mPlayButton.setText(action);
    }
}
