// Stand-in for the BaiJiaYun player SDK (com.baijiahulian.player), not served by any registry: the bottom
// bar a BJPlayerView drives (a plain stand-in; nothing is decoded). Times are in seconds.
package com.baijiahulian.player.playerview;

public interface IPlayerBottomContact {

    interface IPlayer {
        void seekVideo(int position);

        boolean isPlaying();

        void pauseVideo();

        void playVideo();

        void switchOrientation();

        int getOrientation();
    }

    interface BottomView {
        void onBind(IPlayer player);

        void setDuration(int duration);

        void setCurrentPosition(int currentPosition);

        void setIsPlaying(boolean isPlaying);

        void setOrientation(int orientation);

        void setSeekBarDraggable(boolean isDraggable);

        void onBufferingUpdate(int percent);
    }
}
