/*
 * A click handler that does nothing; it only holds the update fragment passed in.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.view.View;

class UpdateNoOpListener implements View.OnClickListener{
    final UpdateFragment fragment;
    UpdateNoOpListener(UpdateFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
    }
}
