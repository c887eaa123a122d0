/*
 * Home screen with four tabbed pages in a ViewPager, a download-manager button with a counter, and
 * a settings button that flags an available app update. Package add/remove and connectivity
 * receivers are registered in onCreate and unregistered in onDestroy. While resumed, the screen
 * listens to the download manager and posts a delayed badge refresh, and onStop removes both. Back
 * must be pressed twice within three seconds to leave.
 */
package com.dalsanix.brothergamemanager.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.dalsanix.brothergamemanager.AppEnv;
import com.dalsanix.brothergamemanager.broadcastreceiver.AppBroadcastReceiver;
import com.dalsanix.brothergamemanager.download.DownloadListener;
import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.manager.UpdateManager;
import com.dalsanix.brothergamemanager.ui.fragments.CategoryFragment;
import com.dalsanix.brothergamemanager.ui.fragments.LatestFragment;
import com.dalsanix.brothergamemanager.ui.fragments.RankFragment;
import com.dalsanix.brothergamemanager.ui.fragments.RecommendFragment;
import com.dalsanix.brothergamemanager.ui.widget.CounterButton;
import com.dalsanix.brotherhousekeep.R;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity {

    private TabLayout mTab;
    CounterButton mDownloadManagerBtn;
    private ViewPager mViewPager;
    /**
     * Time of the last back press in milliseconds. It starts at 0, so the first press only shows
     * the quit tip.
     */
    private long mLastBackPressedTime;
    private AppBroadcastReceiver mAppBroadcastReceiver = new AppBroadcastReceiver();
    private BroadcastReceiver mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
    private DownloadListener mDownloadListener;
    CounterButton mSettingBtn;
    /**
     * Posted on the tab layout five seconds after each resume and removed again in onStop.
     */
    Runnable mUpdateInfoCheckRunnable = new UpdateBadgeRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Per-activity duration tracking is turned off and encrypted reporting turned on before
        // any content is set.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.enableEncrypt(true);
        // Initialised before the views and receivers exist. onResume later reads its Wi-Fi state.
        AppEnv.init();
        setContentView(R.layout.main_activity);
        mDownloadManagerBtn = (CounterButton) findViewById(R.id.btn_download_manage);
        mDownloadManagerBtn.setOnClickListener(new DownloadManagerOpenListener(this));
        mSettingBtn = (CounterButton) findViewById(R.id.btn_setting);
        mSettingBtn.showNum(UpdateManager.hasUpdate());
        mSettingBtn.setOnClickListener(new SettingsOpenListener(this));
        mDownloadListener = new MainDownloadListener(this);
        initTabs();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(mAppBroadcastReceiver, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkBroadcastReceiver, intentFilter2);
        findViewById(R.id.textview).setOnClickListener(new SearchOpenListener(this));
    }

    private void initTabs() {
        mTab = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // A limit of three on each side keeps all four tab fragments alive whichever page is
        // selected.
        mViewPager.setOffscreenPageLimit(3);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);
    }

    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 map to fixed fragments, and 3 or any other value falls to the
            // category page. FragmentPagerAdapter calls this only when no fragment exists yet for
            // the position.
            return position == 0 ? new RecommendFragment() : position == 1 ? new LatestFragment() : position == 2 ? new RankFragment() : new CategoryFragment();
        }

        @Override
        public int getCount() {
            // Must match the four cases handled in getItem and getPageTitle.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return MainActivity.this.getString(R.string.tab_1);
                case 1:
                    return MainActivity.this.getString(R.string.tab_2);
                case 2:
                    return MainActivity.this.getString(R.string.tab_3);
                case 3:
                default:
                    return MainActivity.this.getString(R.string.tab_4);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume rather than only in onCreate, so the badge follows the current
        // update state.
        mSettingBtn.showNum(UpdateManager.hasUpdate());
        if (mUpdateInfoCheckRunnable != null) {
            // Posting through the tab view runs the runnable on the UI thread after 5000 ms.
            // onStop removes it if the screen stops first.
            mTab.postDelayed(mUpdateInfoCheckRunnable, 5000);
        }
        if (!AppEnv.isWifiConnected()) {
            Toast.makeText(this, R.string.save_traffic_tip, Toast.LENGTH_SHORT).show();
        }
        // The counter is set before the listener is added, so it starts from the current count and
        // then follows callbacks.
        mDownloadManagerBtn.setNum(DownloadManager.getInstance().getDownloadCount());
        DownloadManager.getInstance().addDownloadListener(mDownloadListener);
        UpdateManager.showUpdateTip(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mTab.removeCallbacks(mUpdateInfoCheckRunnable);
        DownloadManager.getInstance().removeDownloadListener(mDownloadListener);
    }

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: presses at 10000 and 12500 ms are 2500 ms apart, under 3000, so the second
        // press leaves. Presses at 10000 and 14000 are 4000 ms apart, so only the tip shows again.
        if (currentTimeMillis - this.mLastBackPressedTime < 3000) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.quit_app_tip, Toast.LENGTH_SHORT).show();
        }
        // Stored on every press, so each press that only shows the tip starts a new three-second
        // window.
        this.mLastBackPressedTime = currentTimeMillis;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered here to pair with their registration in onCreate.
        unregisterReceiver(mAppBroadcastReceiver);
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
