/*
 * Runs ErrorView's retry listener, then hides the panel.
 */
package com.dalsanix.brothergamemanager.ui.widget;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ErrorView errorView;

    RetryClickListener(ErrorView errorView) {
        this.errorView = errorView;
    }

    @Override
    public void onClick(View v) {
        // With no retry listener set, the click does nothing and the panel stays visible.
        if (errorView.mOnRetryListener != null) {
            errorView.mOnRetryListener.onRetry();
            errorView.setVisibility(View.GONE);
        }
    }
}
