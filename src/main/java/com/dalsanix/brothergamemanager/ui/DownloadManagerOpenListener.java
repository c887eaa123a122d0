/*
 * Main-screen click handler that opens DownloadManagerActivity through Navigator, started from the
 * clicked view's context.
 */
package com.dalsanix.brothergamemanager.ui;

import android.view.View;

class DownloadManagerOpenListener implements View.OnClickListener {

    final MainActivity mainActivity;

    DownloadManagerOpenListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onClick(View view) {
        Navigator.openDownloadManager(view.getContext());
    }

}
