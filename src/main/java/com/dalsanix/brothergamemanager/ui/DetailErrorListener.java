/*
 * Handles a failed detail request by hiding the loading indicator and showing an error view whose
 * retry repeats the request for the same app id.
 */
package com.dalsanix.brothergamemanager.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalsanix.brothergamemanager.ui.widget.ErrorView;

class DetailErrorListener implements Response.ErrorListener {

    final DetailActivity detailActivity;

    final String appId;

    DetailErrorListener(DetailActivity detailActivity, String appId) {
        this.detailActivity = detailActivity;
        this.appId = appId;
    }

    public void onErrorResponse(VolleyError volleyError) {
        detailActivity.dismissLoading();
        // The ErrorView is inflated from mViewStub only on the first failure, because a ViewStub
        // can be inflated only once; later failures reuse it through show().
        if (detailActivity.mErrorView != null) {
            detailActivity.mErrorView.show();
        } else {
            detailActivity.mErrorView = (ErrorView) detailActivity.mViewStub.inflate();
            // The retry listener is attached once, at inflation, and carries this listener's
            // appId.
            detailActivity.mErrorView.setOnRetryListener(new DetailRetryListener(this));
        }
    }

}
