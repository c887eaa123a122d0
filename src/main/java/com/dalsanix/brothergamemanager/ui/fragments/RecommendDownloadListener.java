/*
 * Keeps the recommendation list in step with downloads: on a progress or status change, it copies
 * the game into the fragment's mViewModel and redraws only the row that holds it. Nothing happens
 * while mViewModel is null.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import com.dalsanix.brothergamemanager.download.DownloadListener;
import com.dalsanix.brothergamemanager.model.GameInfo;

class RecommendDownloadListener implements DownloadListener {
    final RecommendFragment fragment;
    RecommendDownloadListener(RecommendFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onDownloadProgressUpdate(GameInfo gameInfo) {
        if (fragment.mViewModel != null) {
            int updateItem = fragment.mViewModel.updateGame(gameInfo);
            // A result of -1 means no row shows this game, so nothing is redrawn; the adapter must
            // already be set.
            if (updateItem != -1) {
                fragment.mRecyclerView.getAdapter().notifyItemChanged(updateItem);
            }
        }
    }

    @Override
    public void onDownloadStatusChanged(GameInfo gameInfo) {
        if (fragment.mViewModel != null) {
            int updateItem = fragment.mViewModel.updateGame(gameInfo);
            if (updateItem != -1) {
                fragment.mRecyclerView.getAdapter().notifyItemChanged(updateItem);
            }
        }
    }
}
