// Stand-in for the BaiJiaYun downloader (com.baijiahulian.downloader), not served by any registry: the error
// that VideoDownloadManager hands to OnVideoInfoGetListener.onVideoInfoGetFailed.
package com.baijiahulian.downloader.download;

public class VideoNetExceptionBean {
    public String msg;

    public VideoNetExceptionBean(String msg) {
        this.msg = msg;
    }
}
