// Stand-in for the BaiJiaYun player SDK (com.baijiahulian.player), not served by any registry: time text
// for the player bars.
package com.baijiahulian.player.utils;

import java.util.Locale;

public class Utils {

    /** 秒 -> "mm:ss"，满一小时为 "HH:mm:ss" */
    public static String formatDuration(int seconds) {
        return formatDuration(seconds, seconds >= 3600);
    }

    /** 秒 -> "mm:ss"，showHours 时为 "HH:mm:ss" */
    public static String formatDuration(int seconds, boolean showHours) {
        seconds = Math.max(0, seconds);
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (showHours) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", h * 60 + m, s);
    }
}
