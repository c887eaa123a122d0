/*
 * Flips the save-traffic setting on each click, then calls setupSwitchBtn after the change so the
 * switch is set up against the new value.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.view.View;

import com.dalsanix.brothergamemanager.AppEnv;

class SaveTrafficToggleListener implements View.OnClickListener {
    final SaveTrafficFragment fragment;

    SaveTrafficToggleListener(SaveTrafficFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        AppEnv.setSaveTraffic(!AppEnv.isSaveTrafficEnabled());
        fragment.setupSwitchBtn();
    }
}
