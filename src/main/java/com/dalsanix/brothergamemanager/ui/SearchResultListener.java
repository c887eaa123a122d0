/*
 * Applies a search response to SearchActivity. Each returned app becomes a GameInfo that is
 * appended to mSearchResult and synced with DownloadManager. An empty result shows a toast and
 * switches back to recommendations; in both cases loading is hidden and the list redrawn.
 */
package com.dalsanix.brothergamemanager.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.dalsanix.brothergamemanager.network.JsonParser;
import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.model.AppInfo;
import com.dalsanix.brothergamemanager.model.GameInfo;
import com.dalsanix.brothergamemanager.model.LatestPageData;
import com.dalsanix.brotherhousekeep.R;

class SearchResultListener implements Response.Listener<String> {

    final SearchActivity searchActivity;

    final String query;

    SearchResultListener(SearchActivity searchActivity, String query) {
        this.searchActivity = searchActivity;
        this.query = query;
    }

    public void onResponse(String response) {
        handleSearchResult(response);
    }

    public void handleSearchResult(String response) {
        // Responses for a query that no longer matches the search box, or that arrive while the
        // activity is finishing, are dropped without touching loading or the list.
        if (query.equals(searchActivity.mSearchTv.getText().toString())) {
            if (!searchActivity.isFinishing()) {
                final LatestPageData pageData = JsonParser.parse(response, LatestPageData.class);
                if (pageData != null && pageData.list != null && pageData.list.size() > 0) {
                    for (AppInfo appInfo : pageData.list) {
                        GameInfo gameInfo = AppInfo.appToGame(appInfo);
                        // Items are appended to whatever mSearchResult already holds; this method
                        // does not clear it first.
                        searchActivity.mSearchResult.add(gameInfo);
                        DownloadManager.getInstance().syncDownloadState(gameInfo);
                    }
                } else {
                    Toast.makeText(searchActivity, R.string.no_search_result, Toast.LENGTH_SHORT).show();
                    searchActivity.mShowRecommendResult = true;
                }
                searchActivity.dismissLoading();
                searchActivity.mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

}
