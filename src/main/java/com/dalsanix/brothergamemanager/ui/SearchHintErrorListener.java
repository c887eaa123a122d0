/*
 * Error callback for autocomplete hint requests; a failure leaves the current hint list and
 * dropdown as they were.
 */
package com.dalsanix.brothergamemanager.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SearchHintErrorListener implements Response.ErrorListener {

    final SearchHintFetcher hintFetcher;

    SearchHintErrorListener(SearchHintFetcher hintFetcher) {
        this.hintFetcher = hintFetcher;
    }

    public void onErrorResponse(VolleyError volleyError) {

    }

}
