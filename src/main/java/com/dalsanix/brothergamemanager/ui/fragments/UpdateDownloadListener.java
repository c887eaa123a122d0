package com.dalsanix.brothergamemanager.ui.fragments;

import android.view.View;

import com.dalsanix.brothergamemanager.manager.UpdateManager;

class UpdateDownloadListener implements View.OnClickListener{
    final UpdateFragment fragment;
    UpdateDownloadListener(UpdateFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // One button does both jobs: it installs once the download is complete and starts a
        // download otherwise. Taps during a download do nothing.
        if (UpdateManager.isDownloadComplete()) {
            UpdateManager.installApk();
        } else if (!UpdateManager.isDownloading()) {
            // The button is disabled so repeat taps cannot start a second download, and before
            // the start, so that the download thread's progress calls find the views already set.
            fragment.mDownloadBtn.setEnabled(false);
            fragment.mProgress.setVisibility(View.VISIBLE);
            fragment.mProgress.setProgress(UpdateManager.downloadProgress);
            UpdateManager.startDownload();
        }
    }
}
