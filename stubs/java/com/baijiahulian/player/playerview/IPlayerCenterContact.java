// Stand-in for the Baijia video player SDK: the centre layer (loading, errors, gestures, choices) and what it may ask of the player.
package com.baijiahulian.player.playerview;

import com.baijiahulian.player.bean.VideoItem;

public interface IPlayerCenterContact {

    interface CenterView {
        void onBind(IPlayer player);

        void showLoading(String message);

        void dismissLoading();

        void showError(int code, int extra);

        void showError(int code, String message);

        void showWarning(String warning);

        void onShow();

        void onHide();

        int getStatus();

        boolean isDialogShowing();

        /**
         * True when the centre layer takes the tap that would hide the controllers.
         */
        boolean onBackTouch();

        void showProgressSlide(int delta);

        void showVolumeSlide(int volume, int maxVolume);

        void showBrightnessSlide(int brightness);

        void setOrientation(int orientation);

        void onVideoInfoLoaded(VideoItem videoItem);
    }

    interface IPlayer {
        void playVideo();

        void playVideo(int position);

        void pauseVideo();

        boolean isPlaying();

        void seekVideo(int position);

        int getDuration();

        int getCurrentPosition();

        int getOrientation();

        void switchOrientation();

        void setVideoDefinition(int definition);

        int getVideoDefinition();

        void setVideoRate(int videoRate);

        void setVideoRate(float videoRate);

        int getVideoRate();

        float getVideoRateInFloat();

        VideoItem getVideoItem();

        void onPlaySection(int sectionPos);

        void setEnableNetWatcher(boolean enable);

        void hideTopAndBottom();

        void showTopAndBottom();
    }
}
