/*
 * Keeps the main screen's download button badge in step with DownloadManager by resetting it to
 * the manager's current download count on every status change.
 */
package com.dalsanix.brothergamemanager.ui;

import com.dalsanix.brothergamemanager.download.DownloadListener;
import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.model.GameInfo;

class MainDownloadListener implements DownloadListener {

    final MainActivity mainActivity;

    MainDownloadListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Progress ticks do not touch the badge; only status changes recount.
     */
    public void onDownloadProgressUpdate(GameInfo gameInfo) {}

    public void onDownloadStatusChanged(GameInfo gameInfo) {
        // gameInfo status changed.
        // update count
        mainActivity.mDownloadManagerBtn.setNum(DownloadManager.getInstance().getDownloadCount());
    }

}
