/*
 * On each package broadcast it refreshes the installed-app cache. For an added package it also
 * moves a matching downloaded task (status 3) to installed through DownloadManager.
 */
package com.dalsanix.brothergamemanager.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.manager.InstalledAppCache;

/**
 * 应用安装、卸载的广播：刷新已安装列表，已下载的游戏安装后标记为已安装
 */
public class AppBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 卸载后refresh会删除对应的已安装任务
        InstalledAppCache.getInstance().refresh(context);
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // The intent data is a package: URI, and its scheme-specific part is the bare package
            // name: package:com.example.game05 gives com.example.game05.
            DownloadManager.getInstance().markInstalled(intent.getData().getSchemeSpecificPart());
        }
    }
}
