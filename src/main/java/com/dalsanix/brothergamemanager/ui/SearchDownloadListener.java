/*
 * Keeps both of SearchActivity's lists current as downloads change. The recommendation model is
 * updated for the changed game, and every search result is re-synced with DownloadManager. Rows
 * are redrawn only in the list on screen, chosen by mShowRecommendResult.
 */
package com.dalsanix.brothergamemanager.ui;

import com.dalsanix.brothergamemanager.download.DownloadListener;
import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.model.GameInfo;

class SearchDownloadListener implements DownloadListener {

    final SearchActivity searchActivity;

    SearchDownloadListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    public void onDownloadProgressUpdate(GameInfo gameInfo) {
        if (searchActivity.mViewModel != null) {
            // updateGame returns the game's index in the model, or -1 if it is absent; the +1 maps
            // model index 0 to adapter row 1, e.g. index 2 refreshes row 3.
            int result = searchActivity.mViewModel.updateGame(gameInfo);
            if (result != -1 && searchActivity.mShowRecommendResult) {
                searchActivity.mRecyclerView.getAdapter().notifyItemChanged(result + 1);
            }
        }

        if (searchActivity.mSearchResult.size() > 0) {
            for (int index = 0 ; index < searchActivity.mSearchResult.size() ; index ++) {
                // syncDownloadState runs for every result even while recommendations show; a row is
                // refreshed only when it returns true and search results are on screen.
                boolean changed = DownloadManager.getInstance().syncDownloadState(searchActivity.mSearchResult.get(index));
                if (!searchActivity.mShowRecommendResult && changed) {
                    // show search result
                    searchActivity.mRecyclerView.getAdapter().notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * Status changes run the same steps as progress updates, so a change to one path must be
     * mirrored in the other.
     */
    public void onDownloadStatusChanged(GameInfo gameInfo) {
        if (searchActivity.mViewModel != null) {
            int result = searchActivity.mViewModel.updateGame(gameInfo);
            if (result != -1 && searchActivity.mShowRecommendResult) {
                searchActivity.mRecyclerView.getAdapter().notifyItemChanged(result + 1);
            }
        }

        // Search rows map one-to-one onto mSearchResult, so the loop index is used directly as the
        // adapter position.
        if (searchActivity.mSearchResult.size() > 0) {
            for (int index = 0 ; index < searchActivity.mSearchResult.size() ; index ++) {
                boolean changed = DownloadManager.getInstance().syncDownloadState(searchActivity.mSearchResult.get(index));
                if (!searchActivity.mShowRecommendResult && changed) {
                    // show search result
                    searchActivity.mRecyclerView.getAdapter().notifyItemChanged(index);
                }
            }
        }
    }

}
