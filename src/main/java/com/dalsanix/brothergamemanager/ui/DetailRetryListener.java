/*
 * Retry hook for the detail error view that calls fetchData on the activity with the app id
 * captured by its DetailErrorListener.
 */
package com.dalsanix.brothergamemanager.ui;

import com.dalsanix.brothergamemanager.ui.widget.ErrorView;

class DetailRetryListener implements ErrorView.OnRetryListener {

    final DetailErrorListener errorListener;

    DetailRetryListener(DetailErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void onRetry() {
        errorListener.detailActivity.fetchData(errorListener.appId);
    }

}
