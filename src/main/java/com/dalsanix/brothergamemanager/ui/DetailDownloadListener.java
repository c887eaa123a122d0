/*
 * Keeps the detail screen in step with the download manager. Each progress or status callback
 * refreshes the header's download count. When the reported game has the same package name as the
 * shown one, it also rebinds the download button.
 */
package com.dalsanix.brothergamemanager.ui;

import com.dalsanix.brothergamemanager.download.DownloadListener;
import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.model.GameInfo;

class DetailDownloadListener implements DownloadListener {
    final DetailActivity detailActivity;

    DetailDownloadListener(DetailActivity activity) {
        detailActivity = activity;
    }

    public void onDownloadProgressUpdate(GameInfo gameInfo) {
        detailActivity.mHeaderView.setDownloadNum(DownloadManager.getInstance().getDownloadCount());
        // mGameInfo may be null while no game is loaded. The check guards the package-name
        // comparison.
        if (detailActivity.mGameInfo != null && gameInfo.packageName.equals(detailActivity.mGameInfo.packageName)) {
            // Progress copies the reported fields into the screen's own GameInfo before rebinding,
            // so the button shows current numbers. A status change rebinds without this copy.
            detailActivity.mGameInfo.update(gameInfo);
            detailActivity.mDownloadBtn.setGame(detailActivity.mGameInfo);
        }
    }

    public void onDownloadStatusChanged(GameInfo gameInfo) {
        detailActivity.mHeaderView.setDownloadNum(DownloadManager.getInstance().getDownloadCount());
        if (detailActivity.mGameInfo != null && gameInfo.packageName.equals(detailActivity.mGameInfo.packageName)) {
            detailActivity.mDownloadBtn.setGame(detailActivity.mGameInfo);
        }
    }
}
