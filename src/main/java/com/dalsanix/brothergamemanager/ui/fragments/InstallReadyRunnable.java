/*
 * Switches the update screen's download button into its install state: the button is enabled and
 * relabelled, and the progress bar and the delete button are made visible.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.view.View;

import com.dalsanix.brotherhousekeep.R;

class InstallReadyRunnable implements Runnable {
    final UpdateFragment fragment;
    InstallReadyRunnable(UpdateFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void run() {
        if (!fragment.mDownloadBtn.isEnabled()) {
            fragment.mDownloadBtn.setEnabled(true);
        }
        fragment.mDownloadBtn.setText(R.string.install_newversion);
        fragment.mProgress.setVisibility(View.VISIBLE);
        fragment.mDeleteBtn.setVisibility(View.VISIBLE);
    }
}
