// Stand-in for the BaiJiaYun downloader (com.baijiahulian.downloader), not served by any registry: one task
// of VideoDownloadManager. State: 0 stopped, 1 waiting, 2 downloading, 3 paused, 4 finished, 5 error.
package com.baijiahulian.downloader.download;

import com.baijiahulian.downloader.listener.DownloadListener;

import java.io.File;

/**
 * Holds one task's fixed details, set once by the package-private constructor, next to a volatile
 * state, byte counts, run marker and listener, so a write from one thread is seen by a thread
 * reading through the getters.
 */
public class DownloadInfo {
    final String taskKey;
    final String fileName;
    final File file;
    final int videoId;
    final String token;
    final int videoType;
    final int encryptType;
    final String extraInfo;
    volatile int state;
    volatile long downloadLength;
    volatile long totalLength;
    /** 当前下载的标记；暂停/移除时换掉，旧的下载就停下 */
    volatile Object run;
    private volatile DownloadListener listener;

    DownloadInfo(String taskKey, String fileName, File file, int videoId, String token, int videoType, int encryptType, String extraInfo) {
        this.taskKey = taskKey;
        this.fileName = fileName;
        this.file = file;
        this.videoId = videoId;
        this.token = token;
        this.videoType = videoType;
        this.encryptType = encryptType;
        this.extraInfo = extraInfo;
    }

    public int getState() {
        return state;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getTaskKey() {
        return taskKey;
    }

    /** 目标文件夹里的文件名："<视频名>_<videoId>_<清晰度>.mp4" */
    public String getFileName() {
        return fileName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /** 添加任务时给的清晰度 */
    public int getVideoType() {
        return videoType;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    DownloadListener getListener() {
        return listener;
    }
}
