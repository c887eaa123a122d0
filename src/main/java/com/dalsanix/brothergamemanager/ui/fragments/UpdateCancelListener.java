/*
 * Discards a downloaded update when clicked: the file is deleted, the download button is
 * re-enabled with its download label, the progress bar is removed and the delete button is hidden.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.view.View;

import com.dalsanix.brothergamemanager.manager.UpdateManager;
import com.dalsanix.brotherhousekeep.R;

class UpdateCancelListener implements View.OnClickListener {
    final UpdateFragment fragment;

    UpdateCancelListener(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The action runs only while the clicked view is visible; INVISIBLE below hides the delete
        // button but keeps its space in the layout.
        if (v.getVisibility() == View.VISIBLE){
            UpdateManager.deleteApk();
            fragment.mDownloadBtn.setText(R.string.download_and_update);
            fragment.mDownloadBtn.setEnabled(true);
            fragment.mProgress.setVisibility(View.GONE);
            fragment.mDeleteBtn.setVisibility(View.INVISIBLE);
        }
    }
}
