/*
 * Dispatches taps on settings rows by the Integer tag on each row's view. Tags 0, 1 and 2 push a
 * fragment over root_container, 3 opens the download manager, 4 launches a share chooser, and any
 * other value pushes ContractFragment.
 */
package com.dalsanix.brothergamemanager.ui;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.dalsanix.brothergamemanager.manager.UpdateManager;
import com.dalsanix.brothergamemanager.ui.fragments.AboutUsFragment;
import com.dalsanix.brothergamemanager.ui.fragments.ContractFragment;
import com.dalsanix.brothergamemanager.ui.fragments.SaveTrafficFragment;
import com.dalsanix.brothergamemanager.ui.fragments.UpdateFragment;
import com.dalsanix.brotherhousekeep.R;

class SettingsItemClickListener implements View.OnClickListener {

    final SetttingActivity settingActivity;

    SettingsItemClickListener(SetttingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    public void onClick(View view) {
        // The tag must be an Integer: a missing tag makes this unboxing cast throw
        // NullPointerException, and any other type throws ClassCastException.
        int action = (int) view.getTag();
        if (action == 0) {
            // Each fragment is added rather than replaced and placed on the back stack, so Back
            // pops it and the settings list beneath stays; it slides in from the left on enter and
            // out to the right on pop.
            settingActivity.getSupportFragmentManager().beginTransaction().setTransition(
                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN).setCustomAnimations(R.anim.slide_in_left, 0, 0, R.anim.slide_out_right).
                    add(R.id.root_container, new AboutUsFragment()).addToBackStack(null).commit();
        } else if (action == 1) {
            settingActivity.getSupportFragmentManager().beginTransaction().setTransition(
                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN).setCustomAnimations(R.anim.slide_in_left, 0, 0, R.anim.slide_out_right).
                    add(R.id.root_container, new SaveTrafficFragment()).addToBackStack(null).commit();
        } else if (action == 2) {
            // The update page opens only while UpdateManager.hasUpdate() is true; otherwise a
            // short toast shows the current-latest-version message.
            if (UpdateManager.hasUpdate()) {
                settingActivity.getSupportFragmentManager().beginTransaction().setTransition(
                        FragmentTransaction.TRANSIT_FRAGMENT_OPEN).setCustomAnimations(R.anim.slide_in_left, 0, 0, R.anim.slide_out_right).
                        add(R.id.root_container, new UpdateFragment()).addToBackStack(null).commit();
            } else {
                Toast.makeText(settingActivity, R.string.current_latest_version, Toast.LENGTH_SHORT).show();
            }
        } else if (action == 3) {
            Navigator.openDownloadManager(view.getContext());
        } else if (action == 4) {
            // Plain-text share whose subject and body come from string resources, offered through
            // a chooser titled by R.string.share.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, settingActivity.getString(R.string.share_title));
            intent.putExtra(Intent.EXTRA_TEXT, settingActivity.getString(R.string.share_content));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            settingActivity.startActivity(Intent.createChooser(intent, settingActivity.getString(R.string.share)));
        }else {
            settingActivity.getSupportFragmentManager().beginTransaction().setTransition(
                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN).setCustomAnimations(R.anim.slide_in_left, 0, 0, R.anim.slide_out_right).
                    add(R.id.root_container, new ContractFragment()).addToBackStack(null).commit();
        }
    }
}
