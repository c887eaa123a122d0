/*
 * Runs a search for any editor action from the keyword field. Returning true marks the action as
 * handled.
 */
package com.dalsanix.brothergamemanager.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity searchActivity;

    SearchEditorActionListener(SearchActivity activity) {
        searchActivity = activity;
    }

    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        searchActivity.fetchSearchData();
        return true;
    }
}
