/*
 * Abstract base for course pages that host either a GSY player or a BJPlayerView inside a
 * RelativeLayout that subclasses supply. Subclasses provide every view through abstract getters,
 * and onCreate calls initView before initLisetener and initData, so the getters must return bound
 * views as soon as binding finishes. Playback through GSY needs playUrl96k first and startVideo
 * second. Rotation resizes the play area and shows or hides the title and bottom bars unless
 * VideoType() is "other". Teardown unregisters from EventBus only if a subclass registered, then
 * releases the ButterKnife binding.
 */
package lannobex.lannobex.Base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baijiahulian.player.BJPlayerView;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.greenrobot.eventbus.EventBus;

import lannobex.lannobex.Course96k.SampleControlVideo;
import lannobex.lannobex.View.TitleBar;

/**
 * 带播放器的课程页基类（CourseDetailsActivity）。
 * onCreate：setContentView(getLayoutId())、ButterKnife 绑定，然后 initView()、initLisetener()、initData()。
 * 播放器：点播地址用 GSY 播放器（playUrl96k + startVideo），百家云用 BJPlayerView（BaiJiaYunVideo），
 * 横竖屏时调整播放区域大小（setPlayViewSize），"other"（展视互动）类型由子类自己处理横竖屏。
 */
public abstract class BaseVideoActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        BJPlayerView.OnPlayerViewListener {

    /** 竖屏：播放区域宽度铺满，高度按 16:9 */
    private static final int PLAY_VIEW_PORTRAIT = 0;
    /** 全屏：播放区域铺满整个窗口 */
    private static final int PLAY_VIEW_FULLSCREEN = 1;

    /**
     * Created in onCreate and released once in onDestroy, which then nulls it so the release never
     * runs twice.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because ButterKnife looks up the annotated views
        // in the content view.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // initView runs first so the player listener is attached before subclasses add their own
        // listeners and load data.
        initView();
        initLisetener();
        initData();
    }

    /**
     * 页面布局
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件，子类重写时先调用 super.initView()：百家云播放器的事件（卡顿、token 失效）交给本页面
     */
    public void initView() {
        // Runs inside onCreate right after binding, so getBJPlayerView() must already return a
        // non-null view or this throws.
        getBJPlayerView().setOnPlayerViewListener(this);
    }

    public abstract void initLisetener();

    public abstract void initData();

    /**
     * 设置播放区域（getRelativeLayout()）的大小
     *
     * @param type 0 竖屏（宽铺满，高 = 宽 * 9 / 16），1 全屏
     */
    public void setPlayViewSize(int type) {
        RelativeLayout playLayout = getRelativeLayout();
        // The existing params object is changed in place, and width is MATCH_PARENT in both modes.
        ViewGroup.LayoutParams layoutParams = playLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Only 1 selects fullscreen, and any other value falls through to the portrait branch.
        if (type == PLAY_VIEW_FULLSCREEN) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Integer arithmetic truncates: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607.
            layoutParams.height = screenWidth * 9 / 16;
        }
        // Setting the changed params again makes the layout apply the new height.
        playLayout.setLayoutParams(layoutParams);
    }

    /**
     * 把点播地址交给 GSY 播放器
     *
     * @param url   标清地址
     * @param hdUrl 高清地址（标清地址为空时使用）
     * @param title 视频标题
     */
    public void playUrl96k(String url, String hdUrl, String title) {
        GSYBaseVideoPlayer videoPlayer = getGSYVideoPlayer();
        // TextUtils.isEmpty counts both null and zero-length as empty, and in that case hdUrl is
        // passed on unchecked.
        String playUrl = TextUtils.isEmpty(url) ? hdUrl : url;
        videoPlayer.setVisibility(View.VISIBLE);
        // This only prepares the source, and playback begins when startVideo calls startPlayLogic.
        videoPlayer.setUp(playUrl, false, title);
    }

    /**
     * 开始播放 playUrl96k 设置的地址，播放时屏幕常亮
     */
    public void startVideo(Activity activity) {
        // The flag goes on the window of the activity passed in and is not cleared anywhere in
        // this class.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getGSYVideoPlayer().startPlayLogic();
    }

    /**
     * 百家云点播
     *
     * @param token     视频 token
     * @param videoId   视频 id（数字）
     * @param partnerId 百家云 PartnerId（数字）
     */
    public void BaiJiaYunVideo(String token, String videoId, String partnerId) {
        BJPlayerView playerView = getBJPlayerView();
        playerView.setVisibility(View.VISIBLE);
        // Long.parseLong throws NumberFormatException if partnerId is null or not a number, and
        // the same holds for videoId on the next line.
        playerView.initPartner(Long.parseLong(partnerId), 2);
        // The order is partner set-up, then video id with token, then playVideo.
        playerView.setVideoId(Long.parseLong(videoId), token);
        playerView.playVideo();
    }

    /**
     * 点击事件，子类重写时先调用 super.onClick(view)
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * GSY 和百家云播放时的横竖屏切换；"other"（展视互动）由子类处理
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // For "other" every layout change below is skipped, so the title bar, bottom bar and play
        // area keep their current state.
        if (TextUtils.equals(VideoType(), "other")) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getTitleBar().setVisibility(View.GONE);
            getrlBottomCourse().setVisibility(View.GONE);
            // The fullscreen flag hides the status bar in landscape, and the portrait branch
            // clears it again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setPlayViewSize(PLAY_VIEW_FULLSCREEN);
        } else {
            getTitleBar().setVisibility(View.VISIBLE);
            getrlBottomCourse().setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setPlayViewSize(PLAY_VIEW_PORTRAIT);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 子类重写时先调用 super.onPageSelected(position)
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        // The check lets pages that never registered with EventBus skip the unregister call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public abstract BJPlayerView getBJPlayerView();

    /**
     * 百家云播放卡顿
     */
    @Override
    public abstract void onCaton(BJPlayerView bjPlayerView);

    /**
     * 当前播放的类型："INXEDUCLOUD"、"baijiayun"、"96k"、"other" 或 ""
     */
    public abstract String VideoType();

    /**
     * 百家云 token 失效时提供新的 token
     */
    @Override
    public abstract String getVideoTokenWhenInvalid();

    public abstract SampleControlVideo getSampleControlVideo();

    /**
     * Used by playUrl96k and startVideo, and it must return the same player for both calls.
     */
    public abstract GSYBaseVideoPlayer getGSYVideoPlayer();

    /**
     * 切换横竖屏（展视互动播放器的全屏按钮）
     */
    public abstract void changeOrientation();

    /**
     * 播放区域
     */
    public abstract RelativeLayout getRelativeLayout();

    /**
     * Hidden in landscape and shown in portrait by onConfigurationChanged.
     */
    public abstract TitleBar getTitleBar();

    public abstract RelativeLayout getrlBottomCourse();
}
