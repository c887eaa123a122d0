/*
 * Recommendation screen whose reply is shown in one RecyclerView. The parsed reply becomes a
 * RecommendData view model, and RecommendAdapter asks it for the item at each position, choosing a
 * holder by the item's runtime class. While resumed, RecommendDownloadListener is registered with
 * DownloadManager, and each resume redraws the rows at findDownloadablePositions.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsanix.brothergamemanager.network.JsonParser;
import com.dalsanix.brothergamemanager.download.DownloadListener;
import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.model.GameInfo;
import com.dalsanix.brothergamemanager.model.IntPairHolder;
import com.dalsanix.brothergamemanager.model.RecommendPageData;
import com.dalsanix.brothergamemanager.ui.viewholder.BannerViewHolder;
import com.dalsanix.brothergamemanager.ui.viewholder.BaseViewHolder;
import com.dalsanix.brothergamemanager.ui.viewholder.HorizontalAppsViewHolder;
import com.dalsanix.brothergamemanager.ui.viewholder.TitleViewHolder;
import com.dalsanix.brothergamemanager.ui.viewholder.VerticalAppViewHolder;
import com.dalsanix.brotherhousekeep.R;

import java.util.List;

/**
 * Recommendation page built from a single index_all request. RecommendData decides the row
 * layout.
 */
public class RecommendFragment extends BaseFragment {

    /**
     * Null until the first reply, and the adapter then reports zero rows; each reply replaces it
     * whole.
     */
    RecommendData mViewModel;
    /**
     * Built once per fragment, so the same instance is added in onResume and removed in onStop.
     */
    private DownloadListener downloadListener = new RecommendDownloadListener(this);

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.recommend_fragment, container, false);
        super.initView(res);

        setupView();
        return res;
    }

    private void setupView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(new RecommendAdapter());
    }

    @Override
    protected String getApiUrl() {
        return "https://app.gamehub.example/api/app/index_all";
    }

    @Override
    public void onResume() {
        super.onResume();

        DownloadManager.getInstance().addDownloadListener(downloadListener);
        if (mViewModel != null) {
            // Redraws only the positions the view model reports, one notifyItemChanged for each;
            // an empty array redraws nothing.
            final int[] downloadables = mViewModel.findDownloadablePositions();
            if (downloadables.length > 0) {
                for (final int pos : downloadables) {
                    mRecyclerView.getAdapter().notifyItemChanged(pos);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DownloadManager.getInstance().removeDownloadListener(downloadListener);
    }

    @Override
    protected void onDataResponse(Object context, String json) {
        // Whatever the parse returns, null included, goes to RecommendData.fromPageData; this
        // handler itself neither shows an error page nor touches the loading view.
        final RecommendPageData data = JsonParser.parse(json, RecommendPageData.class);
        mViewModel = RecommendData.fromPageData(data);
        // The whole list is redrawn because both the row count and the row types can change with
        // new data.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private class RecommendAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private static final int VIEW_TYPE_BANNER = 0;
        private static final int VIEW_TYPE_TITLE = 1;
        private static final int VIEW_TYPE_HORIZONTALGAME = 2;
        private static final int VIEW_TYPE_VERTICALAGAME = 3;

        @Override
        public int getItemViewType(int position) {
            final Object dataItem = mViewModel.getItem(position);
            return dataItem instanceof IntPairHolder ? VIEW_TYPE_TITLE
                    : dataItem instanceof List ? VIEW_TYPE_HORIZONTALGAME
                            : dataItem instanceof GameInfo ? VIEW_TYPE_VERTICALAGAME
                                    : VIEW_TYPE_BANNER;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each view type maps to one holder class; the only type left at the end,
            // VIEW_TYPE_VERTICALAGAME, gets VerticalAppViewHolder.
            return viewType == VIEW_TYPE_BANNER ? new BannerViewHolder(parent.getContext())
                    : viewType == VIEW_TYPE_TITLE ? new TitleViewHolder(parent.getContext())
                            : viewType == VIEW_TYPE_HORIZONTALGAME
                                    ? new HorizontalAppsViewHolder(parent.getContext())
                                    : new VerticalAppViewHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            final Object dataItem = mViewModel.getItem(position);
            // The holder gets the same untyped item that chose its view type, so each holder
            // receives the class it was picked for.
            holder.onBind(dataItem);
        }

        @Override
        public void onViewRecycled(BaseViewHolder holder) {
            // Pairs each onBind with onUnBind when a row view is recycled.
            holder.onUnBind();
        }

        @Override
        public int getItemCount() {
            // getItemViewType and onBindViewHolder run only for positions below this count, so
            // they are reached only once mViewModel is set.
            return mViewModel == null ? 0 : mViewModel.getItemCount();
        }
    }
}
