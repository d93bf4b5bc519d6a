// Stand-in for the Gensee SDK (com.gensee), not served by any registry: a plain stand-in. VODPlayer keeps
// the vod id, playing or paused and the position it is given, and calls its listener on the main looper in
// the order a real one would (onInit -> onVideoStart, onPlayPause, onPlayResume, onSeek -> onPosition,
// onPlayStop); it decodes nothing, so the duration it reports is 0.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;
import java.util.List;

public class VODPlayer {

    public interface OnVodPlayListener {
        void onInit(int averageDelay, boolean videoSupport, int duration, List<DocInfo> docInfos);

        void onVideoSize(int position, int width, int height);

        void onPageSize(int position, int width, int height);

        void onAudioLevel(int level);

        void onPosition(int position);

        void onVideoStart();

        void onPlayStop();

        void onPlayPause();

        void onPlayResume();

        void onError(int errCode);

        void onSeek(int position);

        void onCaching(boolean isCaching);

        void onChat(List<ChatMsg> chatMsgs);

        void onDocInfo(List<DocInfo> docInfos);

        void onChatCensor(String type, String id);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GSVideoView videoView;
    private OnVodPlayListener listener;
    private String vodId;
    private boolean playing;
    private int position;

    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * The password and isAutoPlay arguments are ignored, so playing is set true and onVideoStart
     * is posted right after onInit in every case; the real player uses the password when it opens
     * the recording.
     */
    public void play(String vodId, OnVodPlayListener listener, String password, boolean isAutoPlay) {
        this.vodId = vodId;
        this.listener = listener;
        this.position = 0;
        this.playing = true;
        post(new Runnable() {
            @Override
            public void run() {
                OnVodPlayListener l = VODPlayer.this.listener;
                if (l == null) return;
                l.onInit(0, videoView != null, 0, new ArrayList<DocInfo>());
                l.onVideoStart();
            }
        });
    }

    public void pause() {
        if (vodId == null || !playing) return;
        playing = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPlayPause();
            }
        });
    }

    public void resume() {
        if (vodId == null || playing) return;
        playing = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPlayResume();
            }
        });
    }

    public void seekTo(final int position) {
        if (vodId == null) return;
        this.position = Math.max(0, position);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onSeek(VODPlayer.this.position);
                listener.onPosition(VODPlayer.this.position);
            }
        });
    }

    public void stop() {
        if (vodId == null) return;
        vodId = null;
        playing = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPlayStop();
            }
        });
    }

    public void release() {
        vodId = null;
        playing = false;
        listener = null;
        videoView = null;
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
