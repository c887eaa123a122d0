/*
 * Holds process-wide static state: the application Context, which the Application hands over at
 * process start, and a cached WiFi flag. init must run after setContext, because it reads the
 * network state, refreshes the installed-app cache with the stored context and then starts an
 * update check. Settings live in the private SharedPreferences file "app_env", and a missing key
 * reads as 0 or false. shouldLoadImages combines the save-traffic setting with the cached WiFi
 * flag.
 */
package com.dalsanix.brothergamemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.dalsanix.brothergamemanager.manager.InstalledAppCache;
import com.dalsanix.brothergamemanager.manager.UpdateManager;

/**
 * 应用环境：上下文、下载目录、设置和网络状态
 */
public class AppEnv {
    /**
     * Null until setContext runs, so every method here that reaches preferences or system services
     * needs the Application to have started first.
     */
    private static Context sContext;
    /**
     * Cached value; it changes only when updateNetworkState runs, so isWifiConnected can lag
     * behind the real network.
     */
    private static boolean sWifiConnected;

    /**
     * 由Application在进程启动时调用
     */
    static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 读取网络状态，刷新已安装应用（同时载入下载列表），检查更新
     */
    public static void init() {
        updateNetworkState();
        InstalledAppCache.getInstance().refresh(sContext);
        UpdateManager.checkUpdate();
    }

    public static String getDownloadDir() {
        // Downloads go to the app-specific external files directory, under its Downloads
        // subfolder.
        return sContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences("app_env", Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        // A key that was never written reads as 0, the same as a stored 0.
        return prefs().getInt(key, 0);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    public static void updateNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only for an active network that is connected and of type WIFI; no active network
        // (null) or a mobile connection gives false.
        sWifiConnected = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        return sWifiConnected;
    }

    public static boolean isSaveTrafficEnabled() {
        return prefs().getBoolean("save_traffic", false);
    }

    public static void setSaveTraffic(boolean enabled) {
        prefs().edit().putBoolean("save_traffic", enabled).apply();
    }

    /**
     * 省流量模式下只在WiFi时加载图片
     */
    public static boolean shouldLoadImages() {
        // Example: with save-traffic off this is true on any network; with it on, it is true only
        // while the cached WiFi flag is set.
        return !isSaveTrafficEnabled() || isWifiConnected();
    }
}
