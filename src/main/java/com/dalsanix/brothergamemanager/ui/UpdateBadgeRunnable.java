/*
 * Deferred task that sets the main screen's settings badge from UpdateManager.hasUpdate(), then
 * nulls MainActivity's mUpdateInfoCheckRunnable.
 */
package com.dalsanix.brothergamemanager.ui;

import com.dalsanix.brothergamemanager.manager.UpdateManager;

class UpdateBadgeRunnable implements Runnable {

    final MainActivity mainActivity;

    UpdateBadgeRunnable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void run() {
        mainActivity.mSettingBtn.showNum(UpdateManager.hasUpdate());
        mainActivity.mUpdateInfoCheckRunnable = null;
    }

}
