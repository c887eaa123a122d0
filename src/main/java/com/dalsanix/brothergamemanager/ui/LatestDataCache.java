package com.dalsanix.brothergamemanager.ui;

import com.dalsanix.brothergamemanager.model.GameInfo;
import com.dalsanix.brothergamemanager.ui.fragments.PageDataHolder;

import java.util.List;

/**
 * used to cache latest cache, and show it on search activity
 */
public class LatestDataCache {

    /**
     * Static, so these values are shared by every activity in the process.
     */
    public static List<GameInfo> gameList;

    public static PageDataHolder viewModel;

    /**
     * Set to System.currentTimeMillis() when a non-empty latest page is stored.
     */
    public static long cacheTime;

}
