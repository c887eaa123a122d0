/*
 * Applies a successful detail response to DetailActivity: it parses the JSON into AppInfo, derives
 * the GameInfo, syncs its download state, then refreshes the screen and hides loading.
 */
package com.dalsanix.brothergamemanager.ui;

import com.android.volley.Response;
import com.dalsanix.brothergamemanager.network.JsonParser;
import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.model.AppInfo;

class DetailResponseListener implements Response.Listener<String> {

    final DetailActivity detailActivity;

    DetailResponseListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    public void onResponse(String response) {
        applyAppInfo(response);
    }

    public void applyAppInfo(String response) {
        detailActivity.mAppInfo = JsonParser.parse(response, AppInfo.class);
        detailActivity.mGameInfo = AppInfo.appToGame(detailActivity.mAppInfo);
        // The sync runs before onDataAvailable so the screen is drawn with the download state
        // DownloadManager holds for this game.
        DownloadManager.getInstance().syncDownloadState(detailActivity.mGameInfo);
        detailActivity.onDataAvailable();
        detailActivity.dismissLoading();
    }

}
