/*
 * Drives the player's bottom control bar. The constructor finds the seek bar, play button,
 * orientation button and two time labels, and wires their listeners to the player that onBind
 * supplies later. The player pushes state in through setDuration, setCurrentPosition, setIsPlaying
 * and onBufferingUpdate. The first two store their value and call updateVideoProgress, which
 * redraws both labels and shows the bar as a 0–100 percentage. Clicks and drags go back out
 * through mPlayer, and each handler skips its action while mPlayer is null, so the bar can exist
 * before a player is bound.
 */
package lannobex.lannobex.BaiJiaYun.BJYView;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baijiahulian.player.playerview.IPlayerBottomContact;
import com.baijiahulian.player.utils.Utils;

import lannobex.lannobex.R;

/**
 * 联网成功  加载默认布局时的   底部按钮
 */

public class BJBottomViewPresenter_ZDY implements IPlayerBottomContact.BottomView {
    private ImageView                btnPlay;
    private ImageButton              playScreen;//横屏播放切换
    private SeekBar                  mSeekBar;//进度条
    private TextView                 videoDuration;//时间展示
    private TextView playDuration;//播放时间
    /**
     * Set only by onBind; every listener checks it for null before use.
     */
    public  IPlayerBottomContact.IPlayer mPlayer;//播放器
    /**
     * Kept in the units the player passes to setDuration; the seek arithmetic converts a 0–100 bar
     * value back into these units.
     */
    private int                          mDuration = 0;//持续时间
    private int                          mCurrentPosition = 0;//当前位置

    public BJBottomViewPresenter_ZDY(View view) {
        mSeekBar= (SeekBar) view.findViewById(R.id.skbProgress_);
        btnPlay= (ImageView) view.findViewById(R.id.btnPlay_);
        playScreen= (ImageButton) view.findViewById(R.id.playScreen_);
        videoDuration= (TextView) view.findViewById(R.id.videoDuration_);
        playDuration= (TextView) view.findViewById(R.id.playDuration_);
        // Runs before any player is bound, so with both fields still zero the labels show a zero
        // time and the bar is set to 0.
        updateVideoProgress();
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {//拖动时候
                // setProgress calls from updateVideoProgress also reach this listener with
                // fromUser false. Checking the flag keeps the player from seeking back to the
                // position it just reported. Drags made before onBind has supplied a player are ignored.
                if (fromUser && mPlayer != null) {
                    // Converts the 0–100 progress back into a position: with mDuration 600 and
                    // progress 25, 25*600/100 = 150. Multiplying before dividing keeps integer
                    // division from flooring small values to zero.
                    int seekTo = seekBar.getProgress() * mDuration / 100;
                    mPlayer.seekVideo(seekTo);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //点击事件
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null){
                    if (mPlayer.isPlaying())
                        mPlayer.pauseVideo();
                    else
                        mPlayer.playVideo();
                }
            }
        });
        playScreen.setOnClickListener(new View.OnClickListener() {//点击全屏

            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    mPlayer.switchOrientation();
                }
            }
        });
    }

    @Override
    public void onBind(IPlayerBottomContact.IPlayer player) {
        this.mPlayer = player;
        // The player is dereferenced at once, so onBind needs a non-null argument; this syncs the
        // play/pause icon with the player's current state.
        setOrientation(this.mPlayer.getOrientation());
        setIsPlaying(this.mPlayer.isPlaying());//是否播放

    }

    @Override
    public void setDuration(int duration) {
        this.mDuration = duration;
        //设置持续时间
        updateVideoProgress();
    }

    @Override
    public void setCurrentPosition(int currentPosition) {
        this.mCurrentPosition = currentPosition;
        //当前位置
        updateVideoProgress();
    }

    @Override
    public void setIsPlaying(boolean isPlaying) {
        // Picks the button image from the state passed in; setIsPlaying redraws nothing else.
        if (isPlaying) {//如果是播放
            btnPlay.setImageResource(R.drawable.player_btn);
        } else
        {//如果是停止状态
            btnPlay.setImageResource(R.drawable.playstop_btn);
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // Orientation changes are only logged; the bar's layout does not react to them.
        Log.e("tAG","iiiiiii=="+orientation);
    }

    @Override
    public void setSeekBarDraggable(boolean isDraggable) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Secondary progress is the current progress plus percent*100/mDuration, with 0 when the
        // duration is zero. For example, progress 30, percent 20 and mDuration 400 give 30 +
        // 2000/400 = 35.
        mSeekBar.setSecondaryProgress(mDuration == 0 ? 0 : (mSeekBar.getProgress() + percent * 100 / mDuration));
    }

    private void updateVideoProgress() {
        //持续时间
        String durationText = Utils.formatDuration(mDuration);
        //当前时间   播放时间
        String currentPosText = Utils.formatDuration(mCurrentPosition,mDuration >= 3600);
        playDuration.setText(currentPosText);//播放时间
        videoDuration.setText(durationText);
        // Progress is a percentage: position 150 of 600 gives 150*100/600 = 25, and a zero
        // duration gives 0 instead of dividing by zero. This call also reaches onProgressChanged
        // with fromUser false.
        mSeekBar.setProgress(mDuration == 0 ? 0 : mCurrentPosition * 100 / mDuration);
    }
}
