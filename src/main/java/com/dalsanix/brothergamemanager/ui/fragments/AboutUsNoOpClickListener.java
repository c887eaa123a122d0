/*
 * Click handler whose onClick does nothing, so the view it is set on takes taps without any
 * effect.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.view.View;

class AboutUsNoOpClickListener implements View.OnClickListener {
    final AboutUsFragment aboutUsFragment;

    AboutUsNoOpClickListener(AboutUsFragment aboutUsFragment) {
        this.aboutUsFragment = aboutUsFragment;
    }

    @Override
    public void onClick(View view) {

    }
}
