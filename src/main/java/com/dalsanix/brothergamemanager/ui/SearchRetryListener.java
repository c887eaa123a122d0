/*
 * Retry hook for the search error view that reruns SearchActivity.fetchSearchData; unlike the
 * detail retry, it captures no query of its own.
 */
package com.dalsanix.brothergamemanager.ui;

import com.dalsanix.brothergamemanager.ui.widget.ErrorView;

class SearchRetryListener implements ErrorView.OnRetryListener {

    final SearchActivity searchActivity;

    SearchRetryListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    public void onRetry() {
        searchActivity.fetchSearchData();
    }

}
