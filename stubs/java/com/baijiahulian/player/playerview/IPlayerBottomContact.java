// Stand-in for the Baijia video player SDK: the bottom control bar and what it may ask of the player.
package com.baijiahulian.player.playerview;

public interface IPlayerBottomContact {

    interface BottomView {
        void onBind(IPlayer player);

        void setDuration(int duration);

        void setCurrentPosition(int position);

        void setIsPlaying(boolean isPlaying);

        void setOrientation(int orientation);

        void onBufferingUpdate(int percent);

        void setSeekBarDraggable(boolean draggable);
    }

    interface IPlayer {
        void playVideo();

        void playVideo(int position);

        void pauseVideo();

        boolean isPlaying();

        void seekVideo(int position);

        boolean isPlayLocalVideo();

        void switchOrientation();

        int getOrientation();

        int getDuration();

        int getCurrentPosition();

        boolean hasNext();
    }
}
