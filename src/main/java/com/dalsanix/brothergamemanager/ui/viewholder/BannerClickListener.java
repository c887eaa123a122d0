/*
 * Opens the detail screen for the advertisement whose banner page was tapped.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

import android.view.View;

import com.dalsanix.brothergamemanager.model.AdvertisementInfo;
import com.dalsanix.brothergamemanager.ui.Navigator;

class BannerClickListener implements View.OnClickListener {

    final BannerViewHolder holder;

    BannerClickListener(BannerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the page position set by BannerAdapter.instantiateItem, and it is used as
        // an index into the holder's advertisement list.
        int pos = (Integer) v.getTag();
        int appId = ((AdvertisementInfo) holder.mAdvertiseList.get(pos)).app_id;

        Navigator.openDetail(v.getContext(), appId);
    }
}
