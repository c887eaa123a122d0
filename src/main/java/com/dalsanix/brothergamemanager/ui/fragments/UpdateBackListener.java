/*
 * Turns a click into a back press on the host activity, which must be an AppCompatActivity with
 * the fragment attached.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

class UpdateBackListener
        implements View.OnClickListener {
    final UpdateFragment fragment;
    UpdateBackListener(UpdateFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        ((AppCompatActivity) fragment.getActivity()).onBackPressed();
    }
}
