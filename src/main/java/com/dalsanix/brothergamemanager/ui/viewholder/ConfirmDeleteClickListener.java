/*
 * OK button of the delete confirmation dialog. It deletes the holder's game through
 * DownloadManager and then closes the dialog.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

import android.app.Dialog;
import android.view.View;

import com.dalsanix.brothergamemanager.download.DownloadManager;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final DownloadGameViewHolder holder;
    final Dialog dialog;

    ConfirmDeleteClickListener(DownloadGameViewHolder holder, Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // mGameInfo is read when the button is pressed, so it is whatever game the holder is bound
        // to at that moment.
        DownloadManager.getInstance().delete(holder.mGameInfo);

        dialog.dismiss();
    }
}
