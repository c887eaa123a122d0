/*
 * Opens the detail screen for the app item that was tapped, taking the app id from the clicked
 * HorizontalAppItemLayout, so it only suits views of that type.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

import android.view.View;

import com.dalsanix.brothergamemanager.ui.Navigator;
import com.dalsanix.brothergamemanager.ui.widget.HorizontalAppItemLayout;

class HorizontalAppClickListener implements View.OnClickListener {
    final HorizontalAppsViewHolder holder;

    HorizontalAppClickListener(HorizontalAppsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        HorizontalAppItemLayout appItemLayout = (HorizontalAppItemLayout)v;
        Navigator.openDetail(appItemLayout.getContext(), appItemLayout.appId);
    }
}
