/*
 * Game detail screen: it reads an app id from the intent and shows a loading spinner while an
 * ApiRequest for that id runs on the shared request queue. Once onDataAvailable is called, it
 * fills the logo, rating, status, screenshots, description and download button from mAppInfo and
 * mGameInfo. A horizontal recommendation list is bound from LatestDataCache.gameList when that
 * cache holds data. A download listener stays registered with DownloadManager from resume until
 * stop, and finish can redirect to the parent screen when the page was opened from outside.
 */
package com.dalsanix.brothergamemanager.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalsanix.brothergamemanager.network.ApiRequest;
import com.dalsanix.brothergamemanager.network.RequestQueueHolder;
import com.dalsanix.brothergamemanager.download.DownloadListener;
import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.model.AppInfo;
import com.dalsanix.brothergamemanager.model.GameInfo;
import com.dalsanix.brothergamemanager.ui.viewholder.BaseViewHolder;
import com.dalsanix.brothergamemanager.ui.viewholder.DetailCoverViewHolder;
import com.dalsanix.brothergamemanager.ui.widget.ErrorView;
import com.dalsanix.brothergamemanager.ui.widget.GeneralHeaderLayout;
import com.dalsanix.brothergamemanager.ui.widget.HorizontalAppListLayout;
import com.dalsanix.brothergamemanager.ui.widget.ProgressButton;
import com.dalsanix.brothergamemanager.ui.widget.UnderLineTextView;
import com.dalsanix.brotherhousekeep.R;

public class DetailActivity extends BaseActivity{

    public static final String EXTRA_APPID = "extra_appid";
    public static final String EXTRA_LAUNCH_FROM_EXTERNAL = "lauch_from_external"; // 是否从外部打开界面
    ViewStub mViewStub;
    private HorizontalAppListLayout mRecommendListLayout;


    /**
     * Package-private, so other classes in this package can fill them before onDataAvailable runs;
     * mAppInfo must be non-null by then, and a null mGameInfo hides the download button.
     */
    AppInfo mAppInfo;
    GameInfo mGameInfo;
    private ImageView mIconView;
    private RatingBar mRatingBar;
    private TextView mStatusTv;
    private TextView mGameTitle;
    private ScrollView mScrollRoot;
    private RecyclerView mRecyclerView;
    private ProgressBar mLoadingView;
    private TextView mTitleTv;
    private TextView mDescTv;
    private UnderLineTextView mRecommendView;
    ProgressButton mDownloadBtn;
    GeneralHeaderLayout mHeaderView;
    private FrameLayout mBtnContainer;
    ErrorView mErrorView;

    private DownloadListener mDownloadListener;
    /**
     * Set from EXTRA_LAUNCH_FROM_EXTERNAL and cleared in finish, so the parent screen is started
     * at most once.
     */
    private boolean mLaunchFromExternal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String appId = intent.getStringExtra(EXTRA_APPID);
        mLaunchFromExternal = intent.getBooleanExtra(EXTRA_LAUNCH_FROM_EXTERNAL, false);
        // Without an id there is nothing to fetch, so the activity closes before setting a layout
        // or creating the listener.
        if(appId == null){
            finish();
        }else {
            mDownloadListener = new DetailDownloadListener(this);
            setContentView(R.layout.detail_activity);
            initView();
            fetchData(appId);
        }
    }

    private void initView(){
        mHeaderView = (GeneralHeaderLayout) findViewById(R.id.header_root);
        mHeaderView.setTitle(getString(R.string.detail_title));
        mIconView = (ImageView) findViewById(R.id.game_logo);
        mRatingBar = (RatingBar) findViewById(R.id.game_rating_bar);
        mStatusTv = (TextView) findViewById(R.id.game_status);
        mGameTitle = (TextView) findViewById(R.id.game_name);
        mScrollRoot = (ScrollView) findViewById(R.id.scroll_root);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLoadingView = (ProgressBar) findViewById(R.id.loading_view);
        mTitleTv = (TextView) findViewById(R.id.app_name);
        mDescTv = (TextView) findViewById(R.id.app_desc);
        mRecommendView = (UnderLineTextView) findViewById(R.id.recommend_title);
        mRecommendView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.recommend_icon1),null,null,null);
        mRecommendView.setText(R.string.recommend_title_1);
        mBtnContainer = (FrameLayout) findViewById(R.id.btn_container);
        mDownloadBtn = (ProgressButton) findViewById(R.id.download_btn);
        mViewStub = (ViewStub) findViewById(R.id.error_page);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter reads mAppInfo lazily, so it reports zero items until data arrives and
        // onDataAvailable notifies it.
        mRecyclerView.setAdapter(new ResourceAdapter());

        mRecommendListLayout = (HorizontalAppListLayout) findViewById(R.id.horizontal_app_list);
        // Recommendations come only from the cached list; with no cache the section is hidden
        // rather than fetched here.
        if(LatestDataCache.gameList != null){
            mRecommendListLayout.onBind(LatestDataCache.gameList);
            mRecommendListLayout.setOnClickListener(new AppItemClickListener(this)); // 注册listener
        }else {
            mRecommendListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 更新下载状态
        if(mGameInfo != null && DownloadManager.getInstance().syncDownloadState(mGameInfo)){
            mDownloadBtn.setGame(mGameInfo);
        }
        mHeaderView.setDownloadNum(DownloadManager.getInstance().getDownloadCount());

        // Registered on each resume and removed in onStop, so progress callbacks reach this screen
        // only between those two calls.
        DownloadManager.getInstance().addDownloadListener(mDownloadListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DownloadManager.getInstance().removeDownloadListener(mDownloadListener);
    }

    private void showLoading(){
        mScrollRoot.setVisibility(View.GONE);
        mBtnContainer.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    final void dismissLoading(){
        mScrollRoot.setVisibility(View.VISIBLE);
        mBtnContainer.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    final void fetchData(String appId){
        String url = "https://games.example/api/app/"+appId;
        ApiRequest apiRequest = new ApiRequest(url, new DetailResponseListener(this), new DetailErrorListener(this, appId));
        showLoading();
        RequestQueueHolder.getInstance(this).add(apiRequest);
    }


    final void onDataAvailable(){
        // Callbacks can arrive after the screen has gone, so nothing is touched when the activity
        // is destroyed (checked only from API 17, where isDestroyed exists) or is finishing.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()){

        }else if(isFinishing()){

        }else {
            com.bumptech.glide.Glide.with(this).load(mAppInfo.logo).placeholder(R.drawable.default_icon).into(mIconView);
            mGameTitle.setText(mAppInfo.title);
            // The score is halved for the rating bar, e.g. a sys_score of 7 gives 3.5 stars; the
            // float cast happens before the division, so halves are kept.
            mRatingBar.setRating((float) mAppInfo.sys_score / 2);

            mStatusTv.setText(getString(R.string.detail_status_info, mAppInfo.size, mAppInfo.downloads, mAppInfo.version));

            mRecyclerView.getAdapter().notifyDataSetChanged();

            mTitleTv.setText(getString(R.string.app_description, mAppInfo.title));
            // The description is parsed as HTML, so tags in desc are rendered as formatting
            // instead of being shown literally.
            mDescTv.setText(Html.fromHtml(mAppInfo.desc));

            // Returns the scroll view to the top so the newly shown content starts at the header.
            mScrollRoot.scrollTo(0, 0);

            // Without a GameInfo there is nothing to download, so the button is hidden.
            if(mGameInfo != null){
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloadBtn.setGame(mGameInfo);
            }
            else{
                mDownloadBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Horizontal screenshot strip: each row binds the url of one entry of mAppInfo.resources to a
     * DetailCoverViewHolder.
     */
    private class ResourceAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DetailCoverViewHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            holder.onBind(mAppInfo.resources.get(position).url);
        }

        @Override
        public int getItemCount() {
            // Zero while mAppInfo or its resource list is null, which keeps onBindViewHolder from
            // being reached before data loads.
            return mAppInfo == null ? 0 : (mAppInfo.resources == null ? 0 : mAppInfo.resources.size());
        }
    }

    @Override
    public void finish() {
        // When the screen was opened from outside the app, the parent activity is started with
        // FLAG_ACTIVITY_CLEAR_TOP, so leaving this screen lands on it instead of exiting; the flag
        // is cleared first, so a repeated finish only closes the screen.
        if(mLaunchFromExternal){
            mLaunchFromExternal = false;
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(upIntent);
            super.finish();
        }else {
            super.finish();
        }
    }

}
