/*
 * Drives the bottom control bar of a video player. The constructor looks up the play button, seek
 * bar, time labels, orientation button and next button under a root view through QueryCopy and
 * wires their listeners. The player pushes duration, position, playing state, orientation and
 * buffering through the BottomView methods, and each update rewrites the labels and the seek bar.
 * User input flows the other way: the play button toggles the bound player, releasing the seek bar
 * seeks it, and the next button calls an optional callback. The player arrives later through
 * onBind, so the play and orientation handlers return early while it is still null.
 */
package com.mitevan.lib_course.bjy;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.mitevan.lib_course.R;
import com.baijiahulian.player.playerview.IPlayerBottomContact;
import com.baijiahulian.player.utils.NetUtils;
import com.baijiahulian.player.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class YGBJBottomViewPresenter implements IPlayerBottomContact.BottomView {
    /**
     * Shared lookup helper whose target changes with every id() call, so each use below reselects
     * the view it needs.
     */
    private QueryCopy $;
    private SeekBar mSeekBar;
    private IPlayerBottomContact.IPlayer mPlayer;
    /**
     * The code treats seek bar progress as a percentage of mDuration, converting in both
     * directions with integer math.
     */
    private int mDuration = 0;
    private int mCurrentPosition = 0;
    private boolean isSeekBarDraggable = true; // 允许或禁止拖动SeekBar
    private OnPlayNextVideo mOnPlayNextVideo;

    public YGBJBottomViewPresenter(View mRoot) {

        $ = QueryCopy.with(mRoot);
        mSeekBar = (SeekBar) $.id(R.id.bjplayer_seekbar).view();

        // Fills the labels and the bar from the zero defaults before any player data arrives.
        updateVideoProgress();

        $.id(R.id.bjplayer_video_player_btn).clicked(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (mPlayer == null)
                    return;
                if (mPlayer.isPlaying())
                    mPlayer.pauseVideo();
                else
                    mPlayer.playVideo();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Set only between a start and a stop of touch tracking, so a stop event without a
            // matching start does not seek.
            boolean userTouch = false;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                userTouch = true;
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                if (userTouch) {
                    // Converts the percentage back to a position, e.g. progress 25 with duration
                    // 400 gives 25 * 400 / 100 = 100; multiplying before dividing keeps integer
                    // precision.
                    int position = seekBar.getProgress() * mDuration / 100;
                    mPlayer.seekVideo(position);
                }
                userTouch = false;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the bar cannot be dragged when the network
                // type is at most 1 and the video is not local, or when setSeekBarDraggable
                // disabled dragging; returning false lets SeekBar handle the touch normally.
                if ((NetUtils.getNetworkType(v.getContext()) <= 1 && !mPlayer.isPlayLocalVideo()) || !isSeekBarDraggable) {
                    return true;
                }
                return false;
            }
        });
        $.id(R.id.bjplayer_orientation_switch_btn).clicked(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (mPlayer != null)
                    mPlayer.switchOrientation();
            }
        });
        $.id(R.id.bjplayer_video_next_btn).clicked(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (mOnPlayNextVideo != null) {
                    mOnPlayNextVideo.playNext();
                }
            }
        });
    }

    /**
     * Optional; while it is unset the next button does nothing.
     */
    public void setPlayNextVideo(OnPlayNextVideo onPlayNextVideo) {
        this.mOnPlayNextVideo = onPlayNextVideo;
    }

    public interface OnPlayNextVideo {
        void playNext();
    }

    @Override
    public void onBind(IPlayerBottomContact.IPlayer player) {
        this.mPlayer = player;
        // Syncs the label layout and the play icon with the player's current state as soon as it
        // is bound.
        setOrientation(mPlayer.getOrientation());
        setIsPlaying(mPlayer.isPlaying());
    }

    @Override
    public void setDuration(int duration) {
        this.mDuration = duration;
        updateVideoProgress();
    }

    @Override
    public void setCurrentPosition(int currentPosition) {
        this.mCurrentPosition = currentPosition;
        updateVideoProgress();
    }

    @Override
    public void setIsPlaying(boolean isPlaying) {
        // Shows the pause icon while playing and the play icon otherwise, so the icon matches what
        // a tap on the button will do.
        if (isPlaying)
            $.id(R.id.bjplayer_video_player_btn).image(R.drawable.vod_pause);
        else
            $.id(R.id.bjplayer_video_player_btn).image(R.drawable.vod_play);
    }

    @Override
    public void setOrientation(int orientation) {
        // Orientation 0 shows one combined position/duration label plus the switch button; any
        // other value shows the two separate labels and hides the switch button.
        if (orientation == 0) {
            $.id(R.id.bjplayer_current_pos_tx).gone();
            $.id(R.id.bjplayer_duration_tx).gone();
            $.id(R.id.bjplayer_current_pos_duration_tx).visible();
            $.id(R.id.bjplayer_orientation_switch_btn).visible();
        } else {
            $.id(R.id.bjplayer_current_pos_tx).visible();
            $.id(R.id.bjplayer_duration_tx).visible();
            $.id(R.id.bjplayer_current_pos_duration_tx).gone();
            $.id(R.id.bjplayer_orientation_switch_btn).gone();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // The buffered percentage goes straight to the secondary progress, on the same 0 to 100
        // scale the main progress uses.
        mSeekBar.setSecondaryProgress(percent);
    }

    @Override
    public void setSeekBarDraggable(boolean draggable) {
        // Read by the seek bar's touch listener on every touch.
        this.isSeekBarDraggable = draggable;
    }

    /**
     * All three labels are written every time, so whichever set setOrientation currently shows is
     * up to date.
     */
    private void updateVideoProgress() {
        String s1 = Utils.formatDuration(mDuration);
        // Passes mDuration >= 3600 as a second argument, so the position's format depends on the
        // total duration and not on the position alone.
        String s2 = Utils.formatDuration(mCurrentPosition,
                mDuration >= 3600);
        $.id(R.id.bjplayer_current_pos_duration_tx)
                .text(String.format("%s/%s", s2, s1));
        $.id(R.id.bjplayer_current_pos_tx).text(s2);
        $.id(R.id.bjplayer_duration_tx).text(s1);

        // The zero check avoids dividing before the duration is known; e.g. position 90 of
        // duration 360 gives 90 * 100 / 360 = 25.
        mSeekBar.setProgress(mDuration == 0 ? 0 : mCurrentPosition * 100 / mDuration);
        // A position of zero also clears the buffered bar.
        if (mCurrentPosition == 0) {
            mSeekBar.setSecondaryProgress(0);
        }

    }

}
