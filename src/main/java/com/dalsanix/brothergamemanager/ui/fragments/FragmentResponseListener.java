/*
 * Volley success callback that hands the raw response string, with the tag given at construction,
 * to the owning fragment.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import com.android.volley.Response;

class FragmentResponseListener implements Response.Listener<String> {
    final BaseFragment fragment;
    final Object tag;

    FragmentResponseListener(BaseFragment baseFragment, Object tag) {
        this.fragment = baseFragment;
        this.tag = tag;
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        // The loading view is dismissed before onDataResponse runs, whatever that handler then
        // does with the data.
        fragment.dismissLoading();
        fragment.onDataResponse(tag, response);
    }
}
