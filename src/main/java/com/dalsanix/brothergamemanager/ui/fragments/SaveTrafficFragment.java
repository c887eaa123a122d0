/*
 * Settings screen with one switch button whose image shows AppEnv.isSaveTrafficEnabled. The title
 * view, the switch button and the root view each get a click listener built with this fragment.
 * Page start and end are reported to MobclickAgent in onResume and onPause.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dalsanix.brothergamemanager.AppEnv;
import com.dalsanix.brotherhousekeep.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 省流量模式设置
 */
public class SaveTrafficFragment extends Fragment {

    private ImageButton mSwitchBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.savetraffic_fragment, container, false);

        // The title id comes from the design support library's R, not the app's, so the layout
        // must use that id for its title view.
        res.findViewById(android.support.design.R.id.title).setOnClickListener(new SaveTrafficBackListener(this));

        mSwitchBtn = (ImageButton) res.findViewById(R.id.change_model_btn);
        mSwitchBtn.setOnClickListener(new SaveTrafficToggleListener(this));
        // Setting a click listener makes the root clickable, so taps that miss its children stop
        // there instead of reaching views underneath.
        res.setOnClickListener(new SaveTrafficNoOpListener(this));
        return res;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupSwitchBtn is package-visible, so other classes here can call it again to redraw the
        // image after the setting changes.
        setupSwitchBtn();
    }

    /**
     * Reads the setting on each call instead of caching it, so a repeat call reflects the current
     * value.
     */
    final void setupSwitchBtn() {
        if (AppEnv.isSaveTrafficEnabled()) {
            mSwitchBtn.setImageResource(R.drawable.switch_on);
        } else {
            mSwitchBtn.setImageResource(R.drawable.switch_off);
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
