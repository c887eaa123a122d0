/*
 * Error callback for SearchActivity's latest-page request; a failure leaves the cached view model
 * and the activity's model as they were.
 */
package com.dalsanix.brothergamemanager.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LatestPageErrorListener implements Response.ErrorListener {

    final SearchActivity searchActivity;

    LatestPageErrorListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    public void onErrorResponse(VolleyError volleyError) {

    }

}
