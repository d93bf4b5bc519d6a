// Stand-in for versionchecklib v2 (com.allenliu.versionchecklib.v2.builder.DownloadBuilder), not served
// by any registry: excuteMission requests the version url with OkHttp off the main thread and hands the
// body to the listener on the main thread; a non-null UIData shows a confirm dialog, and confirming
// downloads the APK into the cache dir with OkHttp, then opens the installer. Failures go to the
// custom failed listener (or a "下载失败" dialog).
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.allenliu.versionchecklib.v2.callback.CustomDownloadFailedListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {
    private static OkHttpClient sClient;

    private final RequestVersionBuilder requestVersionBuilder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UIData versionBundle;
    private boolean isForceRedownload;
    /**
     * Stored but never read in this stub, which posts no notification; the library shows download
     * progress in a notification while this is true.
     */
    private boolean isShowNotification = true;
    private boolean isShowDownloadingDialog = true;
    private boolean isShowDownloadFailDialog = true;
    /**
     * Never read in this stub either; the library takes the download notification's icon and
     * ringtone from it.
     */
    private NotificationBuilder notificationBuilder;
    private CustomDownloadFailedListener customDownloadFailedListener;
    private CustomDownloadingDialogListener customDownloadingDialogListener;

    public DownloadBuilder(RequestVersionBuilder requestVersionBuilder, UIData versionBundle) {
        this.requestVersionBuilder = requestVersionBuilder;
        this.versionBundle = versionBundle;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        isForceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setShowNotification(boolean showNotification) {
        isShowNotification = showNotification;
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        isShowDownloadingDialog = showDownloadingDialog;
        return this;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean showDownloadFailDialog) {
        isShowDownloadFailDialog = showDownloadFailDialog;
        return this;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
        return this;
    }

    public DownloadBuilder setCustomDownloadFailedListener(CustomDownloadFailedListener listener) {
        this.customDownloadFailedListener = listener;
        return this;
    }

    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener listener) {
        this.customDownloadingDialogListener = listener;
        return this;
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /** 开始：先请求版本（downloadOnly 时直接弹更新框） */
    public void excuteMission(final Context context) {
        if (requestVersionBuilder == null) {
            showVersionDialog(context);
            return;
        }
        Request request = new Request.Builder().url(requestVersionBuilder.requestUrl).get().build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestVersionBuilder.requestVersionListener.onRequestVersionFailure(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String message = response.message();
                String body = null;
                try {
                    if (response.isSuccessful()) {
                        body = response.body().string();
                    }
                } catch (IOException e) {
                    body = null;
                } finally {
                    response.close();
                }
                final String result = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            requestVersionBuilder.requestVersionListener.onRequestVersionFailure(message);
                            return;
                        }
                        UIData uiData = requestVersionBuilder.requestVersionListener.onRequestVersionSuccess(result);
                        if (uiData != null) {
                            versionBundle = uiData;
                            showVersionDialog(context);
                        }
                    }
                });
            }
        });
    }

    private void showVersionDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(versionBundle.getTitle())
                .setMessage(versionBundle.getContent())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload(context);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void startDownload(final Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        final File apk = new File(dir, "versionchecklib/update.apk");
        if (!isForceRedownload && apk.exists()) {
            install(context, apk);
            return;
        }
        final Dialog dialog = createDownloadingDialog(context);
        Request request = new Request.Builder().url(versionBundle.getDownloadUrl()).get().build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailed(context, dialog);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        postFailed(context, dialog);
                        return;
                    }
                    apk.getParentFile().mkdirs();
                    long total = response.body().contentLength();
                    InputStream is = response.body().byteStream();
                    FileOutputStream fos = new FileOutputStream(apk);
                    try {
                        byte[] buf = new byte[8192];
                        long sum = 0;
                        int lastProgress = -1;
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                postProgress(dialog, progress);
                            }
                        }
                    } finally {
                        fos.close();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            install(context, apk);
                        }
                    });
                } catch (IOException e) {
                    postFailed(context, dialog);
                } finally {
                    response.close();
                }
            }
        });
    }

    private Dialog createDownloadingDialog(Context context) {
        if (!isShowDownloadingDialog) {
            return null;
        }
        Dialog dialog;
        if (customDownloadingDialogListener != null) {
            dialog = customDownloadingDialogListener.getCustomDownloadingDialog(context, 0, versionBundle);
        } else {
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(versionBundle.getTitle());
            dialog = progressDialog;
        }
        if (dialog != null) {
            dialog.show();
        }
        return dialog;
    }

    private void postProgress(final Dialog dialog, final int progress) {
        if (dialog == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (customDownloadingDialogListener != null) {
                    customDownloadingDialogListener.updateUI(dialog, progress, versionBundle);
                } else {
                    ((ProgressDialog) dialog).setProgress(progress);
                }
            }
        });
    }

    private void postFailed(final Context context, final Dialog dialog) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                onDownloadFailed(context);
            }
        });
    }

    private void onDownloadFailed(final Context context) {
        if (customDownloadFailedListener != null) {
            customDownloadFailedListener.onFailed(context, versionBundle);
        } else if (isShowDownloadFailDialog) {
            new AlertDialog.Builder(context)
                    .setMessage("下载失败")
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDownload(context);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /** 打开系统安装界面；打不开时按下载失败处理 */
    private void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            onDownloadFailed(context);
        }
    }
}
