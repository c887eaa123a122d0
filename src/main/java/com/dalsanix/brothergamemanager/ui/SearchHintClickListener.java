package com.dalsanix.brothergamemanager.ui;

import android.view.View;
import android.widget.AdapterView;

class SearchHintClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity searchActivity;

    SearchHintClickListener(SearchActivity activity) {
        searchActivity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Index i is the dropdown position and indexes mSearchHintData, because that list backs
        // the hint adapter.
        searchActivity.mClickedChat = searchActivity.mSearchHintData.get(i);
        searchActivity.fetchSearchData();
    }
}
