/*
 * Receives the banner request body, parses it into the holder's advertisement list and builds the
 * pager from it.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

import com.android.volley.Response;
import com.dalsanix.brothergamemanager.network.JsonParser;
import com.dalsanix.brothergamemanager.model.AdvertisementInfo;

class BannerResponseListener implements Response.Listener<String> {

    final BannerViewHolder holder;
    BannerResponseListener(BannerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(String response) {

        applyAdvertisements(response);
    }


    public void applyAdvertisements(String response){
        // Clearing the flag and replacing the list before setupBanner lets the adapter and
        // autoplay see the new data.
        holder.mFetching = false;
        holder.mAdvertiseList = JsonParser.parseList(response, AdvertisementInfo.class);

        holder.setupBanner();
    }

}
