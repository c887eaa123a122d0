/*
 * Click handler for the settings screen's close control, which finishes SetttingActivity.
 */
package com.dalsanix.brothergamemanager.ui;

import android.view.View;

class SettingsCloseListener implements View.OnClickListener {

    final SetttingActivity settingActivity;

    SettingsCloseListener(SetttingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    public void onClick(View view) {
        settingActivity.finish();
    }

}
