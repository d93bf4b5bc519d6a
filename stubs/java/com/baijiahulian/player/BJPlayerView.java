// Stand-in for the BaiJiaYun player SDK (com.baijiahulian.player), not served by any registry: a plain
// stand-in. BJPlayerView keeps what it is given (partner, video id and token or a local path, playing or
// paused, position, orientation) and calls its bars and listener in the order a real player would
// (loading -> video info -> prepared -> play); it decodes and draws nothing, so the duration stays 0.
package com.baijiahulian.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.playerview.IPlayerBottomContact;
import com.baijiahulian.player.playerview.IPlayerCenterContact;
import com.baijiahulian.player.playerview.IPlayerTopContact;

public class BJPlayerView extends FrameLayout implements IPlayerTopContact.IPlayer,
        IPlayerCenterContact.IPlayer, IPlayerBottomContact.IPlayer {

    /** 播放器事件；都有空的默认实现 */
    public interface OnPlayerViewListener {
        default void onVideoPrepared(BJPlayerView playerView) {
        }

        default void onPlay(BJPlayerView playerView) {
        }

        default void onPause(BJPlayerView playerView) {
        }

        default void onSeekComplete(BJPlayerView playerView, int position) {
        }

        /** 卡顿 */
        default void onCaton(BJPlayerView playerView) {
        }

        default String getVideoTokenWhenInvalid() {
            return null;
        }
    }

    private long partnerId;
    private int deployType;
    private VideoItem videoItem;
    private String token;
    private boolean prepared;
    private boolean playing;
    private int position;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private OnPlayerViewListener listener;
    private IPlayerTopContact.TopView topView;
    private IPlayerCenterContact.CenterView centerView;
    private IPlayerBottomContact.BottomView bottomView;

    public BJPlayerView(Context context) {
        super(context);
    }

    public BJPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The partner id, the deploy type and the token from setVideoId are only stored and never read
     * here, whereas the real player uses them to request the video from the service.
     */
    public void initPartner(long partnerId, int deployType) {
        this.partnerId = partnerId;
        this.deployType = deployType;
    }

    /** 在线视频 */
    public void setVideoId(long videoId, String token) {
        VideoItem item = new VideoItem();
        item.videoId = videoId;
        setVideo(item);
        this.token = token;
    }

    /** 本地（已下载）视频 */
    public void setVideoPath(String path) {
        VideoItem item = new VideoItem();
        item.path = path;
        setVideo(item);
    }

    private void setVideo(VideoItem item) {
        videoItem = item;
        prepared = false;
        playing = false;
        position = 0;
    }

    public void setOnPlayerViewListener(OnPlayerViewListener listener) {
        this.listener = listener;
    }

    public void setTopPresenter(IPlayerTopContact.TopView topView) {
        this.topView = topView;
        topView.onBind(this);
    }

    public void setCenterPresenter(IPlayerCenterContact.CenterView centerView) {
        this.centerView = centerView;
        centerView.onBind(this);
    }

    public void setBottomPresenter(IPlayerBottomContact.BottomView bottomView) {
        this.bottomView = bottomView;
        bottomView.onBind(this);
    }

    /** 有视频时开始（或继续）播放 */
    public void start() {
        playVideo();
    }

    public void pause() {
        pauseVideo();
    }

    @Override
    public void playVideo() {
        if (videoItem == null || playing) return;
        if (!prepared) {
            if (centerView != null) centerView.showLoading("");
            final VideoItem item = videoItem;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (item != videoItem) return;
                    prepared = true;
                    if (centerView != null) {
                        centerView.dismissLoading();
                        centerView.onVideoInfoLoaded(item);
                    }
                    if (bottomView != null) bottomView.setDuration(item.duration);
                    if (listener != null) listener.onVideoPrepared(BJPlayerView.this);
                    setPlaying(true);
                }
            });
            return;
        }
        setPlaying(true);
    }

    @Override
    public void pauseVideo() {
        if (!playing) return;
        setPlaying(false);
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        if (bottomView != null) bottomView.setIsPlaying(playing);
        if (listener != null) {
            if (playing) listener.onPlay(this);
            else listener.onPause(this);
        }
    }

    @Override
    public void seekVideo(int position) {
        if (videoItem == null) return;
        int duration = videoItem.duration;
        this.position = Math.max(0, duration > 0 ? Math.min(position, duration) : position);
        if (bottomView != null) bottomView.setCurrentPosition(this.position);
        if (listener != null) listener.onSeekComplete(this, this.position);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        return position;
    }

    public int getDuration() {
        return videoItem == null ? 0 : videoItem.duration;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public void switchOrientation() {
        orientation = orientation == Configuration.ORIENTATION_PORTRAIT
                ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (topView != null) topView.setOrientation(orientation);
        if (centerView != null) centerView.setOrientation(orientation);
        if (bottomView != null) bottomView.setOrientation(orientation);
    }

    /** 横屏时先回到竖屏并返回 true；否则返回 false，由调用方处理返回键 */
    @Override
    public boolean onBackPressed() {
        if (centerView != null && centerView.onBackTouch()) return true;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchOrientation();
            return true;
        }
        return false;
    }

    public void onDestroy() {
        playing = false;
        prepared = false;
        videoItem = null;
        listener = null;
    }
}
