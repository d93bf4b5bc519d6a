/*
 * Keeps the process-wide application context, tracks every Activity that has been created but not
 * yet destroyed, and listens for the force-offline broadcast. onCreate has to run before any
 * static accessor is useful: it sets instance and mContext, registers ActivityTracker and then the
 * receiver. The tracker adds each Activity on create and removes it on destroy, so the list stays
 * in opening order, and on resume it updates currentActivity. getCurrentActivity and exit read
 * this shared static state, which lifecycle callbacks change on the main thread.
 */
package lannobex.lannobex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import lannobex.lannobex.soket.OfflineReceiver;

/**
 * 应用入口：保存全局 Context，记录打开的 Activity（当前页与退出时全部关闭），
 * 并注册强制下线广播（LoginSocket 发出 "com.example.kaoyandang.FORCE_OFFLINE"）。
 */
public class MyAppliction extends Application {

    /** 强制下线广播的 action，与 soket/LoginSocket 发送的一致 */
    private static final String FORCE_OFFLINE = "com.example.kaoyandang.FORCE_OFFLINE";

    /** 全局 Context（Application），供没有 Context 参数的工具方法使用 */
    public static Context mContext;

    /**
     * Set in onCreate, and getApplication returns it, so it is null until the framework has
     * created the Application.
     */
    private static MyAppliction instance;
    /** 按打开顺序保存还没有销毁的 Activity */
    private static final List<Activity> activities = new ArrayList<>();
    /** 最近一个处于前台（onResume）的 Activity */
    private static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        // Registered before any Activity exists, so the list sees every Activity from the first
        // one on.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        registerOfflineReceiver();
    }

    /**
     * 广播只由本应用自己发出，所以在代码里注册、不对外导出（API 33 起必须声明）。
     */
    private void registerOfflineReceiver() {
        IntentFilter filter = new IntentFilter(FORCE_OFFLINE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(new OfflineReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new OfflineReceiver(), filter);
        }
    }

    public static Context getApplication() {
        return instance;
    }

    /**
     * 当前前台的 Activity；没有前台页时返回最后打开、还没销毁的那个，都没有时为 null。
     */
    public static Activity getCurrentActivity() {
        if (currentActivity != null) {
            return currentActivity;
        }
        if (!activities.isEmpty()) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    /**
     * 关闭所有打开的 Activity（退出应用）。
     */
    public static void exit() {
        // Works on a copy so that removals made by onActivityDestroyed cannot change the list
        // being walked; finishing runs from the newest to the oldest.
        List<Activity> copy = new ArrayList<>(activities);
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once rather than waiting for each onActivityDestroyed; a later remove of an
        // Activity that is no longer listed does nothing.
        activities.clear();
        currentActivity = null;
    }

    private static class ActivityTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
            // Clears the foreground pointer only when it is this Activity, so getCurrentActivity
            // falls back to the newest tracked one.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
