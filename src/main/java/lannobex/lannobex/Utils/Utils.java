/*
 * Static helpers for toasts, loading dialogs, click throttling, app version info, time and size
 * formatting, cache folders and unit conversion. Methods without a Context parameter read
 * MyAppliction.mContext, so they work only after the Application's onCreate has set it.
 * lastClickTime is the only mutable shared field, and isFastClick uses it for all callers at once.
 * getCurrentTime_Today and toSecondsTimestamp share TIME_PATTERN and the locale, so the output of
 * one parses with the other.
 */
package lannobex.lannobex.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lannobex.lannobex.MyAppliction;

/**
 * 通用工具：吐司、加载框、版本号、时间格式、缓存大小、单位换算等。
 * 没有 Context 参数的方法使用 MyAppliction.mContext。
 */
public class Utils {

    /** 时间字符串格式，getCurrentTime_Today() 与 toSecondsTimestamp() 共用 */
    private static final String TIME_PATTERN = "yyyy-MM-dd-HH-mm-ss";
    /** 两次点击的最小间隔（毫秒） */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Shared by every caller of isFastClick, so an accepted click anywhere blocks clicks
     * everywhere for one second.
     */
    private static long lastClickTime;

    public static void setToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void setToast(String text) {
        Toast.makeText(MyAppliction.mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示加载框（已显示则不重复显示）
     */
    public static void showProgressDialog(ProgressDialog progressDialog) {
        // The null check lets callers pass a dialog that was never created; a dialog already on
        // screen is left as it is.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * 关闭加载框
     */
    public static void exitProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 防止连续点击：距上次点击超过 1 秒返回 true（可以执行），否则返回 false
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // Example: last accepted at 5000 ms and now 5800 gives 800, under 1000, so false, and
        // lastClickTime stays 5000; at 6000 the result is true and it moves to 6000. The first
        // call is true because lastClickTime starts at 0.
        boolean flag = curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME;
        if (flag) {
            lastClickTime = curClickTime;
        }
        return flag;
    }

    /**
     * 当前应用的版本名，取不到时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 当前应用的版本号，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 安装包下载目录（以 "/" 结尾），应用自己的外部文件目录下的 upgrade
     */
    public static String getUpgradePath() {
        // getExternalFilesDir returns null when external storage is not available, and the
        // internal files directory is used instead.
        File dir = MyAppliction.mContext.getExternalFilesDir("upgrade");
        if (dir == null) {
            dir = new File(MyAppliction.mContext.getFilesDir(), "upgrade");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 是否为网络地址（http、https、rtsp、mms）
     */
    public boolean isNetUri(String uri) {
        if (uri == null) {
            return false;
        }
        // Locale.US keeps lowercasing independent of the device language; the prefix http also
        // matches https.
        String lower = uri.toLowerCase(Locale.US);
        return lower.startsWith("http") || lower.startsWith("rtsp") || lower.startsWith("mms");
    }

    /**
     * 毫秒转成 "mm:ss"，超过一小时为 "h:mm:ss"
     */
    public static String stringForTime(int timeMs) {
        // Integer division drops leftover milliseconds: 3725999 ms is 3725 s, which gives 1:02:05,
        // and 65000 ms gives 01:05.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 当前时间，格式 yyyy-MM-dd-HH-mm-ss
     */
    public static String getCurrentTime_Today() {
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA);
        return sdf.format(new Date());
    }

    /**
     * getCurrentTime_Today() 的时间字符串转成秒级时间戳（10 位）
     */
    public static String toSecondsTimestamp(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA);
        try {
            // Parsed in the device time zone, the same one getCurrentTime_Today formats in; a
            // string that cannot be parsed returns the current time instead of failing.
            Date date = sdf.parse(time);
            return String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return String.valueOf(System.currentTimeMillis() / 1000);
        }
    }

    /**
     * 时间戳（秒或毫秒）转成 "HH:mm"，不是数字时原样返回
     */
    public static String timeMinute(String time) {
        // Empty input and input with any non-digit, including a minus sign, is returned unchanged.
        if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time)) {
            return time;
        }
        long value = Long.parseLong(time);
        // Up to 10 digits counts as seconds and is scaled to milliseconds, so "3600" becomes
        // 3600000; longer values are used as milliseconds.
        if (time.length() <= 10) {
            value = value * 1000;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return sdf.format(new Date(value));
    }

    /**
     * 文件夹（含子目录）的总大小，单位字节
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        // listFiles returns null for a plain file or an unreadable directory, and then that
        // entry's own length is returned.
        File[] fileList = file.listFiles();
        if (fileList == null) {
            return file.length();
        }
        for (File child : fileList) {
            if (child.isDirectory()) {
                size = size + getFolderSize(child);
            } else {
                size = size + child.length();
            }
        }
        return size;
    }

    /**
     * 字节数格式化成 B / KB / M / G
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("0.0");
        // Thresholds are powers of 1024: 1536 bytes gives 1.5KB, and 1048576 gives 1.0M.
        if (fileS < 1024) {
            return df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "M";
        } else {
            return df.format((double) fileS / 1073741824) + "G";
        }
    }

    /**
     * 删除目录下的所有文件和子目录
     *
     * @param deleteThisPath 是否连同该目录本身一起删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        // Children are deleted depth-first with deleteThisPath true, so each subdirectory is
        // emptied before its own delete.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        // With false, the top directory is kept, emptied of its contents.
        if (deleteThisPath) {
            file.delete();
        }
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(MyAppliction.mContext, colorRes);
    }

    public static int dp2px(int dp) {
        float density = MyAppliction.mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, the same way PopupWindowUtils.dp2px does.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(int px) {
        float density = MyAppliction.mContext.getResources().getDisplayMetrics().density;
        // Example: 45 px at density 3 is 15 dp; 46 px gives 15.33, which rounds to 15.
        return (int) (px / density + 0.5f);
    }
}
