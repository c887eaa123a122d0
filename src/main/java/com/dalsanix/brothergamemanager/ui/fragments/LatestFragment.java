/*
 * Shows a paged list of recent apps, loading 20 per page and asking for the next page when
 * scrolling gets within three rows of the end. Pages collect in a PageDataHolder whose items are
 * either a List, shown as a horizontal row, or a single app, shown as a vertical row. An extra
 * footer row at the end shows loading, error or no-more-data. mCurrentPage chooses between the
 * full-screen loading and error views on page 1 and the footer on later pages. Between resume and
 * stop the page listens for download changes, and on resume it rebinds the rows of downloadable
 * items.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.dalsanix.brothergamemanager.network.JsonParser;
import com.dalsanix.brothergamemanager.download.DownloadListener;
import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.model.LatestPageData;
import com.dalsanix.brothergamemanager.ui.viewholder.BaseViewHolder;
import com.dalsanix.brothergamemanager.ui.viewholder.FooterLoadingViewHolder;
import com.dalsanix.brothergamemanager.ui.viewholder.HorizontalAppsViewHolder;
import com.dalsanix.brothergamemanager.ui.viewholder.VerticalAppViewHolder;
import com.dalsanix.brotherhousekeep.R;

import java.util.List;

/**
 * 最新更新tab页内容
 */
public class LatestFragment extends BaseFragment {

    /**
     * Null until the first non-empty page arrives; the adapter reports no rows while it is null.
     */
    PageDataHolder mViewModel;
    /**
     * Set when a page comes back empty or a first page has fewer than 20 items; it stops the
     * scroll listener from asking for more.
     */
    boolean mNoMoreData = false;
    /**
     * True once the footer row has been inserted; from then on the adapter counts one row more
     * than the holder and treats the last position as the footer.
     */
    private boolean mFooterLoadingViewAdded = false;

    boolean mErrorOccured = false;

    /**
     * Registered on resume and removed on stop, so download events reach this page only between
     * those calls.
     */
    private DownloadListener mDownloadListener = new LatestDownloadListener(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.latest_fragment, container, false);
        super.initView(root);
        setupView();

        return root;
    }


    private void setupView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Example: with 40 rows, the next page is requested once row 37 or later is
                // visible (40 - 3 = 37).
                int lastCompletelyVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                int adapterCount = linearLayoutManager.getItemCount();

                // This fires on every scroll step; mIsLoading, set by showLoading, blocks
                // duplicate requests meanwhile.
                if (!mIsLoading && !mNoMoreData && lastCompletelyVisiblePosition >= (adapterCount - 3)) {
                    //加载下一页数据
                    fetchData();
                }
            }
        });

        mRecyclerView.setAdapter(new LatestAdapter());

    }

    @Override
    protected String getApiUrl() {
        // The page number comes from mCurrentPage, which onDataResponse advances after every
        // response, empty or not.
        return "https://app.gamehub.example/api/app?target=new_list&page_size=20&p=" + mCurrentPage;
    }

    @Override
    protected void onDataResponse(Object context, String responseString) {
        // Advanced before parsing, so after any first response a later failure goes to the footer
        // rather than the full error page.
        mCurrentPage++;
        LatestPageData pageData = JsonParser.parse(responseString, LatestPageData.class);
        if (pageData == null || pageData.list == null || pageData.list.size() == 0) {
            //没有更多数据
            mNoMoreData = true;
            // Rebinds the last row; when the footer is present it now shows the no-more-data
            // state.
            mRecyclerView.getAdapter().notifyItemChanged(mRecyclerView.getAdapter().getItemCount() - 1);
            return;
        }

        // First page: the holder is built from it and the whole list redrawn. Later pages are
        // appended, and only the new range is inserted.
        if (mViewModel == null) {
            mViewModel = PageDataHolder.fromPageData(pageData);
            mRecyclerView.getAdapter().notifyDataSetChanged();
            if (pageData.list.size() < 20) {    //这里如果数返回20则可能还会有数据
                // A short first page means there is no second page, so the footer is added at once
                // to say so.
                mNoMoreData = true;
                showFootView();
            }
            dismissLoading();
        } else {
            // The row count before appending is where the new rows start. Example: 20 held and 18
            // appended gives an insert of 18 at position 20, ahead of any footer.
            int originPosition = mViewModel.getItemCount();
            int numAppended = mViewModel.appendPageData(pageData);

            mRecyclerView.getAdapter().notifyItemRangeInserted(originPosition, numAppended);
            dismissLoading();
        }
    }

    @Override
    protected void onError(Object context, VolleyError error) {
        mErrorOccured = true;
        dismissLoading();
        // On page 1 nothing is listed yet, so the full error page is shown; later failures keep
        // the list and switch the footer to its error state.
        if (mCurrentPage == 1) {
            showErrorPage();
        } else {
            showFootView();
        }
    }

    @Override
    public void showLoading() {
        // Set here as well because only the page-1 branch calls the base method, which also sets
        // it.
        mIsLoading = true;
        if (mCurrentPage == 1) {
            super.showLoading();
        } else {
            showLoadingMore();
        }
    }

    private void showLoadingMore() {
        // Adds the footer row once; it shows loading while neither no-more-data nor error is set.
        if (!mFooterLoadingViewAdded) {
            mRecyclerView.getAdapter().notifyItemInserted(mRecyclerView.getAdapter().getItemCount());
            mFooterLoadingViewAdded = true;
        }
    }

    private void showFootView() {
        if (!mFooterLoadingViewAdded) {
            mRecyclerView.getAdapter().notifyItemInserted(mRecyclerView.getAdapter().getItemCount());
            mFooterLoadingViewAdded = true;
        } else {
            // The footer already exists, so rebinding the last row makes it show the latest state.
            mRecyclerView.getAdapter().notifyItemChanged(mRecyclerView.getAdapter().getItemCount() - 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DownloadManager.getInstance().addDownloadListener(mDownloadListener);
        if (mViewModel != null) {
            // Rows for downloadable items are redrawn because their download state may have
            // changed while the page was paused.
            int[] positions = mViewModel.findDownloadablePositions();
            if (positions.length > 0) {
                for (int position : positions) {
                    mRecyclerView.getAdapter().notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DownloadManager.getInstance().removeDownloadListener(mDownloadListener);
    }

    /**
     * 更新下载数量，子类可重写
     */
    protected void updateDownloadNum() {
    }

    class LatestAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        final LatestFragment fragment = LatestFragment.this;

        private static final int VIEW_TYPE_HORIZONTALGAME = 0;
        private static final int VIEW_TYPE_VERTICALAGAME = 1;
        private static final int VIEW_TYPE_LOADING = 2;

        @Override
        public int getItemViewType(int position) {
            // When added, the footer is always the last position; other rows take their type from
            // whether the holder item is a List.
            return mFooterLoadingViewAdded && (position == (getItemCount() - 1)) ? VIEW_TYPE_LOADING :
                    mViewModel.getItem(position) instanceof List ? VIEW_TYPE_HORIZONTALGAME : VIEW_TYPE_VERTICALAGAME;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == VIEW_TYPE_HORIZONTALGAME ?
                    new HorizontalAppsViewHolder(parent.getContext()) :
                    viewType == VIEW_TYPE_LOADING ? new FooterLoadingViewHolder(parent.getContext(), new LatestLoadMoreListener(this)) :
                            new VerticalAppViewHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (mFooterLoadingViewAdded && (position == (getItemCount() - 1))) {
                // No-more-data takes priority over the error.
                holder.onBind(mNoMoreData ? FooterLoadingViewHolder.STATE_NOMOREDATA
                        : mErrorOccured ? FooterLoadingViewHolder.STATE_ERROR : FooterLoadingViewHolder.STATE_LOADING);
            } else {
                holder.onBind(mViewModel.getItem(position));
            }
        }


        @Override
        public void onViewRecycled(BaseViewHolder holder) {
            holder.onUnBind();
        }

        @Override
        public int getItemCount() {
            // Example: 20 holder items plus the footer gives 21 rows; with no holder yet the count
            // is 0 even if the footer flag is set.
            int loading = mFooterLoadingViewAdded ? 1 : 0;
            return mViewModel != null ? mViewModel.getItemCount() + loading : 0;
        }
    }
}
