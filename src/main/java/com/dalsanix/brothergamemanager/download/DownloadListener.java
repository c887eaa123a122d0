/*
 * DownloadManager posts both callbacks to the main looper: progress during and after a transfer,
 * status on every state change.
 */
package com.dalsanix.brothergamemanager.download;

import com.dalsanix.brothergamemanager.model.GameInfo;

/**
 * 下载进度和状态的回调，在主线程以下载任务自身的对象调用
 */
public interface DownloadListener {

    void onDownloadProgressUpdate(GameInfo gameInfo);

    void onDownloadStatusChanged(GameInfo gameInfo);
}
