// Stand-in for the koo96 download SDK (com.koo96.sdk), not served by any registry: a working downloader over
// OkHttp 3. A task id is "<vid>.<type>.<quality>"; its file is fetched from
// BASE_URL + "/96k/<vid>?type=<type>&quality=<quality>" (the real SDK asks its own cloud) into "<path>/<id>",
// resuming a partial file with a Range request. Tasks are kept in "<path>/.tasks" so they outlive a restart.
// Listener calls run on the main looper.
package com.koo96.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Keeps all tasks in one list whose monitor also guards sDir, and init sets the folder and reloads
 * the tab-separated index. add queues a task at status 2, start sets 3 and runs download on a
 * cached pool with a fresh run marker, and stop or delete clear that marker so the worker quits at
 * its next check without writing more. The worker resumes with a Range header, takes 416 as
 * already complete and 206 as append, and caps progress at 9999 until success sets 10000. Listener
 * calls go to the main looper and are dropped if the status changed first.
 */
public class DownloadManager_ {

    public interface OnDownloaderInitCompleteListener {
        void onComplete();

        void onError(Exception e);
    }

    public interface OnDownloadStatusChangedListener {
        void onDownloadStatusChanged(DownloadInfo_ info);
    }

    /** 文件服务地址（真 SDK 由 vid 到自己的云上解析） */
    public static String BASE_URL = "http://course.example";

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final List<DownloadInfo_> TASKS = new ArrayList<>();
    static File sDir;
    private static volatile OnDownloadStatusChangedListener sListener;

    public static void init(String path, final OnDownloaderInitCompleteListener listener) {
        try {
            File dir = new File(path);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + path);
            }
            synchronized (TASKS) {
                if (!dir.equals(sDir)) {
                    sDir = dir;
                    loadIndex();
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete();
                }
            });
        } catch (final Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(e);
                }
            });
        }
    }

    /** 加入等待中的任务（状态 2），返回任务 id；已有同 id 的任务时直接返回它 */
    public static String add(String vid, int type, int quality) {
        String id = vid + "." + type + "." + quality;
        DownloadInfo_ info;
        synchronized (TASKS) {
            if (find(id) != null) return id;
            info = new DownloadInfo_(id, vid, type, quality);
            info.status = 2;
            TASKS.add(info);
            saveIndex();
        }
        notifyChanged(info);
        return id;
    }

    public static void start(String id) {
        final DownloadInfo_ info;
        final Object run = new Object();
        synchronized (TASKS) {
            info = find(id);
            if (info == null || info.status == 3 || info.status == 4) return;
            info.status = 3;
            info.run = run;
        }
        notifyChanged(info);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download(info, run);
            }
        });
    }

    public static void stop(String id) {
        DownloadInfo_ info;
        synchronized (TASKS) {
            info = find(id);
            if (info == null || info.status == 4 || info.status == 6) return;
            info.run = null;
            info.status = 6;
            saveIndex();
        }
        notifyChanged(info);
    }

    /** 移除任务并删除文件，回调状态 7 */
    public static void delete(String id) {
        DownloadInfo_ info;
        synchronized (TASKS) {
            info = find(id);
            if (info == null) return;
            info.run = null;
            TASKS.remove(info);
            saveIndex();
            if (sDir != null) new File(sDir, id).delete();
        }
        info.status = 7;
        notifyChanged(info);
    }

    /** 所有任务（含已完成）的快照 */
    public static List<DownloadInfo_> listDownloadInfo() {
        synchronized (TASKS) {
            return new ArrayList<>(TASKS);
        }
    }

    public static void setOnDownloadStatusChangedListener(OnDownloadStatusChangedListener listener) {
        sListener = listener;
    }

    private static void download(DownloadInfo_ info, Object run) {
        File file;
        synchronized (TASKS) {
            file = sDir == null ? null : new File(sDir, info.id);
        }
        try {
            if (file == null) throw new IOException("DownloadManager_.init was not called");
            HttpUrl base = HttpUrl.parse(BASE_URL);
            if (base == null) throw new IOException("bad base url " + BASE_URL);
            HttpUrl url = base.newBuilder().addPathSegment("96k").addPathSegment(info.vid)
                    .addQueryParameter("type", String.valueOf(info.type))
                    .addQueryParameter("quality", String.valueOf(info.quality)).build();
            long have = file.length();
            Request.Builder request = new Request.Builder().url(url);
            if (have > 0) request.header("Range", "bytes=" + have + "-");
            try (Response response = CLIENT.newCall(request.build()).execute()) {
                if (info.run != run) return; // 等回应时已停止或删除：不再碰文件
                if (response.code() == 416 && have > 0) {
                    // 文件已完整
                    info.size = have;
                } else {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + url);
                    boolean append = response.code() == 206;
                    if (!append) have = 0;
                    ResponseBody body = response.body();
                    long length = body.contentLength();
                    info.size = length >= 0 ? have + length : 0;
                    long lastPost = 0;
                    int lastProgress = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[16 * 1024];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            if (info.run != run) return;
                            out.write(buffer, 0, n);
                            have += n;
                            int progress = info.size > 0 ? (int) Math.min(9999, have * 10000 / info.size) : 0;
                            info.progress = progress;
                            long now = System.currentTimeMillis();
                            if (progress - lastProgress >= 50 || now - lastPost >= 300) {
                                lastProgress = progress;
                                lastPost = now;
                                notifyChanged(info);
                            }
                        }
                    }
                    info.size = have;
                }
            }
            synchronized (TASKS) {
                if (info.run != run) return;
                info.progress = 10000;
                info.status = 4;
                info.run = null;
                saveIndex();
            }
            notifyChanged(info);
        } catch (Exception e) {
            synchronized (TASKS) {
                if (info.run != run) return;
                info.status = 5;
                info.run = null;
                saveIndex();
            }
            notifyChanged(info);
        }
    }

    private static DownloadInfo_ find(String id) {
        for (DownloadInfo_ info : TASKS) {
            if (info.id.equals(id)) return info;
        }
        return null;
    }

    /** 送达时状态已变的通知不再送（新状态有自己的通知） */
    private static void notifyChanged(final DownloadInfo_ info) {
        final int status = info.status;
        post(new Runnable() {
            @Override
            public void run() {
                if (info.status != status) return;
                OnDownloadStatusChangedListener listener = sListener;
                if (listener != null) listener.onDownloadStatusChanged(info);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** 每行: id \t vid \t type \t quality \t status \t size；未完成的任务读回时为停止（6） */
    private static void loadIndex() {
        TASKS.clear();
        File index = new File(sDir, ".tasks");
        if (!index.isFile()) return;
        try (BufferedReader reader = new BufferedReader(new FileReader(index))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.split("\t");
                if (f.length < 6) continue;
                DownloadInfo_ info = new DownloadInfo_(f[0], f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]));
                info.status = Integer.parseInt(f[4]) == 4 ? 4 : 6;
                info.size = Long.parseLong(f[5]);
                long have = new File(sDir, info.id).length();
                info.progress = info.status == 4 ? 10000 : info.size > 0 ? (int) Math.min(9999, have * 10000 / info.size) : 0;
                TASKS.add(info);
            }
        } catch (IOException | RuntimeException e) {
            // 索引坏了就当没有
        }
    }

    private static void saveIndex() {
        if (sDir == null) return;
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(sDir, ".tasks")))) {
            for (DownloadInfo_ info : TASKS) {
                writer.println(info.id + "\t" + info.vid + "\t" + info.type + "\t" + info.quality + "\t" + info.status + "\t" + info.size);
            }
        } catch (IOException e) {
            // 下次保存再试
        }
    }
}
