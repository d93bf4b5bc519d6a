// Stand-in for the BaiJiaYun downloader (com.baijiahulian.downloader), not served by any registry: the pool
// the downloads run in; its core size is how many download at once.
package com.baijiahulian.downloader.download;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadThreadPool {
    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /** 任意 n >= 0；先调整上限，避免 core > max 的异常 */
    public synchronized void setCorePoolSize(int n) {
        n = Math.max(0, n);
        if (n > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(n);
            executor.setCorePoolSize(n);
        } else {
            executor.setCorePoolSize(n);
            executor.setMaximumPoolSize(Math.max(1, n));
        }
    }

    void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
