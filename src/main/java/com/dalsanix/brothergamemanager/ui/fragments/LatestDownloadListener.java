/*
 * Keeps LatestFragment's rows in step with download events: each event is applied to the
 * fragment's view model, and only the returned row is redrawn.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import com.dalsanix.brothergamemanager.download.DownloadListener;
import com.dalsanix.brothergamemanager.model.GameInfo;

/**
 * Redraws the row of the game that changed. updateGame returns -1 when that game is not shown.
 */
class LatestDownloadListener implements DownloadListener {
    final LatestFragment fragment;

    LatestDownloadListener(LatestFragment latestFragment) {
        this.fragment = latestFragment;
    }

    @Override
    public void onDownloadProgressUpdate(GameInfo game) {
        // Events can arrive while no view model exists yet; they are dropped, since there is no
        // row to refresh.
        if (fragment.mViewModel == null) {
            return;
        }
        final int pos = fragment.mViewModel.updateGame(game);
        if (pos != -1) {
            fragment.mRecyclerView.getAdapter().notifyItemChanged(pos);
        }
    }

    @Override
    public void onDownloadStatusChanged(GameInfo game) {
        // A status change also refreshes the download count, and does so before the null check, so
        // the count updates even with no list loaded.
        fragment.updateDownloadNum();
        if (fragment.mViewModel == null) {
            return;
        }
        final int pos = fragment.mViewModel.updateGame(game);
        if (pos != -1) {
            fragment.mRecyclerView.getAdapter().notifyItemChanged(pos);
        }
    }
}
