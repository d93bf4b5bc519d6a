/*
 * Sends messages to Android's error log under one shared tag.
 */
package lannobex.lannobex.Utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    private static final String TAG = "TAG";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
