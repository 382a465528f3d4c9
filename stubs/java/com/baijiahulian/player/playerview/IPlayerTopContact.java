// Stand-in for the Baijia video player SDK: the top bar and what it may ask of the player.
package com.baijiahulian.player.playerview;

public interface IPlayerTopContact {

    interface TopView {
        void onBind(IPlayer player);

        void setTitle(String title);

        void setOrientation(int orientation);
    }

    interface IPlayer {
        boolean onBackPressed();

        void switchOrientation();

        int getOrientation();
    }
}
