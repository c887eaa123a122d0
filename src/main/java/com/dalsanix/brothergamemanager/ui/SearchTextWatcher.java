/*
 * Watches the search box. It records the text before and after each edit on SearchActivity, shows
 * or hides the clear button by alpha, and debounces hint requests through mSearchHintRunnable.
 */
package com.dalsanix.brothergamemanager.ui;

import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final SearchActivity searchActivity;

    SearchTextWatcher(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        searchActivity.mBeforeChangeChat = s.toString();
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void afterTextChanged(Editable s) {
        searchActivity.mAfterChangeChat = s.toString();

        if (searchActivity.mAfterChangeChat.equals("")) {
            ViewCompat.setAlpha(searchActivity.mClearBtn, 0);
        } else {
            ViewCompat.setAlpha(searchActivity.mClearBtn, 1);
        }

        // Removing the pending callback before reposting means rapid typing, e.g. keys 300 ms
        // apart, sends one request 1000 ms after the last key; unchanged text or text equal to
        // mClickedChat schedules nothing.
        if (!searchActivity.mAfterChangeChat.equals(searchActivity.mBeforeChangeChat) && !searchActivity.mAfterChangeChat.equals(searchActivity.mClickedChat)) {
            searchActivity.mRecyclerView.removeCallbacks(searchActivity.mSearchHintRunnable);
            searchActivity.mRecyclerView.postDelayed(searchActivity.mSearchHintRunnable, 1000);
        }
    }

}
