/*
 * Base for list pages that load one URL through the shared Volley request queue into a
 * RecyclerView. A subclass must call initView from onCreateView and supply getApiUrl and
 * onDataResponse; it may also supply a request context. fetchData shows the loading indicator,
 * then queues an ApiRequest whose two listeners each get the fragment and that context. A fetch
 * starts when the activity is created or when the page becomes visible, and mIsLoading stops a
 * second fetch while one is open. The error page is inflated from a ViewStub on the first failure
 * and reused after that.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.dalsanix.brothergamemanager.network.ApiRequest;
import com.dalsanix.brothergamemanager.network.RequestQueueHolder;
import com.dalsanix.brothergamemanager.ui.widget.ErrorView;
import com.dalsanix.brotherhousekeep.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有Fragment的基类
 * 提供常用方法
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set by initView; onActivityCreated throws while it is still false, so subclasses must call
     * initView first.
     */
    private boolean mViewInited = false;
    protected boolean mIsLoading = false;
    /**
     * Starts at 1; subclasses build their URL from it and advance it.
     */
    protected int mCurrentPage = 1;

    protected RecyclerView mRecyclerView;
    protected ProgressBar mLoadingView;
    protected ErrorView mErrorView;
    /**
     * Holds the error layout until the first showErrorPage inflates it into mErrorView.
     */
    protected ViewStub mViewStub;

    /**
     * 获取请求上下文对象
     */
    protected Object getFetchDataContext() {
        // Null by default; whatever is returned is handed to both listeners of the request.
        return null;
    }

    /**
     * 获取请求Url
     */
    protected abstract String getApiUrl();

    /**
     * 根据返回的字符串处理数据
     */
    protected abstract void onDataResponse(Object context, String responseString);

    /**
     * 请求失败
     */
    protected void onError(Object context, VolleyError error){
        // The default failure path hides the spinner and shows the full-page error.
        dismissLoading();
        showErrorPage();
    }

    /**
     * 执行请求操作
     */
    public void fetchData() {
        // Taken once, so both listeners hold the same context object for this request.
        final Object context = getFetchDataContext();

        ApiRequest request = new ApiRequest(getApiUrl(), new FragmentResponseListener(this, context),
                new FragmentErrorListener(this, context));
        // Sets mIsLoading before the request is queued, so visibility or scroll callbacks that
        // arrive meanwhile see a load in progress.
        showLoading();


        RequestQueueHolder.getInstance(getContext()).add(request);
    }

    /**
     * 初始化View
     */
    protected void initView(View root) {
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        mLoadingView = (ProgressBar) root.findViewById(R.id.loading_view);
        mViewStub = (ViewStub) root.findViewById(R.id.error_page);
        mViewInited = true;

        // A change keeps no cross-fade: the new view goes to alpha 1 at once, both holders are
        // reported finished, so the old view leaves the list at once with its alpha unchanged for its
        // reuse, and returning false reports no pending animation.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator(){
            @Override
            public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
                final View newView = newHolder == null ? null : newHolder.itemView;
                final View oldView = oldHolder == null ? null : oldHolder.itemView;
                if (newView != null && oldView != null) {
                    ViewCompat.setAlpha(newView, 1);
                }
                dispatchChangeFinished(oldHolder, true);
                dispatchChangeFinished(newHolder, false);
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must have run in onCreateView, which comes before this callback.
        if (!mViewInited) {
            throw new IllegalStateException("initView hasNote Called.");
        }

        // Fetches only for a page already visible to the user; a hidden page waits for
        // setUserVisibleHint.
        if (getUserVisibleHint() && !mIsLoading) {
            fetchData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before the view exists, and a null mRecyclerView skips the fetch; a
        // list that already has items is not fetched again, so returning to a loaded page sends no
        // request.
        if (isVisibleToUser && !mIsLoading) {
            if (mRecyclerView != null && (mRecyclerView.getAdapter() == null || mRecyclerView.getAdapter().getItemCount() == 0)) {
                fetchData();
            }
        }
    }


    /**
     * 显示加载中图标
     */
    public void showLoading() {

        if (mErrorView != null) {
            mErrorView.hide();
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        mIsLoading = true;
    }

    /**
     * 不显示加载中图标
     */
    public void dismissLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        mIsLoading = false;
    }

    /**
     * 显示错误页面
     */
    public void showErrorPage() {
        // The first call inflates the stub, which shows the error view, and wires the retry
        // listener; later calls show the same view again. showLoading hides it.
        if (mErrorView != null) {
            mErrorView.show();
        } else {
            mErrorView = (ErrorView) mViewStub.inflate();
            mErrorView.setOnRetryListener(new ErrorRetryListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
