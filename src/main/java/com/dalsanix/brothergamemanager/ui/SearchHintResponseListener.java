/*
 * Turns an autocomplete reply into the search box dropdown: parsed hint titles replace
 * mSearchHintData, then a fresh ArrayAdapter is bound and the dropdown shown.
 */
package com.dalsanix.brothergamemanager.ui;

import android.os.Build;
import android.widget.ArrayAdapter;

import com.android.volley.Response;
import com.dalsanix.brothergamemanager.network.JsonParser;

import java.util.List;

class SearchHintResponseListener implements Response.Listener<String> {

    final SearchHintFetcher hintFetcher;

    final String query;

    SearchHintResponseListener(SearchHintFetcher hintFetcher, String query) {
        this.hintFetcher = hintFetcher;
        this.query = query;
    }

    public void onResponse(String response) {
        applyHints(response);
    }

    public void applyHints(String response) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices skip it and rely
        // on the isFinishing check below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !hintFetcher.searchActivity.isDestroyed()) {
            // Replies for text that has since changed are dropped, e.g. a reply for "ma" arriving
            // after the box reads "mar".
            if (!hintFetcher.searchActivity.isFinishing() && query.equals(hintFetcher.searchActivity.mAfterChangeChat)) {
                List<SearchActivity.SearchHintInfo> hintInfoList = JsonParser.parseList(response, SearchActivity.SearchHintInfo.class);
                // The old hints are cleared even when parsing yields null, so an unparsable reply
                // opens an empty dropdown.
                hintFetcher.searchActivity.mSearchHintData.clear();
                if (hintInfoList != null) {
                    for (SearchActivity.SearchHintInfo hintInfo : hintInfoList) {
                        hintFetcher.searchActivity.mSearchHintData.add(hintInfo.app_title);
                    }
                }

                hintFetcher.searchActivity.mHintAdapter = new ArrayAdapter<String>(hintFetcher.searchActivity, android.R.layout.simple_dropdown_item_1line, hintFetcher.searchActivity.mSearchHintData);
                hintFetcher.searchActivity.mSearchTv.setAdapter(hintFetcher.searchActivity.mHintAdapter);
                hintFetcher.searchActivity.mSearchTv.showDropDown();
            }
        }
    }

}
