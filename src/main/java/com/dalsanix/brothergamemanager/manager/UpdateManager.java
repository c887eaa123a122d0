/*
 * Static update coordinator. checkUpdate loads the installed version once, restores the persisted
 * download progress and last-tip time, and queues a version request at most once per minute;
 * VersionResponseListener stores the result in latestVersion. hasUpdate compares that versionCode
 * with the installed one. showUpdateTip prompts at most once a day. startDownload keeps one
 * ApkDownloadThread running at a time, and that thread fills downloadProgress and calls
 * downloadListener. installApk and deleteApk act on the single file at apkPath().
 */
package com.dalsanix.brothergamemanager.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalsanix.brothergamemanager.AppEnv;
import com.dalsanix.brothergamemanager.network.ApiRequest;
import com.dalsanix.brothergamemanager.network.RequestQueueHolder;
import com.dalsanix.brothergamemanager.model.DonotStrip;
import com.dalsanix.brotherhousekeep.R;

import java.io.File;

public class UpdateManager {
    /**
     * One fixed name, so each new download replaces the previous package file.
     */
    private static final String apkFileName = File.separator + "com.example.guanjia.apk";

    /**
     * Callbacks arrive on the download thread; onDownloadProgress fires once per read, including
     * one last time at end of stream.
     */
    public static interface OnDownladApkListener {

        public void onDownloadSuccess();

        public void onDownloadError();

        public void onDownloadProgress(int progress);
    }

    /**
     * Parsed from the version response; hasUpdate compares versionCode and ApkDownloadThread
     * downloads from url.
     */
    public static class VersionInfo implements DonotStrip {
        public String version;
        public String url;
        public String size;
        public String content;

        public int versionCode;
        public boolean forced;

        @Override
        public String toString() {
            return "version:" + version + ",url:" + url + ",size:" + size + ",versionCode:" + versionCode + ",forced:" + forced;
        }


    }

    static String apkPath() {
        return AppEnv.getDownloadDir() + apkFileName;
    }

    /**
     * 0 means not loaded yet; checkUpdate fills it on its first call.
     */
    public static int currentVersionCode = 0;
    public static String currentVersionName = "2.0.2";

    public static VersionInfo latestVersion;


    /**
     * Starting at 0 lets the first checkUpdate call always pass the one-minute gate.
     */
    public static long lastCheckTime = 0;

    /**
     * @return true表示会安排网络请求
     */
    public static boolean checkUpdate() {
        // On failure MAX_VALUE is used, so no server versionCode can exceed it and hasUpdate stays
        // false.
        if (currentVersionCode == 0) {
            try {
                PackageInfo packageInfo = AppEnv.getContext().getPackageManager()
                        .getPackageInfo(AppEnv.getContext().getPackageName(), 0);
                currentVersionCode = packageInfo.versionCode;
                currentVersionName = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
                currentVersionCode = Integer.MAX_VALUE;
            }
        }

        // 0 doubles as "not restored yet". If an earlier run saved 100, isDownloadComplete becomes
        // true again without a new download. lastTipTime is reloaded in the same branch.
        if (downloadProgress == 0) {
            downloadProgress = AppEnv.getInt("update_progress");
            lastTipTime = AppEnv.getLong("last_updatetip_time");
        }

        long now = System.currentTimeMillis();
        // 1分钟内不会二次请求
        if (now - lastCheckTime >= 60 * 1000) {
            // Stamped before the request is sent, so a failed request, which VersionErrorListener
            // ignores, still blocks retries for a minute.
            lastCheckTime = now;
            // Request for versionInfo
            ApiRequest request = new ApiRequest("https://app.gamecenter.example/api/di_app/version/current",
                    new VersionResponseListener(),
                    new VersionErrorListener());
            // The response is handled later; true means only that a request was queued, and
            // latestVersion may still hold the older result.
            RequestQueueHolder.getInstance(AppEnv.getContext()).add(request);
            return true;
        }

        return false;
    }

    /**
     * Persisted under "last_updatetip_time" and restored by checkUpdate; 0 until then.
     */
    private static long lastTipTime;

    public static void showUpdateTip(Activity activity) {
        long now = System.currentTimeMillis();
        long deltaTime = now - lastTipTime;

        // now的时间距离上次提示超过一天就再提示一次
        // now的版本是落后的
        if (hasUpdate() && deltaTime > 24 * 60 * 60 * 1000) {
            // Saved before the dialog is shown, so dismissing it still suppresses the prompt for a
            // day, including across restarts.
            lastTipTime = System.currentTimeMillis();
            AppEnv.putLong("last_updatetip_time", lastTipTime);

            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.create();
            // Reuses the confirm-dialog layout with its message text replaced.
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.delete_confirm_dialog, null);

            TextView hint = (TextView) dialogView.findViewById(R.id.message);
            hint.setText(R.string.has_update_version);
            alert.setView(dialogView);

            AlertDialog dialog = alert.show();
            Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_btn);

            Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);

            okBtn.setOnClickListener(new UpdateOkListener(activity, dialog));


            cancelBtn.setOnClickListener(new DismissClickListener(dialog));
        }
    }

    public static boolean hasUpdate() {
        return latestVersion != null && latestVersion.versionCode > currentVersionCode;

    }


    /**
     * Package-private so ApkDownloadThread can clear it in its finally block.
     */
    static Thread downloadThread;

    /**
     * 开始下载apk文件
     */
    public static void startDownload() {
        // Repeated calls while a download is alive do nothing; a new thread starts only if none
        // exists or the old one has finished.
        if (downloadThread == null || !downloadThread.isAlive()) {
            downloadThread = new ApkDownloadThread();
            downloadThread.start();
        }
    }

    /**
     * @return 是否正在下载apk文件
     */
    public static boolean isDownloading() {
        return downloadThread != null && downloadThread.isAlive();
    }

    /**
     * @return true:Update progress == 100%
     */
    public static boolean isDownloadComplete() {
        // 100 is set only after a verified download or when restored from storage.
        return downloadProgress == 100;
    }

    /**
     * delete existed apk
     */
    public static void deleteApk() {
        // Memory and stored progress are reset before deleting, so checkUpdate won't restore 100
        // for a missing file. File.delete just returns false when the file is absent.
        downloadProgress = 0;
        AppEnv.putInt("update_progress", 0);
        File file = new File(UpdateManager.apkPath());
        file.delete();
    }

    /**
     * install existed apk
     */
    public static void installApk() {
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set. The
        // file is not checked for existence first.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(UpdateManager.apkPath())), "application/vnd.android.package-archive");
        AppEnv.getContext().startActivity(intent);
    }

    /**
     * Range 0 to 100; written by the download thread and read by the other methods here.
     */
    public static int downloadProgress = 0;
    /**
     * A single slot: assigning replaces any earlier listener, and null means progress is not
     * reported.
     */
    public static OnDownladApkListener downloadListener;
}
