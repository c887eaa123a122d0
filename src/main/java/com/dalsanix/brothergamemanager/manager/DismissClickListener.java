/*
 * Click handler that only dismisses the dialog it was built with; UpdateManager.showUpdateTip puts
 * it on the prompt's cancel button.
 */
package com.dalsanix.brothergamemanager.manager;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener {
    final Dialog dialog;


    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
