/*
 * Opens the detail screen for the app bound to the row. It reads the holder's mAppId at click
 * time, so it follows the latest onBind.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

import android.view.View;

import com.dalsanix.brothergamemanager.ui.Navigator;

class VerticalAppClickListener implements View.OnClickListener {
    final VerticalAppViewHolder holder;

    VerticalAppClickListener(VerticalAppViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        //do open detail page
        Navigator.openDetail(v.getContext(), holder.mAppId);
    }
}
