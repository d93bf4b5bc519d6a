/*
 * Plays a finished download from local storage. The intent's "url" extra is matched against each
 * download's vid, and the "name" extra becomes the title. Once the download SDK finishes
 * initializing on the download folder, the activity looks for a matching entry with status 4 and
 * plays its local file path. One image button toggles between pause and resume and keeps its icon
 * in step. onPause always pauses playback and shows the play icon, and onDestroy releases the
 * player.
 */
package lannobex.lannobex.Course96k.Play96k;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.koo96.sdk.DownloadInfo_;
import com.koo96.sdk.DownloadManager_;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import lannobex.lannobex.Course96k.Downlode96k.dlSDK.video.Const96k;
import lannobex.lannobex.Course96k.SampleControlVideo;
import lannobex.lannobex.R;

/**
 * 离线播放已下载的 96k 视频：intent 的 "url" 为视频的 vid，"name" 为标题
 */
public class LocalPlayVideo96keActivity extends AppCompatActivity implements View.OnClickListener {

    private SampleControlVideo videoPlayer;
    private ImageView ivPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_play_96k);
        final String vid = getIntent().getStringExtra("url");
        final String name = getIntent().getStringExtra("name");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        videoPlayer = (SampleControlVideo) findViewById(R.id.video_player_96k);
        ivPlay = (ImageView) findViewById(R.id.iv_play_96k);
        tvTitle.setText(name);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ivPlay.setOnClickListener(this);

        //96k 的下载记录在 SDK 初始化后可读：在里面找这个 vid 已下载完成的文件来播
        DownloadManager_.init(Const96k.DOWNLOAD_PATH, new DownloadManager_.OnDownloaderInitCompleteListener() {
            @Override
            public void onComplete() {
                for (DownloadInfo_ info : DownloadManager_.listDownloadInfo()) {
                    // Every entry that matches calls setUp and starts again, so if several match,
                    // the last one in list order is the one left playing.
                    if (info.getStatus() == 4 && info.getVid().equals(vid)) {
                        videoPlayer.setUp(info.getPath(), false, name);
                        videoPlayer.startPlayLogic();
                        ivPlay.setImageResource(R.drawable.ic_controller_pause);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure the error is only logged, and the player stays empty.
                Log.e("TAG", "96k 下载初始化失败==" + e);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play_96k:
                //播放中点击暂停，暂停时点击继续
                if (videoPlayer.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PAUSE) {
                    videoPlayer.onVideoResume();
                    ivPlay.setImageResource(R.drawable.ic_controller_pause);
                } else {
                    videoPlayer.onVideoPause();
                    ivPlay.setImageResource(R.drawable.ic_controller_start);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The icon is reset here so that the next tap resumes playback.
        videoPlayer.onVideoPause();
        ivPlay.setImageResource(R.drawable.ic_controller_start);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.release();
    }
}
