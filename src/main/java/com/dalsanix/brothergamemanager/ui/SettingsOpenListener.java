/*
 * Opens settings from the main screen after refreshing the settings button badge from
 * UpdateManager.hasUpdate(), so the badge matches the update state when tapped.
 */
package com.dalsanix.brothergamemanager.ui;

import android.view.View;

import com.dalsanix.brothergamemanager.manager.UpdateManager;

class SettingsOpenListener implements View.OnClickListener {

    final MainActivity mainActivity;

    SettingsOpenListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.mSettingBtn.showNum(UpdateManager.hasUpdate());
        Navigator.openSettings(mainActivity);
    }

}
