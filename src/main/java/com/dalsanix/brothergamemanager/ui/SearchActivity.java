/*
 * Search screen. Before any query it shows a recommended list from a shared cached page model,
 * headed by a title row. After a query it shows only search results, all as vertical game rows.
 * The mShowRecommendResult flag decides which source the adapter reads; fetchSearchData clears it
 * and queues a request whose listeners get the query text. Recommendations are requested again
 * when the cache is older than an hour. Download callbacks arrive between onResume and onStop, and
 * each resume rebinds rows whose download state changed.
 */
package com.dalsanix.brothergamemanager.ui;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

import com.dalsanix.brothergamemanager.download.DownloadListener;
import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.model.DonotStrip;
import com.dalsanix.brothergamemanager.model.GameInfo;
import com.dalsanix.brothergamemanager.model.IntPairHolder;
import com.dalsanix.brothergamemanager.network.ApiRequest;
import com.dalsanix.brothergamemanager.network.RequestQueueHolder;
import com.dalsanix.brothergamemanager.network.UrlEncoder;
import com.dalsanix.brothergamemanager.ui.fragments.PageDataHolder;
import com.dalsanix.brothergamemanager.ui.viewholder.BaseViewHolder;
import com.dalsanix.brothergamemanager.ui.viewholder.HorizontalAppsViewHolder;
import com.dalsanix.brothergamemanager.ui.viewholder.TitleViewHolder;
import com.dalsanix.brothergamemanager.ui.viewholder.VerticalAppViewHolder;
import com.dalsanix.brothergamemanager.ui.widget.ErrorView;
import com.dalsanix.brotherhousekeep.R;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Title row shown at adapter position 0 in recommend mode.
     */
    private IntPairHolder mRecommendTitle = IntPairHolder.of(R.string.recommend_search_title, R.drawable.recommend_search_icon);
    /**
     * Chooses recommend or result mode for the adapter and onResume. fetchSearchData sets it
     * false.
     */
    boolean mShowRecommendResult = true;
    RecyclerView mRecyclerView;
    PageDataHolder mViewModel;
    AutoCompleteTextView mSearchTv;
    View mClearBtn;
    /**
     * Backing list handed to mHintAdapter.
     */
    List<String> mSearchHintData = new ArrayList<>();
    ArrayAdapter<String> mHintAdapter = null;
    String mBeforeChangeChat;
    String mAfterChangeChat;
    String mClickedChat;
    private boolean mIsLoading = false;
    List<GameInfo> mSearchResult = new ArrayList<>();
    protected ErrorView mErrorView;
    protected ViewStub mViewStub;
    protected ProgressBar mLoadingView;
    private View mSearchBtn;
    /**
     * Removed from mRecyclerView's queue on finish and on destroy.
     */
    Runnable mSearchHintRunnable = new SearchHintFetcher(this);
    private DownloadListener mDownloadListener = new SearchDownloadListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // 3600000 ms is one hour. When the cache is older than that, fresh recommendations are
        // requested, but the cached model is still used right away.
        if (System.currentTimeMillis() - LatestDataCache.cacheTime > 3600000) {
            fetchRecommendData();
        }
        // onResume reads this field, while the adapter reads LatestDataCache.viewModel directly.
        mViewModel = LatestDataCache.viewModel;
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mViewModel != null) {
            int[] positions = mViewModel.findDownloadablePositions();
            if (positions.length > 0 && mShowRecommendResult) {
                for (int position : positions) {
                    // Row 0 is the title, so the adapter position is the model position plus one.
                    // For example, model item 2 is row 3.
                    mRecyclerView.getAdapter().notifyItemChanged(position + 1);
                }
            }
        }
        if (mSearchResult.size() > 0) {
            for (int i = 0; i < mSearchResult.size(); i++) {
                // syncDownloadState runs first for every result, even in recommend mode. Only in
                // result mode is the row redrawn, since there the adapter position equals the list
                // index.
                if (DownloadManager.getInstance().syncDownloadState(mSearchResult.get(i)) && !mShowRecommendResult) {
                    mRecyclerView.getAdapter().notifyItemChanged(i);
                }
            }
        }
        DownloadManager.getInstance().addDownloadListener(mDownloadListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DownloadManager.getInstance().removeDownloadListener(mDownloadListener);
    }

    private void setupViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        mLoadingView = (ProgressBar) findViewById(R.id.loading_view);
        mViewStub = (ViewStub) findViewById(R.id.error_page);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new SearchItemAnimator(this));
        mRecyclerView.setAdapter(new SearchAdapter());
        mSearchTv = (AutoCompleteTextView) findViewById(R.id.search_keyword);
        // A threshold of 1 lets hints appear after one typed character.
        mSearchTv.setThreshold(1);
        // The dropdown sizes to its entries.
        mSearchTv.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mSearchTv.addTextChangedListener(new SearchTextWatcher(this));
        mSearchTv.setOnItemClickListener(new SearchHintClickListener(this));
        mSearchTv.setOnEditorActionListener(new SearchEditorActionListener(this));
        mHintAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, mSearchHintData);
        mSearchTv.setAdapter(mHintAdapter);
        mClearBtn = findViewById(R.id.clean_btn);
        mClearBtn.setOnClickListener(this);
        // The clear button starts fully transparent while keeping its place in the layout.
        ViewCompat.setAlpha(mClearBtn, 0.0f);
        mSearchBtn = findViewById(R.id.search_btn);
        mSearchBtn.setOnClickListener(this);
        // The spinner stays hidden until showLoading is called.
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        mRecyclerView.removeCallbacks(mSearchHintRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRecyclerView.removeCallbacks(mSearchHintRunnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.clean_btn:
                // Empties the query. fetchSearchData ignores empty text, so no search starts.
                mSearchTv.setText("");
                break;
            case R.id.search_btn:
                fetchSearchData();
                break;
        }
    }

    private class SearchAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private static final int VIEWTYPE_TITLE = 0;
        private static final int VIEWTYPE_HORIZONTAL_GAME = 1;
        private static final int VIEWTYPE_VERTICAL_GAME = 2;

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEWTYPE_TITLE) {
                return new TitleViewHolder(parent.getContext());
            }

            if (viewType == VIEWTYPE_HORIZONTAL_GAME) {
                return new HorizontalAppsViewHolder(parent.getContext());
            }

            if (viewType == VIEWTYPE_VERTICAL_GAME) {
                return new VerticalAppViewHolder(parent.getContext());
            }
            // getItemViewType only yields the three types above.
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // In recommend mode, position 0 is the title and position p maps to model item p-1. A
            // GameInfo item becomes a vertical row; any other item becomes a horizontal row of
            // apps.
            if (mShowRecommendResult) {
                if (position == 0) {
                    return VIEWTYPE_TITLE;
                } else if (LatestDataCache.viewModel.getItem(position - 1) instanceof GameInfo) {
                    return VIEWTYPE_VERTICAL_GAME;
                } else {
                    return VIEWTYPE_HORIZONTAL_GAME;
                }
            } else {
                return VIEWTYPE_VERTICAL_GAME; //all game info is vertical(搜索结果)
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (mShowRecommendResult) {
                if (position == 0) {
                    holder.onBind(mRecommendTitle);
                } else {
                    holder.onBind(LatestDataCache.viewModel.getItem(position - 1));
                }
            } else {
                // In result mode, the position indexes mSearchResult directly, with no title row.
                holder.onBind(mSearchResult.get(position));
            }
        }

        @Override
        public int getItemCount() {
            if (mShowRecommendResult) {
                int itemCount = LatestDataCache.viewModel == null ? 0 : LatestDataCache.viewModel.getItemCount();
                // A missing or empty model gives 0 rows rather than a lone title. For example, 5
                // model items give 6 rows.
                return itemCount == 0 ? 0 : itemCount + 1;
            } else {
                return mSearchResult.size();
            }
        }
    }

    static class SearchHintInfo implements DonotStrip {
        public String app_down;
        public String app_id;
        public String app_title;
    }

    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        // The flag is set even when no spinner view was found.
        mIsLoading = true;
    }

    private void fetchRecommendData() {
        // Both listeners receive this activity so they can fill the recommend list or report
        // failure.
        ApiRequest request = new ApiRequest("https://app.storefront.example/api/app?target=st_list", new LatestPageResponseListener(this), new LatestPageErrorListener(this));
        RequestQueueHolder.getInstance(this).add(request);
    }

    public void dismissLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        mIsLoading = false;
    }

    /**
     * A ViewStub can be inflated only once, so the first call inflates the error view and sets its
     * retry listener. Later calls only show it.
     */
    public void showErrorPage() {
        if (mErrorView != null) {
            mErrorView.show();
        } else {
            mErrorView = (ErrorView) mViewStub.inflate();
            mErrorView.setOnRetryListener(new SearchRetryListener(this));
        }
    }

    /**
     * Does nothing for empty text. Otherwise it hides the dropdown, clears old results and
     * switches to result mode before notifying, so the list empties at once. It then shows the
     * spinner and queues a request with the URL-encoded query. Both listeners get the query text.
     */
    final void fetchSearchData() {
        if (!TextUtils.isEmpty(mSearchTv.getText().toString())) {
            mSearchTv.dismissDropDown();
            String text = mSearchTv.getText().toString();
            mSearchResult.clear();
            mShowRecommendResult = false;
            mRecyclerView.getAdapter().notifyDataSetChanged();
            ApiRequest request = new ApiRequest("https://app.storefront.example/api/app/search_list?q=" + UrlEncoder.encode(text),
                    new SearchResultListener(this, text),
                    new SearchErrorListener(this, text));
            showLoading();
            RequestQueueHolder.getInstance(this).add(request);
        }
    }
}
