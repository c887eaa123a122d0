/*
 * A click handler that does nothing; it only keeps the fragment it was built for.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.view.View;

class SaveTrafficNoOpListener implements View.OnClickListener {
    final SaveTrafficFragment fragment;
    SaveTrafficNoOpListener(SaveTrafficFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
