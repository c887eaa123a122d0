/*
 * Volley error callback that passes the failure to BaseFragment.onError along with the tag given
 * at construction, so the fragment can tell which request failed.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FragmentErrorListener implements Response.ErrorListener {
    final BaseFragment fragment;
    final Object tag;

    FragmentErrorListener(BaseFragment baseFragment, Object tag) {
        this.fragment = baseFragment;
        this.tag = tag;
    }

    @Override
    public void onErrorResponse(VolleyError err) {
        fragment.onError(tag, err);
    }
}
