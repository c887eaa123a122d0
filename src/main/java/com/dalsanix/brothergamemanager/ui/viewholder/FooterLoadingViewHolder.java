/*
 * List footer that shows one of three states from an Integer item: a loading spinner, a retry
 * button, or no-more-data text. Pressing retry switches to loading and calls the
 * OnLoadMoreListener given to the Context constructor.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalsanix.brotherhousekeep.R;

public class FooterLoadingViewHolder extends BaseViewHolder {

    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_NOMOREDATA = 3;

    public interface OnLoadMoreListener{
        void onLoadMore();
    }

    /**
     * Null when the holder is built with the View constructor, which is why the click listener
     * checks it.
     */
    OnLoadMoreListener mOnLoadMoreListener;

    private View mLoadingView;
    private Button mLoadingBtn;
    private TextView mNoMoreDataTv;

    public FooterLoadingViewHolder(Context context, OnLoadMoreListener listener) {
        this(View.inflate(context, R.layout.viewholder_loading_moredata_footer, null));
        mOnLoadMoreListener = listener;
    }

    public FooterLoadingViewHolder(View itemView) {
        super(itemView);

        mLoadingView = itemView.findViewById(R.id.loading_progress);
        mNoMoreDataTv = (TextView) itemView.findViewById(R.id.nomoredata_tv);
        mLoadingBtn = (Button) itemView.findViewById(R.id.load_more);

        mLoadingBtn.setOnClickListener(new LoadMoreClickListener(this ));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }



    @Override
    public void onBind(Object item) {
        // The item must be an Integer, and a value outside the three constants leaves the views as
        // they were.
        int state = (Integer) item;

        switch (state){
            case STATE_LOADING:
                showLoading();
                break;
            // The error state shows only the retry button, which LoadMoreClickListener handles.
            case STATE_ERROR:
                mLoadingView.setVisibility(View.GONE);
                mNoMoreDataTv.setVisibility(View.GONE);
                mLoadingBtn.setVisibility(View.VISIBLE);
                break;
            case STATE_NOMOREDATA:
                mLoadingView.setVisibility(View.GONE);
                mNoMoreDataTv.setVisibility(View.VISIBLE);
                mLoadingBtn.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onUnBind() {

    }

    /**
     * Shared with LoadMoreClickListener so that a retry shows the spinner at once, before any new
     * data arrives.
     */
    final void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mNoMoreDataTv.setVisibility(View.GONE);
        mLoadingBtn.setVisibility(View.GONE);
    }
}
