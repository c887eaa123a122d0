/*
 * Self-reposting task that steps the banner pager forward one page each second.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

class BannerAutoPlayTask implements Runnable {

    final BannerViewHolder holder;

    BannerAutoPlayTask(BannerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // The modulo wraps the last page back to the first. For example, with 3 ads, page 2 goes
        // to page 0.
        int pos = (holder.mViewPager.getCurrentItem() + 1) % holder.mAdvertiseList.size();
        holder.mViewPager.setCurrentItem(pos);

        holder.mViewPager.postDelayed(holder.mAutoNextAdvertisementRunnable, 1000L);
    }
}
