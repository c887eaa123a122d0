/*
 * Cancel button of the delete confirmation dialog. It only dismisses the dialog and leaves the
 * download untouched.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

import android.app.Dialog;
import android.view.View;

class CancelDeleteClickListener implements View.OnClickListener {
    final DownloadGameViewHolder holder;
    final Dialog dialog;

    CancelDeleteClickListener(DownloadGameViewHolder holder, Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
