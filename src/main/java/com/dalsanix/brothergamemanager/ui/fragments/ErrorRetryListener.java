/*
 * Retry handler for an ErrorView: each retry tap calls the owning BaseFragment's fetchData again,
 * using its usual request path.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import com.dalsanix.brothergamemanager.ui.widget.ErrorView;

class ErrorRetryListener implements ErrorView.OnRetryListener {
    final BaseFragment fragment;

    ErrorRetryListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public void onRetry() {
        fragment.fetchData();
    }
}
