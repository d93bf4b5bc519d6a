// Stand-in for the BaiJiaYun downloader (com.baijiahulian.downloader), not served by any registry: the
// per-task listener; VideoDownloadManager calls it on the main looper (onProgress also after the state
// turns 4, then onFinish).
package com.baijiahulian.downloader.listener;

import com.baijiahulian.downloader.download.DownloadInfo;

public abstract class DownloadListener {
    private Object userTag;

    public abstract void onProgress(DownloadInfo downloadInfo);

    public abstract void onFinish(DownloadInfo downloadInfo);

    public abstract void onError(DownloadInfo downloadInfo, String errorMsg, Exception e);

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }

    public Object getUserTag() {
        return userTag;
    }
}
