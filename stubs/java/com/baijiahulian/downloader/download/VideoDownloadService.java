// Stand-in for the BaiJiaYun downloader (com.baijiahulian.downloader), not served by any registry: hands out
// the one VideoDownloadManager of the app.
package com.baijiahulian.downloader.download;

import android.content.Context;

public class VideoDownloadService {
    private static VideoDownloadManager sManager;

    public static synchronized VideoDownloadManager getDownloadManager(Context context) {
        if (sManager == null) {
            sManager = new VideoDownloadManager(context.getApplicationContext());
        }
        return sManager;
    }
}
