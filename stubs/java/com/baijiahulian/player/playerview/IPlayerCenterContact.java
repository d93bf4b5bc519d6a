// Stand-in for the BaiJiaYun player SDK (com.baijiahulian.player), not served by any registry: the centre
// area (loading, slides, errors) a BJPlayerView drives (a plain stand-in; nothing is decoded).
package com.baijiahulian.player.playerview;

import com.baijiahulian.player.bean.VideoItem;

public interface IPlayerCenterContact {

    interface IPlayer {
    }

    interface CenterView {
        void onBind(IPlayer player);

        void onShow();

        void onHide();

        void showLoading(String msg);

        void dismissLoading();

        void showProgressSlide(int time);

        void showVolumeSlide(int rate, int maxVolume);

        void showBrightnessSlide(int rate);

        void showError(int errorType, int what);

        void showError(int errorType, String errorText);

        void showWarning(String warning);

        CenterViewStatus getStatus();

        boolean onBackTouch();

        void setOrientation(int orientation);

        boolean isDialogShowing();

        void onVideoInfoLoaded(VideoItem videoItem);

        void updateDefinition();
    }
}
