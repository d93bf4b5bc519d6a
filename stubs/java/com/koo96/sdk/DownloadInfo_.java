// Stand-in for the koo96 download SDK (com.koo96.sdk), not served by any registry: one download task of
// DownloadManager_. Status: 2 waiting, 3 downloading, 4 finished, 5 failed, 6 stopped, 7 removed;
// progress runs from 0 to 10000.
package com.koo96.sdk;

import java.io.File;

public class DownloadInfo_ {
    final String id;
    final String vid;
    final int type;
    final int quality;
    volatile int status;
    volatile long size;
    volatile int progress;
    /** 当前下载线程的标记；stop/delete 换掉它，旧线程就停下 */
    volatile Object run;

    DownloadInfo_(String id, String vid, int type, int quality) {
        this.id = id;
        this.vid = vid;
        this.type = type;
        this.quality = quality;
    }

    public String getId() {
        return id;
    }

    public String getVid() {
        return vid;
    }

    /** 下载文件的路径 */
    public String getPath() {
        return new File(DownloadManager_.sDir, id).getPath();
    }

    public int getStatus() {
        return status;
    }

    /** 文件总字节数（未知时为 0） */
    public long getSize() {
        return size;
    }

    /** 0..10000 */
    public int getProgress() {
        return progress;
    }
}
