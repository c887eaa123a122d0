/*
 * Shows the about page: it inflates the layout, fills the version text from the version name and
 * code held statically by UpdateManager, and attaches click listeners to the title view and the
 * root view. Page start and end go to the analytics agent on resume and pause, so each visible
 * stretch of the page counts as one page view.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsanix.brothergamemanager.manager.UpdateManager;
import com.dalsanix.brotherhousekeep.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们页面，显示版本信息
 */
public class AboutUsFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.aboutus_fragment, container, false);

        TextView tvVersionInfo = (TextView) root.findViewById(R.id.version_info);
        // The string resource takes two format arguments: the version name first, then the code.
        tvVersionInfo.setText(getString(R.string.version_info, UpdateManager.currentVersionName, UpdateManager.currentVersionCode));

        View appbar = root.findViewById(android.support.design.R.id.title);

        appbar.setOnClickListener(new AboutUsBackClickListener(this));

        root.setOnClickListener(new AboutUsNoOpClickListener(this));
        return root;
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
