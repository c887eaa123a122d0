package com.dalsanix.brothergamemanager.ui;

import com.dalsanix.brothergamemanager.download.DownloadListener;
import com.dalsanix.brothergamemanager.model.GameInfo;

class DownloadManagerListener implements DownloadListener {

    final DownloadManagerActivity downloadManagerActivity;

    DownloadManagerListener(DownloadManagerActivity downloadManagerActivity) {
        this.downloadManagerActivity = downloadManagerActivity;
    }

    /**
     * Rows are matched by reference, not equals, so only the same GameInfo instance held in
     * mPositionToObject triggers a refresh; no match means no update.
     */
    public void onDownloadProgressUpdate(GameInfo gameInfo) {
        // get position
        int max = downloadManagerActivity.mPositionToObject.size();
        for (int index = 0 ; index < max ; index ++) {
            if (gameInfo  == downloadManagerActivity.mPositionToObject.get(index)) {
                // game exist
                String message = "gameinfo status update --> " + gameInfo.progress;
                downloadManagerActivity.mRecyclerView.getAdapter().notifyItemChanged(index);
                break;
            }
        }
    }

    public void onDownloadStatusChanged(GameInfo gameInfo) {
        String message = "onDownloadStatusChanged, control --> " + gameInfo.control;
        // When status or control is 3 the whole list is rebuilt through updateData rather than
        // refreshing one row.
        if (gameInfo.status == 3 || gameInfo.control == 3) {
            downloadManagerActivity.updateData();
        } else {
            // get position
            int max = downloadManagerActivity.mPositionToObject.size();
            // Same identity lookup as for progress updates.
            for (int index = 0 ; index < max ; index ++) {
                if (gameInfo  == downloadManagerActivity.mPositionToObject.get(index)) {
                    downloadManagerActivity.mRecyclerView.getAdapter().notifyItemChanged(index);
                    break;
                }
            }
        }
    }

}
