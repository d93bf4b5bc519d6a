/*
 * Builds a playback URL for a video id from the SDK's BASE_URL and hands it to a listener on the
 * main thread. The single instance owns a Handler on the main Looper. The URL is built at once on
 * the calling thread and only the callback is posted, so the listener runs later, even when the
 * call came from the main thread.
 */
package lannobex.lannobex.Utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.koo96.sdk.DownloadManager_;

/**
 * 96k 加密视频：把 vid 换成可播放的地址，通过监听回传（在主线程回调）。
 * 地址取自 96k SDK 的视频服务（DownloadManager_.BASE_URL），与下载时的
 * 类型 1（视频）、清晰度 10（标清）一致。
 */
public class NSKUtils {

    /** 类型：视频 */
    private static final int TYPE_VIDEO = 1;
    /** 清晰度：标清 */
    private static final int QUALITY_STANDARD = 10;

    private static NSKUtils instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface NskStandardResultUrlListener {
        void nskStandardResultUrl(String url);
    }

    public interface NskHDResultUrlListener {
        void nskHDResultUrl(String url);
    }

    private NSKUtils() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NSKUtils getInstance() {
        if (instance == null) {
            instance = new NSKUtils();
        }
        return instance;
    }

    /**
     * 取 vid 的标清播放地址，结果在主线程交给 listener
     */
    public void setNskStandardResultUrlListener(final NskStandardResultUrlListener listener, String vid) {
        // Example: vid abc gives BASE_URL/96k/abc?type=1&quality=10; appendPath encodes the vid,
        // so a slash inside it is escaped and not read as a path separator.
        final String url = Uri.parse(DownloadManager_.BASE_URL).buildUpon()
                .appendPath("96k")
                .appendPath(vid)
                .appendQueryParameter("type", String.valueOf(TYPE_VIDEO))
                .appendQueryParameter("quality", String.valueOf(QUALITY_STANDARD))
                .build()
                .toString();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.nskStandardResultUrl(url);
            }
        });
    }
}
