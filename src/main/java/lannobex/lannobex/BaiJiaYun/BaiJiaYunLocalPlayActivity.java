/*
 * Plays a local video whose path and title arrive as the intent extras baijiayun_url and
 * baijiayun_title. Playback happens in a BJPlayerView with custom top, center and bottom
 * presenters, all created on the rl_bjy_local_play root. The top presenter's back button finishes
 * the activity. Playback is paused in onPause, and the player view is destroyed together with the
 * activity.
 */
package lannobex.lannobex.BaiJiaYun;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.baijiahulian.player.BJPlayerView;

import lannobex.lannobex.BaiJiaYun.BJYView.BJBottomViewPresenter_ZDY;
import lannobex.lannobex.BaiJiaYun.BJYView.BJCenterViewPresenter_ZDY;
import lannobex.lannobex.BaiJiaYun.BJYView.BJTopViewPresenter_ZDY;
import lannobex.lannobex.R;

/**
 * 播放已下载的百家云视频（本地文件），顶部和底部用自定义的播放条
 */
public class BaiJiaYunLocalPlayActivity extends AppCompatActivity {

    private BJPlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjy_local_play);
        String url = getIntent().getStringExtra("baijiayun_url");
        String title = getIntent().getStringExtra("baijiayun_title");

        View root = findViewById(R.id.rl_bjy_local_play);
        playerView = (BJPlayerView) findViewById(R.id.bjy_local_player);
        BJTopViewPresenter_ZDY topPresenter = new BJTopViewPresenter_ZDY(root, title);
        playerView.setTopPresenter(topPresenter);
        topPresenter.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every callback of this center presenter is empty, so no loading, slide or error feedback
        // is drawn over the video.
        playerView.setCenterPresenter(new BJCenterViewPresenter_ZDY(root));
        playerView.setBottomPresenter(new BJBottomViewPresenter_ZDY(root));
        playerView.setVideoPath(url);
        // Presenters and the video path are all set before playVideo is called, so playback starts
        // with the custom bars already attached.
        playerView.playVideo();
    }

    @Override
    public void onBackPressed() {
        //横屏时先回到竖屏
        if (!playerView.onBackPressed()) {
            // The activity closes only when the player view returns false, that is, when the view
            // did not consume the back press itself.
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player view's own onDestroy is forwarded here so the view can release its playback
        // resources together with the activity.
        playerView.onDestroy();
    }
}
