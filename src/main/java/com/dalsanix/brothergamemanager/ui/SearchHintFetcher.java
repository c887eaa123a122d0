/*
 * Runnable, posted with a delay by SearchTextWatcher, that requests autocomplete hints for the
 * current search text and passes that text to SearchHintResponseListener.
 */
package com.dalsanix.brothergamemanager.ui;

import android.text.TextUtils;

import com.dalsanix.brothergamemanager.network.ApiRequest;
import com.dalsanix.brothergamemanager.network.RequestQueueHolder;
import com.dalsanix.brothergamemanager.network.UrlEncoder;

class SearchHintFetcher implements Runnable {

    final SearchActivity searchActivity;

    SearchHintFetcher(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    public void run() {
        String hint = searchActivity.mAfterChangeChat;
        // No request is queued when the text is empty or equals mClickedChat; the text is
        // URL-encoded before it is appended to the query.
        if (!TextUtils.isEmpty(hint) && !hint.equals(searchActivity.mClickedChat)) {
            String url = "https://app.gamestore.example/api/app/search_list?act=auto&q=" + UrlEncoder.encode(hint);
            ApiRequest request = new ApiRequest(url, new SearchHintResponseListener(this, hint), new SearchHintErrorListener(this));
            RequestQueueHolder.getInstance(searchActivity).add(request);
        }
    }

}
