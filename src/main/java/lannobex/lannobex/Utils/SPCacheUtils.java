/*
 * Reads and writes app-wide key/value pairs in one private preferences file. Writes use apply(),
 * so memory is updated at once and the file is written in the background; a read right after a put
 * already sees the new value.
 */
package lannobex.lannobex.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 缓存（一个文件），没有保存过的 boolean 为 false，String 为 ""
 */
public class SPCacheUtils {

    private static final String SP_NAME = "lannobex";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * Removes the key whatever type it holds, after which getString returns the empty default.
     */
    public static void removeString(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
