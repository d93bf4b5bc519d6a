/*
 * Downloads an APK from the url passed in the start intent into the upgrade directory and shows
 * progress in a notification. The file goes to the system installer only after it is checked
 * against this app. onStartCommand posts the notification and starts a thread, which starts the
 * download thread. The FileCallBack reports progress, failure or completion as messages to
 * mHandler. The handler updates or replaces the shared mNotification under NOTIFY_ID, stops the
 * service, or calls installApk, which needs hasMatchingSignature to pass.
 */
package lannobex.lannobex.Server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Call;

import lannobex.lannobex.Activity.Extract.ExtractCourseDetails;
import lannobex.lannobex.Activity.MainActivity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.Utils;

public class DownloadServiceApp extends Service {


    private Thread downLoadThread;
    private ExtractCourseDetails extractCourseDetails;
    /**
     * Every notification this service posts uses this one id, so each notify replaces the previous
     * one and cancel removes it.
     */
    private static final int NOTIFY_ID = 0;
    private  String notify_name = "apk正在下载...";
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private int progress;
    private Context mContext = this;


    /**
     * apk保存路径
     */
    private static final String savePath = Utils.getUpgradePath();
    /**
     * Same directory and file name that the download callback writes to, so installApk finds the
     * finished file here.
     */
    private static final String saveFileName = savePath + "inxedu.apk";

    /**
     * Created during service construction on the main thread, so messages are handled there. Codes
     * for what: 0 means download done, 1 carries a progress percent in arg1, 2 removes the
     * notification, 3 means failure.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mNotificationManager.cancel(NOTIFY_ID);
                    installApk();
                    break;
                case 1:
                    int rate = msg.arg1;
                    // Below 100 only the percent text and the bar (max 100) on the custom view
                    // change. At 100 the notification is replaced by the completed one from
                    // setLatestEventInfo and the service stops itself.
                    if (rate < 100) {
                        RemoteViews contentView = mNotification.contentView;
                        contentView.setTextViewText(R.id.tv_progress, rate + "%");
                        contentView.setProgressBar(R.id.progressbar, 100, rate, false);
                    } else {
                        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                        mNotification.contentView = null;
                        setLatestEventInfo();
                        stopSelf();
                    }
                    // These lines run for both branches, so after the switch to the completed
                    // notification, the flag and the empty tap intent go onto that new object.
                    mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                    mNotification.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
                    mNotificationManager.notify(NOTIFY_ID, mNotification);
                    break;
                case 2:
                    mNotificationManager.cancel(NOTIFY_ID);
                    break;
                case 3:
                    // Failure swaps in a fresh view showing the failure text, makes a tap open
                    // MainActivity, and stops the service.
                    mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    RemoteViews failedContentView = new RemoteViews(getPackageName(), R.layout.update_download_notification_layout);
                    failedContentView.setTextViewText(R.id.name, "下载失败");
                    mNotification.contentView = failedContentView;
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    mNotification.contentIntent = pendingIntent;
                    mNotificationManager.notify(NOTIFY_ID, mNotification);
                    stopSelf();
                    break;
            }
        }

    };

    public static final String INTENT_URL = "url";
    private String apkUrl;
    boolean canceled;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("TAG", "跳转到下载页");
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }


    /**
     * Reports the platform API level from Build.VERSION.SDK_INT, or 0 from the catch branch.
     */
    public int getSDKVersionNumber() {
        int sdkVersion;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // Without the url extra, apkUrl keeps whatever a previous start set, which is null on the
        // first start.
        if (intent.hasExtra(INTENT_URL)) {
            apkUrl = (String) intent.getExtras().get(INTENT_URL);

        }
        progress = 0;
        setUpNotification();//接受传递过来的url，并通过Notification更新进度
        // The notification is posted first so progress messages have something to update; the
        // download itself starts off the main thread.
        new Thread() {
            public void run() {
                startDownload();
            }
        }.start();
        // If the process is killed, the system does not restart the service, so an interrupted
        // download is not resumed.
        return START_NOT_STICKY;
    }

    /**
     * 下载apk
     */
    private void startDownload() {
        canceled = false;
        downloadApk();
    }

    /**
     * 安装apk
     */
    private void installApk() {
        // Runs on the main thread from handler code 0, after the progress notification has been
        // cancelled.
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        // A file whose package or signatures differ from this app is deleted and reported as a
        // failed download rather than handed to the installer.
        if (!hasMatchingSignature(apkfile)) {
            apkfile.delete();
            Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a service context requires a new task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        try {
            mContext.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 校验apk的包名与签名是否与当前应用一致
     */
    private boolean hasMatchingSignature(File apkfile) {
        // Returns true only when the archive's package name equals this app's and both non-empty
        // signature arrays hold the same set. Sets ignore order and repeats: archive {A,B} against
        // installed {B,A} passes, while {A} against {A,B} fails. An unreadable archive, missing
        // signatures or a failed lookup gives false.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            if (!getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private InputStream is = null;
    private FileOutputStream fos = null;
    /**
     * Last percent sent to the handler; inProgress compares against it and starts from 0.
     */
    private int lastRate = 0;
    //下载apk源文件
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            // Posts the token parameters to apkUrl and lets FileCallBack write the body to
            // savePath as inxedu.apk, the path saveFileName points at.
            OkHttpUtils.post().url(apkUrl).addParams("token", Constants.getToken()).addParams("tokenTime", Constants.getTime())
                    .build().execute(new FileCallBack(savePath, "inxedu.apk") {
                @Override
                public void inProgress(float progress, long total, int id) {
                    super.inProgress(progress, total, id);
                    // The final 1.0 report is skipped; completion is signalled from onResponse
                    // instead.
                    if (progress == 1.0) {
                        return;
                    }
                    // Example: progress 0.257 becomes 25 and is sent only if lastRate is 24 or
                    // lower; lastRate then becomes 25.
                    float progress1 = (int) (100 * progress);
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    //message.arg1只能传递整型值，所以这里需要进行类型的转换
                    int i = (int) progress1;
                    message.arg1 = i;
                    /*
                     * lastRate记录上次发送的进度，
                     * 只有当前进度比lastRate大于等于1%时，才给handler发送
                     * 更改进度的消息，刷新UI
                     */
                    if (progress1 >= lastRate + 1) {
                        mHandler.sendMessage(message);
                        lastRate = i;
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Code 3 shows the failure notification and stops the service.
                    Message message = mHandler.obtainMessage();
                    message.what = 3;
                    mHandler.sendMessage(message);
                    Log.e("TAG", "  更新下载异常" + e);
                }

                @Override
                public void onResponse(File response, int id) {
                    //apk下载完成之后
                    Log.e("TAG", "下载完成之后");
                    // Code 0 cancels the progress notification and starts installApk.
                    Message message = mHandler.obtainMessage();
                    message.what = 0;
                    canceled = true;
                    mHandler.sendMessage(message);
                }
            });

        }
    };




    private void downloadApk() {
        // This thread only runs the runnable that issues the request; the callbacks report back
        // through mHandler.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * Posts the first notification as ongoing, so it can't be swiped away. It uses the custom
     * layout labelled with notify_name and an empty tap intent.
     */
    private void setUpNotification() {
        long when = System.currentTimeMillis();
        mNotification = new Notification.Builder(mContext)
                .setContentTitle("开始下载")
                .setContentText(String.valueOf(when))
                .setSmallIcon(R.drawable.inxedu72)
                .build();
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.update_download_notification_layout);
        contentView.setTextViewText(R.id.name, notify_name);
        mNotification.contentView = contentView;
        mNotification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }

    /**
     * Replaces mNotification with a "download complete" notification whose tap opens MainActivity;
     * the handler then posts it under NOTIFY_ID.
     */
    private void setLatestEventInfo() {
        Notification.Builder notification = new Notification.Builder(this);
        PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        notification.setContentTitle("下载完成");
        notification.setContentText("文件已下载完毕");
        notification.setSmallIcon(R.drawable.inxedu72);
        notification.setContentIntent(intent);
        mNotification = notification.getNotification();
    }

}
