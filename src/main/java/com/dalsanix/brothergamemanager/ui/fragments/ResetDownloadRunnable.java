/*
 * Returns the update screen's download button to its download state: the button is enabled and
 * relabelled, the progress bar is removed from the layout with GONE, and the delete button is
 * shown.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.view.View;

import com.dalsanix.brotherhousekeep.R;

class ResetDownloadRunnable implements Runnable {
    final UpdateFragment fragment;
    ResetDownloadRunnable(UpdateFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void run() {
        if (!fragment.mDownloadBtn.isEnabled()) {
            fragment.mDownloadBtn.setEnabled(true);
        }
        fragment.mDownloadBtn.setText(R.string.download_and_update);
        fragment.mProgress.setVisibility(View.GONE);
        fragment.mDeleteBtn.setVisibility(View.VISIBLE);
    }
}
