// Stand-in for the Tencent super player view (demo code, never published): no video; it reports playing and paused as it is driven and counts the position in seconds while playing.
package com.mitevan.lib_course.tencent;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.play.SuperPlayerModel;

public class SuperPlayerView extends FrameLayout {

    private TextView mStatusView;
    private Button mPlayButton;
    private OnSuperPlayerViewCallback mCallback;
    private String mFileId;
    private long mPosition;
    private long mStartedAt;
    private boolean mPlaying;

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        mStatusView = new TextView(context);
        mStatusView.setGravity(Gravity.CENTER);
        mPlayButton = new Button(context);
        mPlayButton.setText("播放");
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlaying) {
                    pause();
                } else if (mFileId != null) {
                    play();
                }
            }
        });
        Button returnButton = new Button(context);
        returnButton.setText("返回");
        returnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onClickSmallReturnBtn();
                }
            }
        });
        layout.addView(mStatusView);
        layout.addView(mPlayButton);
        layout.addView(returnButton);
        addView(layout);
    }

    public void playWithModel(SuperPlayerModel model, long seek) {
        mFileId = model.videoId.fileId;
        mPosition = seek;
        play();
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        mCallback = callback;
    }

    /**
     * The position in seconds.
     */
    public long getProgress() {
        if (mPlaying) {
            return mPosition + (SystemClock.elapsedRealtime() - mStartedAt) / 1000;
        }
        return mPosition;
    }

    public void resetPlayer() {
        mPlaying = false;
        mPosition = 0;
        show("已停止", "播放");
        mFileId = null;
    }

    public void release() {
        if (mPlaying) {
            pause();
        }
    }

    private void play() {
        mStartedAt = SystemClock.elapsedRealtime();
        mPlaying = true;
        show("播放中", "暂停");
    }

    private void pause() {
        mPosition = getProgress();
        mPlaying = false;
        show("已暂停", "播放");
    }

    private void show(String state, String action) {
        mStatusView.setText("视频 " + mFileId + "：" + state);
        mPlayButton.setText(action);
    }
}
