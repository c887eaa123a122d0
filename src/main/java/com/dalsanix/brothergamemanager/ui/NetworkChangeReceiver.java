/*
 * On each connectivity broadcast, it asks AppEnv to refresh its stored network state. MainActivity
 * registers it with a connectivity filter.
 */
package com.dalsanix.brothergamemanager.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalsanix.brothergamemanager.AppEnv;

class NetworkChangeReceiver extends BroadcastReceiver {
    final MainActivity mainActivity;

    NetworkChangeReceiver(MainActivity activity) {
        mainActivity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        AppEnv.updateNetworkState();
    }
}
