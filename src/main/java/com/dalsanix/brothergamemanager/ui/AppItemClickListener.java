/*
 * Click handler for HorizontalAppItemLayout rows on the detail screen that reloads the same
 * DetailActivity with the tapped app's id.
 */
package com.dalsanix.brothergamemanager.ui;

import android.view.View;

import com.dalsanix.brothergamemanager.ui.widget.HorizontalAppItemLayout;

class AppItemClickListener implements View.OnClickListener {

    final DetailActivity detailActivity;

    AppItemClickListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    public void onClick(View view) {
        HorizontalAppItemLayout layout = (HorizontalAppItemLayout) view;
        // Nothing happens until an app has loaded (mAppInfo null) or when the tapped id matches
        // the one shown, e.g. tapping 42 while 42 is displayed.
        if (detailActivity.mAppInfo != null && detailActivity.mAppInfo.app_id != layout.appId) {
            detailActivity.fetchData(String.valueOf(layout.appId));
        }
    }

}
