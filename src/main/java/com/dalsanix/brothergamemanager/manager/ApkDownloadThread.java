/*
 * Downloads the update package from UpdateManager.latestVersion.url into the single file at
 * UpdateManager.apkPath(). It reports percentage progress through the shared static
 * UpdateManager.downloadProgress and downloadListener. Before reporting success, it checks the
 * byte count against Content-Length and checks that the package has this app's package name and
 * signature set. Success stores 100 under "update_progress" so a later UpdateManager.checkUpdate
 * restores the finished state; any exception resets progress to 0 and reports an error. The
 * finally block clears UpdateManager.downloadThread so startDownload can spawn a fresh thread.
 */
package com.dalsanix.brothergamemanager.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.dalsanix.brothergamemanager.AppEnv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

final class ApkDownloadThread extends Thread {

    @Override
    public void run() {
        InputStream in = null;
        FileOutputStream out = null;

        try {
            int count = 0;
            // Filled by VersionResponseListener; if no version has arrived yet, the
            // NullPointerException here lands in the catch and is reported as a download error.
            String serverURL = UpdateManager.latestVersion.url;

            HttpURLConnection conn = (HttpURLConnection) new URL(serverURL)
                    .openConnection();
            conn.connect();
            // getContentLength returns -1 when the server sends no length; such a download always
            // fails the size check below.
            int totalSize = conn.getContentLength();

            in = conn.getInputStream();
            File upfile = new File(UpdateManager.apkPath());
            upfile.getParentFile().mkdirs();
            if (upfile.exists()) {
                upfile.delete();
            }

            // Reset before the first read so listeners and UpdateManager.isDownloadComplete don't
            // see a 100 left over from an earlier download.
            UpdateManager.downloadProgress = 0;
            out = new FileOutputStream(upfile);
            byte[] buffer = new byte[2048];
            int numRead;
            // The pass that reads -1 still reports progress once more before leaving. Example:
            // 5000 bytes read as 2048, 2048 and 904 report 40, 81, 100, then 100 again.
            do {
                numRead = in.read(buffer);
                if (numRead != -1) {
                    count += numRead;
                }

                // The float cast keeps the fraction; with integer division every report would be 0
                // until the last byte arrived.
                float pro = (float) count / totalSize;
                UpdateManager.downloadProgress = (int) (pro * 100);

                // Called on this background thread, so the listener must move any UI work to the
                // main thread itself.
                if (UpdateManager.downloadListener != null) {
                    UpdateManager.downloadListener.onDownloadProgress(
                            UpdateManager.downloadProgress);
                }

                if (numRead > 0) {
                    out.write(buffer, 0, numRead);
                }
            } while (numRead != -1);

            // A truncated transfer leaves the file shorter than the advertised length and goes to
            // the error path.
            if (upfile.length() != totalSize) {
                throw new IllegalStateException("download size wrong");
            }

            out.flush();
            // A package that fails the check is deleted, so UpdateManager.installApk cannot open
            // it later.
            if (!isSignedLikeThisApp(upfile)) {
                upfile.delete();
                throw new IllegalStateException("apk signature mismatch");
            }

            UpdateManager.downloadProgress = 100;
            // Persisted so UpdateManager.checkUpdate, which reloads "update_progress" while
            // progress is 0, sees the finished download after a restart.
            AppEnv.putInt("update_progress", 100);

            if (UpdateManager.downloadListener != null) {
                UpdateManager.downloadListener.onDownloadSuccess();
            }
        } catch (Exception e) {
            // nothing usable was kept: the next tap downloads again instead of installing
            UpdateManager.downloadProgress = 0;
            if (UpdateManager.downloadListener != null) {
                UpdateManager.downloadListener.onDownloadError();
            }
        } finally {
            // Cleared on every outcome; startDownload also accepts a thread that is no longer
            // alive, so either condition allows a retry.
            UpdateManager.downloadThread = null;

            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns false if the archive can't be parsed, carries no signatures, or has a different
     * package name. Otherwise it compares the installed and archive signatures as sets, ignoring
     * order and duplicates; installed {A} against archive {A, B} gives false.
     */
    private static boolean isSignedLikeThisApp(File apk) throws PackageManager.NameNotFoundException {
        Context context = AppEnv.getContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        if (installed.signatures == null) {
            return false;
        }
        return new HashSet<Signature>(Arrays.asList(installed.signatures))
                .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
    }

}
