/*
 * Handles a failed banner request by clearing the fetching flag, so the next onBind, finding the
 * list still null, requests it again.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BannerErrorListener implements Response.ErrorListener {
    final BannerViewHolder holder;

    BannerErrorListener(BannerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        holder.mFetching = false;
    }
}
