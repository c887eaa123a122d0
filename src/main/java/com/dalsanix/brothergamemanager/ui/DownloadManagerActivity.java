/*
 * Screen that lists every entry of DownloadManager's download map in up to three titled sections,
 * in this order: still downloading, downloaded but not installed, and installed. updateData
 * rebuilds the three lists and a position-to-item SparseArray, which the adapter reads for count,
 * view type and binding, and then notifies the adapter. It runs on each resume, and the listener
 * created in initData is registered from resume until stop. An empty map shows a stub view instead
 * of a list, and in that case no lists, adapter or listener are created.
 */
package com.dalsanix.brothergamemanager.ui;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.dalsanix.brothergamemanager.download.DownloadListener;
import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.manager.InstalledAppCache;
import com.dalsanix.brothergamemanager.model.GameInfo;
import com.dalsanix.brothergamemanager.model.IntPairHolder;
import com.dalsanix.brothergamemanager.ui.viewholder.BaseViewHolder;
import com.dalsanix.brothergamemanager.ui.viewholder.DownloadGameViewHolder;
import com.dalsanix.brothergamemanager.ui.viewholder.TitleViewHolder;
import com.dalsanix.brotherhousekeep.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class DownloadManagerActivity extends BaseActivity{

    /**
     * Obtained once from DownloadManager in initData and read again by updateData on every
     * rebuild; onResume, onStop and onDestroy all depend on it being non-null, so initData must
     * run first.
     */
    private Map<String,GameInfo> mDownloadMap;

    /**
     * Section header items; each label is rewritten with its section size on every rebuild, and
     * their class is what marks a position as a title row.
     */
    private IntPairHolder mDownloadingTitleInfo;
    private IntPairHolder mInstallTitleInfo;
    private IntPairHolder mOpenTitleInfo;

    private ArrayList<GameInfo> mDownloadingList;
    private ArrayList<GameInfo> mInstallList;
    private ArrayList<GameInfo> mOpenList;

    private DownloadListener mDownloadListener;



    /**
     * Flattened rows for the adapter: keys are consecutive positions from 0, and each value is
     * either an IntPairHolder header or a GameInfo.
     */
    SparseArray<Object> mPositionToObject = new SparseArray<>();
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_manager_activity);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Each changed row is finished at once, with the new view fully opaque and false returned,
        // so notifyDataSetChanged refreshes rows without the default cross-fade.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator() {

            @Override
            public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
                final View newView = newHolder == null ? null : newHolder.itemView;
                final View oldView = oldHolder == null ? null : oldHolder.itemView;
                if (oldView != null && newView != null) {
                    ViewCompat.setAlpha(newView, 1);

                }
                dispatchChangeFinished(oldHolder, true);
                dispatchChangeFinished(newHolder, false);
                return false;
            }
        });


        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        findViewById(android.support.design.R.id.title).setOnClickListener(new DownloadManagerCloseListener(this));
        initData();
    }



    private void initData(){
        mDownloadMap = DownloadManager.getInstance().getDownloadMap();
        // With no downloads the empty stub is shown and the lists stay null, which makes
        // updateData return immediately.
        if(mDownloadMap.size() == 0){
            ViewStub download_empty = (ViewStub) findViewById(R.id.empty_download_list);
            download_empty.inflate();
        }else {
            mDownloadingTitleInfo = new IntPairHolder();
            mInstallTitleInfo = new IntPairHolder();
            mOpenTitleInfo = new IntPairHolder();
            mDownloadingList = new ArrayList<>();
            mInstallList = new ArrayList<>();
            mOpenList = new ArrayList<>();
            mDownloadListener = new DownloadManagerListener(this);
            mRecyclerView.setAdapter(new DownloadAdapter());
        }
    }

    final void updateData(){
        // Null lists mean initData found no downloads, so there is no adapter to feed.
        if(mDownloadingList == null)
            return;
        mDownloadingList.clear();
        mInstallList.clear();
        mOpenList.clear();
        mPositionToObject.clear();
        for(Map.Entry<String, GameInfo> entry: mDownloadMap.entrySet()){
            GameInfo gameInfo = entry.getValue();
            // Installed status is checked first, so an installed game lands in the open section
            // whatever its status value.
            if(InstalledAppCache.getInstance().isInstalled(gameInfo.packageName)){
                mOpenList.add(gameInfo);
                continue;
            }
            // downloaded but not installed yet
            if(gameInfo.status == 3){
                mInstallList.add(gameInfo);
                continue;
            }
            mDownloadingList.add(gameInfo);
        }

        // GameInfo's own ordering decides the order within the downloading section; the other two
        // sections keep the map's iteration order.
        Collections.sort(mDownloadingList);

        // i is the next free position, and each non-empty section adds a header and then its
        // games. E.g. two downloading, one to install and none installed give a header at 0, games
        // at 1-2, a header at 3 and a game at 4, for five rows.
        int i = 0;
        // 如果下载列表有内容
        if(mDownloadingList.size() > 0){
            mDownloadingTitleInfo.label = getString(R.string.download_list_title, mDownloadingList.size());
            mPositionToObject.put(i++, mDownloadingTitleInfo);
            for(GameInfo gameInfo: mDownloadingList){
                mPositionToObject.put(i++, gameInfo);
            }
        }
        // 如果安装列表有内容
        if(mInstallList.size() > 0){
            mInstallTitleInfo.label = getString(R.string.intall_list_title, mInstallList.size());
            mPositionToObject.put(i++, mInstallTitleInfo);
            for(GameInfo gameInfo: mInstallList){
                mPositionToObject.put(i++, gameInfo);
            }
        }
        // 如果打开列表有内容
        if(mOpenList.size() > 0){
            mOpenTitleInfo.label = getString(R.string.open_list_title, mOpenList.size());
            mPositionToObject.put(i++, mOpenTitleInfo);
            for(GameInfo gameInfo: mOpenList){
                mPositionToObject.put(i++, gameInfo);
            }
        }

        mRecyclerView.getAdapter().notifyDataSetChanged();

        // Once inflated, the stub is replaced in the hierarchy and findViewById returns null, so
        // the empty view is inflated at most once.
        if(mPositionToObject.size() == 0){
            ViewStub viewStub= (ViewStub) findViewById(R.id.empty_download_list);
            if(viewStub != null)
                viewStub.inflate();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        updateData();
        if(mDownloadMap.size() > 0)
            DownloadManager.getInstance().addDownloadListener(mDownloadListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mDownloadMap.size() > 0)
            DownloadManager.getInstance().removeDownloadListener(mDownloadListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mDownloadMap.size() > 0)
            DownloadManager.getInstance().removeDownloadListener(mDownloadListener);
    }

    /**
     * Two view types, chosen by the class of the object at each position, matching the headers and
     * games placed by updateData.
     */
    class DownloadAdapter extends RecyclerView.Adapter<BaseViewHolder>{

        private static final int VIEWTYPE_TITLE = 0;
        private static final int VIEWTYPE_GAMEINFO = 1;

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == VIEWTYPE_TITLE ? new TitleViewHolder(parent.getContext()) : new DownloadGameViewHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            holder.onBind(mPositionToObject.get(position));
        }

        @Override
        public int getItemViewType(int position) {
            return mPositionToObject.get(position) instanceof IntPairHolder ? VIEWTYPE_TITLE : VIEWTYPE_GAMEINFO;// 如果是标题返回标题 类型
        }

        @Override
        public int getItemCount() {
            return mPositionToObject.size();
        }
    }
}
