/*
 * Shows a paging banner of advertisement images inside a list row. onBind starts a request when
 * there is no list and none is in flight. The response listener stores the parsed list and calls
 * setupBanner, which attaches an adapter and starts autoplay. Autoplay posts BannerAutoPlayTask on
 * the pager each second while more than one ad exists, and onUnBind removes it. Tapping a page
 * reads its position tag and opens that ad's app detail.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

import android.content.Context;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalsanix.brothergamemanager.AppEnv;
import com.dalsanix.brothergamemanager.network.ApiRequest;
import com.dalsanix.brothergamemanager.network.RequestQueueHolder;
import com.dalsanix.brothergamemanager.network.UrlEncoder;
import com.dalsanix.brothergamemanager.model.AdvertisementInfo;
import com.dalsanix.brotherhousekeep.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class BannerViewHolder extends BaseViewHolder {

    ViewPager mViewPager;
    private CirclePageIndicator mPageIndicator;

    /**
     * Null until the first response arrives. It is shared with the listener and task classes,
     * which read and replace it.
     */
    List<AdvertisementInfo> mAdvertiseList;

    Runnable mAutoNextAdvertisementRunnable;

    /**
     * True from enqueueing a request until its response or error arrives, so repeated binds don't
     * start duplicate requests.
     */
    boolean mFetching = false;

    /**
     * One listener is shared by every banner page, and it finds the ad through the page's position
     * tag.
     */
    private View.OnClickListener mOnClickListener = new BannerClickListener(this);

    public BannerViewHolder(Context context) {
        this(View.inflate(context, R.layout.viewholder_banner, null));
    }

    public BannerViewHolder(View itemView) {
        super(itemView);

        mViewPager = (ViewPager) (itemView.findViewById(R.id.banner_view_pager));
        mPageIndicator = (CirclePageIndicator) itemView.findViewById(R.id.circle_page_indicator);
    }

    @Override
    public void onBind(Object item) {
        if (mAdvertiseList == null && !mFetching) {
            fetchData();
        }

        // Runs even when a fetch was just started, because autoPlay does nothing until the list
        // holds more than one ad.
        autoPlay();
    }

    private void fetchData() {

        String url = "https://app.gamecenter.example/api/recommend.php?pretty=1";
        ApiRequest request = new ApiRequest(url, new BannerResponseListener(this), new BannerErrorListener(this));

        // Set before the request is queued so that a bind arriving meanwhile does not start a
        // second fetch.
        mFetching = true;
        RequestQueueHolder.getInstance(itemView.getContext()).add(request);
    }

    private void autoPlay() {
        // A single advertisement needs no paging, and the null check keeps the task from being
        // created twice; removing it first keeps it posted once.
        if(mAdvertiseList!=null && mAdvertiseList.size()>1){
            if (mAutoNextAdvertisementRunnable == null) mAutoNextAdvertisementRunnable = new BannerAutoPlayTask(this);
            mViewPager.removeCallbacks(mAutoNextAdvertisementRunnable);
            mViewPager.postDelayed(mAutoNextAdvertisementRunnable, 1000L);
        }
    }

    @Override
    public void onUnBind() {

        if(mAutoNextAdvertisementRunnable!=null){
            // Stops the self-reposting task so a detached row no longer pages; the next onBind
            // restarts it.
            mViewPager.removeCallbacks(mAutoNextAdvertisementRunnable);
        }
    }

    final void setupBanner(){
        // With zero or one ad there is nothing to page through, so the indicator dots are hidden.
        if (mAdvertiseList == null || mAdvertiseList.size()<=1) {
            mPageIndicator.setVisibility(View.GONE);
        }

        if (mAdvertiseList != null && mAdvertiseList.size()>0) {
            mViewPager.setAdapter(new BannerAdapter() );
            mPageIndicator.setViewPager(mViewPager);

            autoPlay();
        }

    }

    private class BannerAdapter extends PagerAdapter{

        /**
         * Keeps up to three destroyed page views for reuse by instantiateItem.
         */
        private Pools.SimplePool<ImageView> mPool = new Pools.SimplePool<ImageView>(3);

        @Override
        public int getCount() {
            return mAdvertiseList==null?0:mAdvertiseList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mPool.acquire();
            if (imageView == null) {
                imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            container.addView(imageView);
            String url = UrlEncoder.encodeUrl(mAdvertiseList.get(position).resource_url);

            // A pooled view may still show an earlier ad, so when images are off its bitmap is
            // cleared.
            if (AppEnv.shouldLoadImages()) {
                com.bumptech.glide.Glide.with(imageView.getContext()).load(url).into(imageView);
            } else {
                imageView.setImageBitmap(null);
            }

            imageView.setTag(position);
            imageView.setOnClickListener(mOnClickListener);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching the click listener before pooling keeps a parked view from holding the
            // handler.
            container.removeView((View)object);
            ((View)object).setOnClickListener(null);
            mPool.release((ImageView)object);
        }
    }
}
