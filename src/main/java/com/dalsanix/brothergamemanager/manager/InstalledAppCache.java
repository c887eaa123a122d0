/*
 * Singleton snapshot of installed applications keyed by package name, rebuilt by refresh and read
 * by isInstalled, which GameInfo.updateInstallState uses. Answers are only as current as the last
 * refresh. refresh also drops DownloadManager entries with status 5 whose package is no longer
 * installed. The class also offers helpers that open the system installer for an APK path and
 * launch an app.
 */
package com.dalsanix.brothergamemanager.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dalsanix.brothergamemanager.AppEnv;
import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.model.GameInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstalledAppCache {
    /**
     * Empty until the first refresh, so isInstalled returns false for every package before then.
     */
    private HashMap<String, ApplicationInfo> installedPackages = new HashMap<String, ApplicationInfo>();

    private InstalledAppCache() {
    }

    private static final InstalledAppCache instance = new InstalledAppCache();

    public static InstalledAppCache getInstance() {
        return instance;
    }

    /**
     * @param packageName
     * @return true if the app is installed, false else
     */
    public boolean isInstalled(String packageName) {
        return installedPackages.containsKey(packageName);
    }

    public void refresh(Context context) {
        // Cleared first so apps removed since the last refresh disappear from the map.
        installedPackages.clear();
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            installedPackages.put(packageInfo.packageName, packageInfo);
        }

        // Matches are gathered here and deleted only after the loop over the download map ends, so
        // delete does not run while that entry set is being walked.
        List<GameInfo> gameInfos = new ArrayList<GameInfo>();
        for (Map.Entry<String, GameInfo> entry : DownloadManager.getInstance().getDownloadMap().entrySet()) {
            // Only entries with status 5 whose key is missing from the fresh installed set are
            // removed; other statuses are kept even if the package is absent.
            if (entry.getValue().status == 5
                    && !installedPackages.containsKey(entry.getKey())) {
                gameInfos.add(entry.getValue());
            }
        }
        
        // 删除被卸载了的应用
        for (GameInfo gameInfo : gameInfos) {
            DownloadManager.getInstance().delete(gameInfo);
        }
    }

    /**
     * Records the analytics event "event_install", then asks the system to view the file as an
     * Android package archive. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
     */
    public void installApk(Context context, String path) {
        MobclickAgent.onEvent(AppEnv.getContext(), "event_install");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public void launchApp(Context context, String packageName) {
        try {
            // getLaunchIntentForPackage returns null when the package has no launch activity. The
            // exception that startActivity then raises, like any other here, is swallowed, so a
            // failed launch does nothing visible.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(launchIntent);
        } catch (Exception e) {
        }
    }

}
