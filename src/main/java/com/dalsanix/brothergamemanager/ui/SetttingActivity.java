/*
 * Settings screen showing a two-column grid of six entries, built once in onCreate. Each item view
 * is tagged with its adapter position and shares one click listener. The update entry's icon
 * reflects whether an update exists at creation time. When started with EXTRA_UPDATE true, the
 * update page is added on top at once and put on the back stack, so back returns to the grid.
 */
package com.dalsanix.brothergamemanager.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalsanix.brothergamemanager.manager.UpdateManager;
import com.dalsanix.brothergamemanager.model.GameCategoryInfo;
import com.dalsanix.brothergamemanager.ui.fragments.UpdateFragment;
import com.dalsanix.brothergamemanager.ui.viewholder.BaseViewHolder;
import com.dalsanix.brothergamemanager.ui.viewholder.CategoryItemViewHolder;
import com.dalsanix.brotherhousekeep.R;

import java.util.ArrayList;

public class SetttingActivity extends BaseActivity {
    /**
     * The capacity matches the six entries initData adds. Their order is the grid order and the
     * tag value.
     */
    private ArrayList<GameCategoryInfo> mData = new ArrayList<>(6);
    private RecyclerView mRecyclerView;
    /**
     * extra to open the update page on start
     */
    public static final String EXTRA_UPDATE = "extra_update";
    /**
     * One listener instance shared by every item view.
     */
    private View.OnClickListener mOnClickListener = new SettingsItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        findViewById(android.support.design.R.id.title).setOnClickListener(new SettingsCloseListener(this));
        initData();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(new SettingAdapter());
        // The extra defaults to false, so a plain start shows only the grid.
        if (getIntent().getBooleanExtra(EXTRA_UPDATE, false)) {
            // The update page slides in on enter and slides out on pop. addToBackStack makes back
            // pop the page instead of closing the screen.
            getSupportFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .setCustomAnimations(R.anim.slide_in_left, 0, 0, R.anim.slide_out_right)
                    .add(R.id.root_container, new UpdateFragment())
                    .addToBackStack(null)
                    .commit();
        }
    }

    private void initData() {
        mData.add(GameCategoryInfo.of(getString(R.string.about_us), R.drawable.about_us));
        mData.add(GameCategoryInfo.of(getString(R.string.setting), R.drawable.setting));
        // The update check runs once here, so the icon stays the same while this screen is open.
        if (UpdateManager.hasUpdate()) {
            mData.add(GameCategoryInfo.of(getString(R.string.update_app), R.drawable.update_new));
        } else {
            mData.add(GameCategoryInfo.of(getString(R.string.update_app), R.drawable.update));
        }
        mData.add(GameCategoryInfo.of(getString(R.string.download_manage), R.drawable.download_manage));
        mData.add(GameCategoryInfo.of(getString(R.string.share), R.drawable.share_app));
        mData.add(GameCategoryInfo.of(getString(R.string.contract), R.drawable.contract));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class SettingAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        public int getItemViewType(int position) {
            // All entries share a single view type.
            return 0;
        }

        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CategoryItemViewHolder categoryItemViewHolder = new CategoryItemViewHolder(parent.getContext());
            categoryItemViewHolder.itemView.setOnClickListener(mOnClickListener);
            return categoryItemViewHolder;
        }

        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The tag holds the adapter position for the shared click listener on this item view.
            holder.itemView.setTag(position);
            holder.onBind(mData.get(position));
            holder.itemView.setTag(position);
        }

        public void onViewRecycled(BaseViewHolder holder) {
            // Lets the holder release what onBind set when its view is recycled.
            holder.onUnBind();
        }

        public int getItemCount() {
            return mData.size();
        }
    }
}
