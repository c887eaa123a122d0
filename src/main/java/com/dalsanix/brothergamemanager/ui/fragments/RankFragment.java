/*
 * Ranking screen with four tabs picked by a RadioGroup, each with its own cached game list and its
 * own list endpoint. The tab index mCurrentTab selects the URL in getApiUrl and is passed as the
 * request context. It comes back to onDataResponse or onError, so a late reply lands in the right
 * slot of rankLists. isLoadings stops a tab from starting a second request while one is pending.
 * While resumed, the fragment registers RankDownloadListener with DownloadManager and re-syncs
 * cached games; syncData copies a changed game into every cached list.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.dalsanix.brothergamemanager.network.JsonParser;
import com.dalsanix.brothergamemanager.download.DownloadListener;
import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.model.AppInfo;
import com.dalsanix.brothergamemanager.model.GameInfo;
import com.dalsanix.brothergamemanager.model.RankPageData;
import com.dalsanix.brothergamemanager.ui.viewholder.BaseViewHolder;
import com.dalsanix.brothergamemanager.ui.viewholder.VerticalAppViewHolder;
import com.dalsanix.brotherhousekeep.R;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment {

    /**
     * One cached list per tab, indexed 0 to 3 like mCurrentTab; null means that tab has no stored
     * reply, and RankAdapter then reports zero rows.
     */
    private List<GameInfo>[] rankLists = new List[4];
    /**
     * Set when a tab's fetch starts and cleared by onDataResponse or onError for that tab, so
     * returning to a pending tab does not send a duplicate request.
     */
    private boolean[] isLoadings = new boolean[4];
    private RadioGroup radioGroup;
    /**
     * Index of the visible tab, 0 to 3; getApiUrl, getFetchDataContext and RankAdapter all read
     * it, so it must be set before fetchData runs or a data change is notified.
     */
    int mCurrentTab = 0;
    /**
     * Built once per fragment, so the same instance is added in onResume and removed in onStop.
     */
    private DownloadListener downloadListener = new RankDownloadListener(this);

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.rank_fragment, container, false);
        radioGroup = (RadioGroup) res.findViewById(R.id.radio_group);
        super.initView(res);

        setupView();
        return res;
    }

    private void setupView() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the first three buttons maps to tab 3; for example
                // radio_btn_2 gives 1.
                mCurrentTab = checkedId == R.id.radio_btn_1 ? 0
                        : checkedId == R.id.radio_btn_2 ? 1 : checkedId == R.id.radio_btn_3 ? 2 : 3;
                onTabChanged();
            }
        });
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(new RankAdapter());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    final void onTabChanged() {
        int radioBtnId = mCurrentTab == 0 ? R.id.radio_btn_1
                : mCurrentTab == 1 ? R.id.radio_btn_2 : mCurrentTab == 2 ? R.id.radio_btn_3
                        : R.id.radio_btn_4;
        // When the listener made this call, the button is already checked, and RadioGroup ignores
        // a check of the checked id, so no second change event fires.
        radioGroup.check(radioBtnId);
        // Only a tab with no cached list fetches. If its request is still running, the loading
        // view is shown again instead; a cached tab hides the loading view of another tab.
        if (rankLists[mCurrentTab] == null) {
            if (isLoadings[mCurrentTab]) {
                showLoading();
            } else {
                isLoadings[mCurrentTab] = true;
                fetchData();
            }
        } else {
            dismissLoading();
        }
        // The adapter is told to redraw in every case, so switching tabs swaps the rows at once; a
        // tab still fetching shows zero rows.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected String getApiUrl() {
        // Tab 0, and any index outside 1 to 3, gets the last URL.
        return mCurrentTab == 1 ? "https://app.gamehub.example/api/app?target=cg_list"
                : mCurrentTab == 2 ? "https://app.gamehub.example/api/app?target=og_list"
                        : mCurrentTab == 3 ? "https://app.gamehub.example/api/app?target=fr_list"
                                : "https://app.gamehub.example/api/app?target=pr_list";
    }

    @Override
    protected Object getFetchDataContext() {
        // The tab index is captured when the request is made, so the reply is stored for that tab
        // even if the user has switched tabs since.
        return Integer.valueOf(mCurrentTab);
    }

    @Override
    protected void onDataResponse(Object context, String json) {
        final int thisTab = ((Integer) context).intValue();
        // Cleared before parsing, so even an unusable reply lets the tab fetch again the next time
        // it is selected.
        isLoadings[thisTab] = false;
        final RankPageData data = JsonParser.parse(json, RankPageData.class);
        // 如果是当前tab，且返回数据异常
        if (mCurrentTab == thisTab && (data == null || data.list == null || data.list.size() == 0)) {
            showErrorPage();
            return;
        }
        // 非当前tab的异常数据直接忽略
        if (data == null || data.list == null) {
            return;
        }

        final List<GameInfo> list = new ArrayList<>(data.list.size());
        for (final AppInfo app : data.list) {
            final GameInfo game = AppInfo.appToGame(app);
            list.add(game);
            // Each new game is passed to DownloadManager.syncDownloadState before the list can be
            // bound to rows.
            DownloadManager.getInstance().syncDownloadState(game);
        }

        rankLists[thisTab] = list;
        // A reply for a hidden tab is only cached; its rows are drawn when onTabChanged selects
        // that tab.
        if (mCurrentTab == thisTab) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
            dismissLoading();
        }
    }

    @Override
    protected void onError(Object context, VolleyError err) {
        // An error for a hidden tab leaves its rankLists slot null and its flag cleared, so
        // selecting that tab later sends a new request.
        final int thisTab = ((Integer) context).intValue();
        isLoadings[thisTab] = false;
        if (mCurrentTab == thisTab) {
            dismissLoading();
            showErrorPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Added on every resume and removed in onStop, so download events reach this fragment only
        // between the two.
        DownloadManager.getInstance().addDownloadListener(downloadListener);

        // tab follows the array index. syncDownloadState runs for every cached game, but only a true
        // result on the visible tab redraws a row.
        int tab = 0;
        for (final List<GameInfo> list : rankLists) {
            if (list != null) {
                // pos restarts at 0 for each list, so it is the row index within that tab.
                int pos = 0;
                for (final GameInfo info : list) {
                    if (DownloadManager.getInstance().syncDownloadState(info) && tab == mCurrentTab) {
                        mRecyclerView.getAdapter().notifyItemChanged(pos);
                    }
                    pos++;
                }
            }
            tab++;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DownloadManager.getInstance().removeDownloadListener(downloadListener);
    }

    /**
     * Applies a changed game to each cached list, matching by packageName and updating only the
     * first match in each. Only the visible tab is redrawn, at the matched row.
     */
    final void syncData(GameInfo game) {
        final List<GameInfo> currentList = rankLists[mCurrentTab];
        int pos = -1;

        if (currentList != null) {
            int checkPos = 0;
            for (final GameInfo gameInList : currentList) {
                if (gameInList.packageName.equals(game.packageName)) {
                    gameInList.update(game);
                    pos = checkPos;
                    break;
                }
                checkPos++;
            }
            if (pos != -1) {
                mRecyclerView.getAdapter().notifyItemChanged(pos);
            }
        }

        // 其他tab的同步
        for (final List<GameInfo> list : rankLists) {
            // The visible list was handled above and is skipped by identity; other lists change in
            // place without a notify, since onTabChanged redraws all rows when their tab is shown.
            if (list == null || list == currentList) {
                continue;
            }
            for (final GameInfo gameInList : list) {
                if (gameInList.packageName.equals(game.packageName)) {
                    gameInList.update(game);
                    break;
                }
            }
        }
    }

    /**
     * Reads rankLists[mCurrentTab] on every call instead of holding its own list, so any change to
     * mCurrentTab must be followed by notifyDataSetChanged.
     */
    private class RankAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private static final int VIEW_TYPE_VERTICALAGAME = 1;

        @Override
        public int getItemViewType(int position) {
            return VIEW_TYPE_VERTICALAGAME;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VerticalAppViewHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Only reached for positions below getItemCount, which is zero while the current list
            // is null.
            holder.onBind(rankLists[mCurrentTab].get(position));
        }

        @Override
        public void onViewRecycled(BaseViewHolder holder) {
            // Pairs each onBind with onUnBind when a row view is recycled.
            holder.onUnBind();
        }

        @Override
        public int getItemCount() {
            return rankLists[mCurrentTab] == null ? 0 : rankLists[mCurrentTab].size();
        }
    }
}
