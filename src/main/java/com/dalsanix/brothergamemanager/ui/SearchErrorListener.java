/*
 * Handles a failed search by hiding loading and showing the error page, but only while the failed
 * query still equals the search box text and the activity is not finishing.
 */
package com.dalsanix.brothergamemanager.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SearchErrorListener implements Response.ErrorListener {

    final SearchActivity searchActivity;

    final String query;

    SearchErrorListener(SearchActivity searchActivity, String query) {
        this.searchActivity = searchActivity;
        this.query = query;
    }

    public void onErrorResponse(VolleyError volleyError) {
        if (query.equals(searchActivity.mSearchTv.getText().toString())) {
            if (!searchActivity.isFinishing()) {
                searchActivity.dismissLoading();
                searchActivity.showErrorPage();
            }
        }
    }

}
