/*
 * Plays one on-demand video and resumes it where it last stopped. onCreate reads the app id and
 * video id from the launching Intent. It looks up the position saved for that video id in the
 * private preferences file "vod_continue_at" and starts the player there. The back key and the
 * player's small return button both go through finishPlay, which stores the current progress under
 * the same id, resets the player and closes the screen. The screen is kept on only between
 * onResume and onPause, and the player view is released in onDestroy.
 */
package com.mitevan.lib_course.tencent;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.mitevan.lib_course.R;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.v3.SuperPlayerVideoId;

public class SuperPlayerActivity extends AppCompatActivity {
    private SuperPlayerView mSuperPlayerView;
    /**
     * Video id from the Intent. It is both the fileId handed to the player and the preferences key
     * for that video's saved position.
     */
    private String fileId;

    private void finishPlay() {
        if (mSuperPlayerView != null) {
            // Progress is read before resetPlayer, so the stored value is the position the viewer
            // had reached.
            saveContinueAt(fileId, mSuperPlayerView.getProgress());
            mSuperPlayerView.resetPlayer();
        }
        finish();
    }

    private long getContinueAt(String videoId) {
        // Returns 0 for a video with no saved position, and that value is passed straight to
        // playWithModel as the start point.
        return getApplication().getSharedPreferences("vod_continue_at", android.content.Context.MODE_PRIVATE).getLong(videoId, 0);
    }

    private void saveContinueAt(String videoId, long seek) {
        SharedPreferences sp = getApplication().getSharedPreferences("vod_continue_at", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putLong(videoId, seek);
        // apply writes the value in the background, so the finish() that follows does not wait on
        // disk.
        editor.apply();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishPlay();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_player);
        mSuperPlayerView = (SuperPlayerView) findViewById(R.id.superVodPlayerView);
        SuperPlayerGlobalConfig.getInstance().enableFloatWindow = false;

        fileId = getIntent().getStringExtra(TencentYunManager.KEY_VIDEO_ID);
        try {
            SuperPlayerModel superPlayerModel = new SuperPlayerModel();
            // A missing or non-numeric app id makes parseInt throw NumberFormatException. The
            // catch below then leaves nothing playing and no player callback set.
            superPlayerModel.appId = Integer.parseInt(getIntent().getStringExtra(TencentYunManager.KEY_APP_ID));
            superPlayerModel.videoId = new SuperPlayerVideoId();
            superPlayerModel.videoId.fileId = fileId;
            long seek = getContinueAt(fileId);
            mSuperPlayerView.playWithModel(superPlayerModel, seek);
            mSuperPlayerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
                @Override
                public void onStartFullScreenPlay() {

                }

                @Override
                public void onStopFullScreenPlay() {

                }

                @Override
                public void onClickFloatCloseBtn() {

                }

                @Override
                public void onClickSmallReturnBtn() {
                    finishPlay();
                }

                @Override
                public void onStartFloatWindowPlay() {

                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSuperPlayerView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
