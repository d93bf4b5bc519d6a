// Stand-in for the BaiJiaYun downloader (com.baijiahulian.downloader), not served by any registry: a working
// downloader over OkHttp 3. The real SDK asks the BaiJiaYun cloud for a video's address with
// partnerId/videoId/token/definition; this one fetches BASE_URL + "/bjy/<videoId>?partnerId=&token=&definition="
// into the target folder, resuming a partial file with a Range request. The task list is live (callers keep
// it) and is changed on the main thread only; every callback runs on the main looper.
package com.baijiahulian.downloader.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baijiahulian.downloader.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VideoDownloadManager {

    public interface OnVideoInfoGetListener {
        void onVideoInfoGetSuccess();

        void onVideoInfoGetFailed(VideoNetExceptionBean e);
    }

    /** 视频文件服务地址（真 SDK 问百家云） */
    public static String BASE_URL = "http://course.example";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private final List<DownloadInfo> allTask = new ArrayList<>();
    private final DownloadThreadPool threadPool = new DownloadThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long partnerId;
    /**
     * Stored but never read: every address in this stub is built from BASE_URL, whereas the SDK
     * uses this value to choose which of its server environments to call.
     */
    private int deployType;
    private String targetFolder;

    VideoDownloadManager(Context context) {
        this.context = context;
    }

    public void initDownloadPartner(long partnerId, int deployType) {
        this.partnerId = partnerId;
        this.deployType = deployType;
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }

    public void addDownloadVideoTask(String fileName, int videoId, String token, int videoType, int encryptType,
                                     OnVideoInfoGetListener listener) {
        addDownloadVideoTask(fileName, videoId, token, videoType, encryptType, "", listener);
    }

    /**
     * 先取视频信息（一次只要第一个字节的请求），成功后把任务放进列表并排队下载；同一视频同一清晰度的任务已在列表里时，
     * 未完成的继续下载。
     */
    public void addDownloadVideoTask(String fileName, final int videoId, final String token, final int definition,
                                     final int encryptType, String extraInfo, final OnVideoInfoGetListener listener) {
        final String taskKey = videoId + "_" + definition;
        DownloadInfo existing = findTask(taskKey);
        if (existing != null) {
            if (existing.state == 0 || existing.state == 3 || existing.state == 5) {
                enqueue(existing);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onVideoInfoGetSuccess();
                }
            });
            return;
        }
        String name = (fileName == null ? "" : fileName).replace(File.separatorChar, '-');
        final String taskFileName = name + "_" + taskKey + ".mp4";
        File folder = targetFolder != null ? new File(targetFolder) : new File(context.getFilesDir(), "bjy");
        final File file = new File(folder, taskFileName);
        final String extra = extraInfo == null ? "" : extraInfo;
        final HttpUrl url = videoUrl(videoId, token, definition);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long total = -1;
                String error = null;
                if (url == null) {
                    error = "视频地址错误: " + BASE_URL;
                } else {
                    Request request = new Request.Builder().url(url).header("Range", "bytes=0-0").build();
                    try (Response response = CLIENT.newCall(request).execute()) {
                        if (!response.isSuccessful()) {
                            error = "获取视频信息失败: HTTP " + response.code();
                            try {
                                error = new JSONObject(response.body().string()).getString("message");
                            } catch (Exception notJson) {
                                // 保留 HTTP 状态
                            }
                        } else {
                            total = totalLength(response);
                        }
                    } catch (IOException e) {
                        error = "获取视频信息失败: " + e.getMessage();
                    }
                }
                final String failure = error;
                final long totalLength = total;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            listener.onVideoInfoGetFailed(new VideoNetExceptionBean(failure));
                            return;
                        }
                        DownloadInfo info = findTask(taskKey);
                        if (info == null) {
                            info = new DownloadInfo(taskKey, taskFileName, file, videoId, token, definition, encryptType, extra);
                            if (totalLength > 0) info.totalLength = totalLength;
                            allTask.add(info);
                        }
                        listener.onVideoInfoGetSuccess();
                        if (info.state != 1 && info.state != 2 && info.state != 4) enqueue(info);
                    }
                });
            }
        }).start();
    }

    /** 活的任务列表（removeTask 会从中删去） */
    public List<DownloadInfo> getAllTask() {
        return allTask;
    }

    public void startAllTask() {
        for (DownloadInfo info : new ArrayList<>(allTask)) {
            if (info.state == 0 || info.state == 3 || info.state == 5) {
                enqueue(info);
            }
        }
    }

    public void pauseAllTask() {
        for (DownloadInfo info : new ArrayList<>(allTask)) {
            pause(info);
        }
    }

    public void pauseTask(String taskKey) {
        DownloadInfo info = findTask(taskKey);
        if (info != null) pause(info);
    }

    public void removeTask(String taskKey) {
        removeTask(taskKey, false);
    }

    public void removeTask(String taskKey, boolean deleteFile) {
        DownloadInfo info = findTask(taskKey);
        if (info == null) return;
        synchronized (info) {
            info.run = null;
        }
        allTask.remove(info);
        if (deleteFile) info.file.delete();
    }

    private DownloadInfo findTask(String taskKey) {
        for (DownloadInfo info : allTask) {
            if (info.taskKey.equals(taskKey)) return info;
        }
        return null;
    }

    private HttpUrl videoUrl(int videoId, String token, int definition) {
        HttpUrl base = HttpUrl.parse(BASE_URL);
        if (base == null) return null;
        return base.newBuilder().addPathSegment("bjy").addPathSegment(String.valueOf(videoId))
                .addQueryParameter("partnerId", String.valueOf(partnerId))
                .addQueryParameter("token", token)
                .addQueryParameter("definition", String.valueOf(definition)).build();
    }

    private void pause(DownloadInfo info) {
        synchronized (info) {
            if (info.state != 1 && info.state != 2) return;
            info.run = null;
            info.state = 3;
        }
        postProgress(info);
    }

    private void enqueue(final DownloadInfo info) {
        final Object run = new Object();
        synchronized (info) {
            info.run = run;
            info.state = 1;
        }
        postProgress(info);
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                download(info, run);
            }
        });
    }

    private void download(final DownloadInfo info, Object run) {
        synchronized (info) {
            if (info.run != run) return;
            info.state = 2;
        }
        postProgress(info);
        try {
            HttpUrl url = videoUrl(info.videoId, info.token, info.videoType);
            if (url == null) throw new IOException("bad base url " + BASE_URL);
            File folder = info.file.getParentFile();
            if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            long have = info.file.length();
            Request.Builder request = new Request.Builder().url(url);
            if (have > 0) request.header("Range", "bytes=" + have + "-");
            try (Response response = CLIENT.newCall(request.build()).execute()) {
                if (info.run != run) return; // 等回应时已暂停或移除：不再碰文件
                if (response.code() == 416 && have > 0) {
                    // 文件已完整
                    info.totalLength = have;
                    info.downloadLength = have;
                } else {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + url);
                    boolean append = response.code() == 206;
                    if (!append) have = 0;
                    ResponseBody body = response.body();
                    long length = body.contentLength();
                    if (length >= 0) info.totalLength = have + length;
                    info.downloadLength = have;
                    long lastPost = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(info.file, append)) {
                        byte[] buffer = new byte[16 * 1024];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            if (info.run != run) return;
                            out.write(buffer, 0, n);
                            have += n;
                            info.downloadLength = have;
                            long now = System.currentTimeMillis();
                            if (now - lastPost >= 300) {
                                lastPost = now;
                                postProgress(info);
                            }
                        }
                    }
                    info.totalLength = have;
                }
            }
            synchronized (info) {
                if (info.run != run) return;
                info.run = null;
                info.state = 4;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadListener listener = info.getListener();
                    if (listener != null) {
                        listener.onProgress(info);
                        listener.onFinish(info);
                    }
                }
            });
        } catch (final Exception e) {
            synchronized (info) {
                if (info.run != run) return;
                info.run = null;
                info.state = 5;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadListener listener = info.getListener();
                    if (listener != null) listener.onError(info, e.getMessage(), e);
                }
            });
        }
    }

    /** 送达时状态已变的通知不再送（新状态有自己的通知） */
    private void postProgress(final DownloadInfo info) {
        final int state = info.state;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (info.state != state) return;
                DownloadListener listener = info.getListener();
                if (listener != null) listener.onProgress(info);
            }
        });
    }

    /** 总长度：Content-Range 的 "/total"，没有时取 Content-Length */
    private static long totalLength(Response response) {
        String range = response.header("Content-Range");
        if (range != null && range.lastIndexOf('/') >= 0) {
            try {
                return Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return response.body() == null ? -1 : response.body().contentLength();
    }
}
