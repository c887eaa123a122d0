/*
 * Parses the latest-page response, stores a non-empty result in the static LatestDataCache with a
 * timestamp and on SearchActivity, then redraws the list if recommendations are showing.
 */
package com.dalsanix.brothergamemanager.ui;

import com.android.volley.Response;
import com.dalsanix.brothergamemanager.network.JsonParser;
import com.dalsanix.brothergamemanager.model.LatestPageData;
import com.dalsanix.brothergamemanager.ui.fragments.PageDataHolder;

class LatestPageResponseListener implements Response.Listener<String> {

    final SearchActivity searchActivity;

    LatestPageResponseListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    public void onResponse(String response) {
        handleLatestPage(response);
    }

    public void handleLatestPage(String response) {
        final LatestPageData pageData = JsonParser.parse(response, LatestPageData.class);
        // A response that cannot be parsed, or has no list or an empty one, leaves the cache, its
        // time and the activity's model untouched.
        if (pageData != null && pageData.list != null && pageData.list.size() > 0) {
            LatestDataCache.viewModel = PageDataHolder.fromPageData(pageData);
            searchActivity.mViewModel = LatestDataCache.viewModel;
            LatestDataCache.cacheTime = System.currentTimeMillis();
            // While search results are on screen the new model is kept, but the list is not
            // redrawn.
            if (searchActivity.mShowRecommendResult) {
                searchActivity.mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

}
