/*
 * Relays both download progress and download status events to the rank fragment's syncData with
 * the affected game, so the two kinds of event are handled the same way.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import com.dalsanix.brothergamemanager.download.DownloadListener;
import com.dalsanix.brothergamemanager.model.GameInfo;

class RankDownloadListener implements DownloadListener {
    final  RankFragment fragment;
    RankDownloadListener(RankFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onDownloadProgressUpdate(GameInfo gameInfo) {

        fragment.syncData(gameInfo);
    }
    @Override
    public void onDownloadStatusChanged(GameInfo gameInfo) {

        fragment.syncData(gameInfo);
    }
}
