/*
 * Runs on the manager's single download thread for one task. It claims the task by moving status 1
 * to 2, resumes from the existing file's length with an HTTP Range request, and streams into the
 * file while the task's control stays running, reporting progress about every half second. When
 * the loop stops it sets status 3 (complete) or 4 (paused or failed), or deletes the file on
 * cancel, then saves and notifies.
 */
package com.dalsanix.brothergamemanager.download;

import com.dalsanix.brothergamemanager.model.GameInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个任务的文件，暂停的文件从断点继续
 */
final class DownloadRunnable implements Runnable {
    /**
     * Milliseconds between progress reports.
     */
    private static final long PROGRESS_INTERVAL = 500;

    final DownloadManager manager;
    final GameInfo task;

    DownloadRunnable(DownloadManager manager, GameInfo task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        // 排队时已暂停、删除或已在下载
        if (task.control != GameInfo.CONTROL_RUNING || task.status != 1) {
            return;
        }
        task.status = 2;
        manager.notifyStatusChanged(task);

        File file = task.getFile();
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            // Bytes already on disk from an earlier run; 0 when the file does not exist.
            long start = file.length();
            conn = (HttpURLConnection) new URL(task.url).openConnection();
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = conn.getResponseCode();
            // Only 200 (full body) and 206 (partial body) are accepted; any other code ends as a
            // paused task through the catch below.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // A 200 reply means the server ignored the Range header and sends the whole file,
                // so counting starts at 0 and the file is overwritten, not appended to.
                start = 0;
            }
            task.currentSize = start;
            // For a 206 the content length counts only the remaining bytes. Example: 100000 bytes
            // on disk and a length of 634003 give totalSize 734003.
            task.totalSize = start + conn.getContentLength();

            InputStream in = conn.getInputStream();
            // Appends only when resuming; otherwise the file is truncated.
            FileOutputStream out = new FileOutputStream(file, start > 0);
            try {
                byte[] buffer = new byte[8192];
                long lastTime = System.currentTimeMillis();
                long lastSize = start;
                int numRead;
                // control is checked before each read, so a pause or delete takes effect within
                // one 8192-byte buffer.
                while (task.control == GameInfo.CONTROL_RUNING && (numRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, numRead);
                    task.currentSize += numRead;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= PROGRESS_INTERVAL) {
                        // Bytes per second since the last report: 100000 bytes over 500 ms gives
                        // 200000.
                        task.setSpeed((task.currentSize - lastSize) * 1000 / (now - lastTime));
                        // Integer percent: 367001 of 734003 gives 49.
                        task.progress = (int) (task.currentSize * 100 / task.totalSize);
                        lastTime = now;
                        lastSize = task.currentSize;
                        manager.notifyProgressUpdate(task);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // On cancel the manager has already removed the task and notified, so the partial file
            // is deleted and nothing is saved or sent.
            if (task.control == GameInfo.CONTROL_CANCEL) {
                file.delete();
                return;
            }
            if (task.control == GameInfo.CONTROL_RUNING) {
                // A stream that ends before totalSize counts as a failure, and the catch turns it
                // into a pause; the partial file stays for a later resume.
                if (task.currentSize != task.totalSize) {
                    throw new IOException("download ended early");
                }
                task.status = 3;
                task.progress = 100;
            } else {
                // Any control other than running or cancel at this point means a pause.
                task.status = 4;
            }
        } catch (IOException e) {
            // 失败的下载改为暂停，可以重试
            task.status = 4;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Saves the final status and sizes; save skips the write if the task was cancelled
        // meanwhile.
        manager.save(task);
        // The final progress report lets listeners show the last size and the 100 percent set
        // above.
        manager.notifyProgressUpdate(task);
        manager.notifyStatusChanged(task);
    }
}
