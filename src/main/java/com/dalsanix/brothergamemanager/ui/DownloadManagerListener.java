/*
 * Bridges download events to the download manager list. Progress updates refresh the one row
 * holding the changed GameInfo, while status changes either rebuild the list through updateData or
 * refresh that row.
 */
package com.dalsanix.brothergamemanager.ui;

import com.dalsanix.brothergamemanager.download.DownloadListener;
import com.dalsanix.brothergamemanager.model.GameInfo;

class DownloadManagerListener implements DownloadListener {

    final DownloadManagerActivity downloadManagerActivity;

    DownloadManagerListener(DownloadManagerActivity downloadManagerActivity) {
        this.downloadManagerActivity = downloadManagerActivity;
    }

    /**
     * The row is found by its index in mPositionToObject, and that index is used as the adapter
     * position; a game not in the list triggers no refresh.
     */
    public void onDownloadProgressUpdate(GameInfo gameInfo) {
        // get position
        int max = downloadManagerActivity.mPositionToObject.size();
        for (int index = 0 ; index < max ; index ++) {
            // == compares references, so a row matches only when the listener receives the same
            // GameInfo instance that the list holds.
            if (gameInfo  == downloadManagerActivity.mPositionToObject.get(index)) {
                // game exist
                downloadManagerActivity.mRecyclerView.getAdapter().notifyItemChanged(index);
                break;
            }
        }
    }

    public void onDownloadStatusChanged(GameInfo gameInfo) {
        // When status is 3 or control is CONTROL_CANCEL the whole list is rebuilt through
        // updateData rather than refreshing one row.
        if (gameInfo.status == 3 || gameInfo.control == GameInfo.CONTROL_CANCEL) {
            downloadManagerActivity.updateData();
        } else {
            // get position
            int max = downloadManagerActivity.mPositionToObject.size();
            for (int index = 0 ; index < max ; index ++) {
                if (gameInfo  == downloadManagerActivity.mPositionToObject.get(index)) {
                    downloadManagerActivity.mRecyclerView.getAdapter().notifyItemChanged(index);
                    break;
                }
            }
        }
    }

}
