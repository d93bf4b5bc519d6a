/*
 * A GSY standard player that adds no behavior of its own. Its three constructors pass straight to
 * the parent, and the AttributeSet constructor lets layouts inflate it.
 */
package lannobex.lannobex.Course96k;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 课程详情页和本地播放用的 GSY 播放器（标准播放器，可在布局中使用）
 */
public class SampleControlVideo extends StandardGSYVideoPlayer {

    public SampleControlVideo(Context context) {
        super(context);
    }

    public SampleControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
