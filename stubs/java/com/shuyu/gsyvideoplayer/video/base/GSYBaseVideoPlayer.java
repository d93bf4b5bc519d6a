// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by any registry: a plain stand-in. The
// player keeps the url and title it is set up with, its state (normal, preparing, playing, paused) and the
// position; startPlayLogic goes preparing -> playing (at the setSeekOnStart position) on the main looper as
// a real one would. It decodes and draws nothing, so the duration stays 0.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GSYBaseVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected long mCurrentPosition;
    protected long mSeekOnStart;
    protected ImageView mFullscreenButton;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** 子类的布局；0 表示没有 */
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mFullscreenButton = new ImageView(context);
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    /** 全屏按钮（点击由调用方处理） */
    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        release();
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        return true;
    }

    public void startPlayLogic() {
        if (mUrl == null) return;
        final String url = mUrl;
        mCurrentPosition = 0;
        mCurrentState = CURRENT_STATE_PREPAREING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (url.equals(mUrl) && mCurrentState == CURRENT_STATE_PREPAREING) {
                    mCurrentState = CURRENT_STATE_PLAYING;
                    // Playing is reached one main-looper turn later without the url ever being
                    // opened, and the position then stays at the seek value. In the real player
                    // the media is prepared and played, and the position advances.
                    mCurrentPosition = mSeekOnStart;
                    mSeekOnStart = 0;
                }
            }
        });
    }

    /** 全屏时是全屏那个播放器，这里就是自己 */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return this;
    }

    /** 开始播放时跳到的位置（毫秒），用一次 */
    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            mCurrentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentState = CURRENT_STATE_PLAYING;
        }
    }

    public void seekTo(long position) {
        mCurrentPosition = Math.max(0, position);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public long getCurrentPositionWhenPlaying() {
        return mCurrentPosition;
    }

    public long getDuration() {
        // Always 0 here, since nothing is decoded; the real player reports the media's duration.
        return 0;
    }

    public void release() {
        mCurrentState = CURRENT_STATE_NORMAL;
        mCurrentPosition = 0;
    }
}
