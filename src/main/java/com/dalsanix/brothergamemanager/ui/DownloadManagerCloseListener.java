/*
 * Click handler for the download manager screen's close control, which finishes
 * DownloadManagerActivity.
 */
package com.dalsanix.brothergamemanager.ui;

import android.view.View;

class DownloadManagerCloseListener implements View.OnClickListener {

    final DownloadManagerActivity downloadManagerActivity;

    DownloadManagerCloseListener(DownloadManagerActivity downloadManagerActivity) {
        this.downloadManagerActivity = downloadManagerActivity;
    }

    public void onClick(View view) {
        downloadManagerActivity.finish();
    }

}
