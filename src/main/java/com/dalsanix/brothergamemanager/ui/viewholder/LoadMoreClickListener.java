/*
 * Retry button handler of the footer. It shows the spinner first, then asks the load-more
 * listener, if one is set, to load more.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final FooterLoadingViewHolder holder;

    LoadMoreClickListener(FooterLoadingViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.showLoading();
        if(holder.mOnLoadMoreListener!=null) holder.mOnLoadMoreListener.onLoadMore();
    }
}
