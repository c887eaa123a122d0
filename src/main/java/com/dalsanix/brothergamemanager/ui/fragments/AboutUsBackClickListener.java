/*
 * Turns a click into the host activity's back handling, the same path a back key press takes.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

class AboutUsBackClickListener implements View.OnClickListener {
    final AboutUsFragment aboutUsFragment;

    AboutUsBackClickListener(AboutUsFragment aboutUsFragment) {
        this.aboutUsFragment = aboutUsFragment;
    }

    /**
     * The fragment must still be attached to an AppCompatActivity when the click arrives, or
     * getActivity or the cast fails.
     */
    @Override
    public void onClick(View view) {
        ((AppCompatActivity) aboutUsFragment.getActivity()).onBackPressed();
    }
}
