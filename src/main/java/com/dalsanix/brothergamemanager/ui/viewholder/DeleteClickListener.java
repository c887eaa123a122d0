/*
 * Delete button handler for a download row. It opens the confirmation dialog instead of deleting
 * directly.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final DownloadGameViewHolder holder;

    DeleteClickListener(DownloadGameViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.confireDelete();
    }
}
