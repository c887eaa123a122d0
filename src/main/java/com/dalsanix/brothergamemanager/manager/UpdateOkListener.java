/*
 * Click handler for the update prompt's OK button: it opens the settings screen through
 * Navigator.openSettingsForUpdate for the given activity, then dismisses the dialog.
 */
package com.dalsanix.brothergamemanager.manager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dalsanix.brothergamemanager.ui.Navigator;

final class UpdateOkListener implements android.view.View.OnClickListener {
    final Activity activity;
    final Dialog dialog;


    UpdateOkListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Navigator.openSettingsForUpdate(activity);
        dialog.dismiss();
    }
}
