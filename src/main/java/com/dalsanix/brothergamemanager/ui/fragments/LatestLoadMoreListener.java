/*
 * Load-more handler for LatestFragment's footer: it clears the fragment's mErrorOccured flag and
 * then calls fetchData, reaching the fragment through the adapter it was built with.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import com.dalsanix.brothergamemanager.ui.viewholder.FooterLoadingViewHolder;

class LatestLoadMoreListener implements FooterLoadingViewHolder.OnLoadMoreListener {
    final LatestFragment.LatestAdapter adapter;

    LatestLoadMoreListener(LatestFragment.LatestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadMore() {
        adapter.fragment.mErrorOccured = false;
        adapter.fragment.fetchData();
    }
}
