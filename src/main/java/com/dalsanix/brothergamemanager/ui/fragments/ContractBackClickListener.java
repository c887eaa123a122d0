/*
 * Turns a click into the host activity's back handling, the same path a back key press takes.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

class ContractBackClickListener implements View.OnClickListener {
    final ContractFragment fragment;

    ContractBackClickListener(ContractFragment contractFragment) {
        this.fragment = contractFragment;
    }

    /**
     * The fragment must still be attached to an AppCompatActivity when the click arrives, or
     * getActivity or the cast fails.
     */
    @Override
    public void onClick(View view) {
        ((AppCompatActivity) fragment.getActivity()).onBackPressed();
    }
}
