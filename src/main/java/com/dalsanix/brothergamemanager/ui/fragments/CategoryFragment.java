/*
 * Shows game categories in a two-column grid filled by one request. The list parsed from the
 * response replaces mViewModel, and the adapter reads that field directly, so a refresh is just
 * notifyDataSetChanged. An empty or unparseable reply shows the error page instead. Every item
 * view gets the one shared click listener and is tagged with its adapter position.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsanix.brothergamemanager.network.JsonParser;
import com.dalsanix.brothergamemanager.model.GameCategoryInfo;
import com.dalsanix.brothergamemanager.ui.viewholder.BaseViewHolder;
import com.dalsanix.brothergamemanager.ui.viewholder.CategoryItemViewHolder;
import com.dalsanix.brotherhousekeep.R;

import java.util.List;

/**
 * 分类页内容
 */
public class CategoryFragment extends BaseFragment {

    /**
     * Null until the first response; the adapter counts zero items while it is null.
     */
    List<GameCategoryInfo> mViewModel;

    /**
     * One listener instance shared by every item view the adapter creates.
     */
    private View.OnClickListener mOnClickListener = new CategoryItemClickListener(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //布局资源依然使用latest_fragment 包含一个RecyclerView布局
        View root = inflater.inflate(R.layout.latest_fragment, container, false);
        super.initView(root);
        setupView();
        return root;
    }

    private void setupView() {
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(new CategoryAdapter());

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetches regardless of the visibility hint checked in the base class.
        fetchData();
    }

    @Override
    protected String getApiUrl() {
        return "https://app.gamehub.example/api/categories/game/children";
    }

    @Override
    protected void onDataResponse(Object context, String responseString) {
        mViewModel = JsonParser.parseList(responseString, GameCategoryInfo.class);
        // At least one category is needed; a null or empty list goes to the error page.
        if(mViewModel != null && mViewModel.size() >= 1){
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }else {
            showErrorPage();
        }
    }

    private class CategoryAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is only one view type, so every holder is a CategoryItemViewHolder.
            BaseViewHolder holder = new CategoryItemViewHolder(parent.getContext());
            holder.itemView.setOnClickListener(mOnClickListener);
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            holder.onBind(mViewModel.get(position));
            // Stores the bound position on the view, where the shared click listener can read it.
            holder.itemView.setTag(position);
        }

        @Override
        public void onViewRecycled(BaseViewHolder holder) {
            // Pairs each onBind with an onUnBind before the view is reused.
            holder.onUnBind();
        }

        @Override
        public int getItemCount() {
            return mViewModel == null ? 0 : mViewModel.size();
        }
    }
}
