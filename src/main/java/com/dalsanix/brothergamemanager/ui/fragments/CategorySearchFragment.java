/*
 * Reuses the latest-updates list for a single category search. The mCpy value passed to
 * newInstance is kept in the arguments, read back in onCreate, and built into the URL by
 * SearchUrlBuilder with a page size of 20 and the current page. Download count updates go to the
 * hosting CategoryActivity.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.os.Bundle;

import com.dalsanix.brothergamemanager.network.SearchUrlBuilder;
import com.dalsanix.brothergamemanager.ui.CategoryActivity;

public class CategorySearchFragment extends LatestFragment {

    public static final String EXTRA_CPY = "extra_cpy";
    private String mCpy;

    public static CategorySearchFragment newInstance(String cpy) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CPY, cpy);
        CategorySearchFragment fragment = new CategorySearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive fragment recreation, so mCpy is restored from them here.
        mCpy = getArguments().getString(EXTRA_CPY);
    }

    @Override
    protected String getApiUrl() {
        return SearchUrlBuilder.build(mCpy, 20, mCurrentPage);
    }

    @Override
    protected void updateDownloadNum() {
        // The host must be a CategoryActivity, or this cast throws.
        CategoryActivity activity = (CategoryActivity) getActivity();
        // Skips the update when the activity is gone or finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.updateDownloadNum();
        }
    }
}
