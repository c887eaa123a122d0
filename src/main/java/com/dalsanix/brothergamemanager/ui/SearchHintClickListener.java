package com.dalsanix.brothergamemanager.ui;

import android.view.View;
import android.widget.AdapterView;

class SearchHintClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity searchActivity;

    SearchHintClickListener(SearchActivity activity) {
        searchActivity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position is the dropdown's; the dropdown may show a filtered part of mSearchHintData,
        // so the hint is read from the dropdown.
        searchActivity.mClickedChat = (String) adapterView.getItemAtPosition(position);
        searchActivity.fetchSearchData();
    }
}
