/*
 * Splits a fetched app list into its first four entries and the rest, converting each AppInfo with
 * AppInfo.appToGame.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import com.dalsanix.brothergamemanager.model.AppInfo;
import com.dalsanix.brothergamemanager.model.GameInfo;

import java.util.ArrayList;
import java.util.List;

public class GameListConverter {
    
    /**
     * Returns null unless at least four apps are given; with six apps it converts indices 0 to 3.
     */
    public static List<GameInfo> firstFourAsGames(List<AppInfo> apps) {
        if (apps == null || apps.size() < 4) {
            return null;
        }
        final List<GameInfo> list = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            list.add(AppInfo.appToGame(apps.get(i)));
        }
        return list;
    }
    
    /**
     * Below four apps the whole list goes to AppInfo.appsToGames, the case where firstFourAsGames
     * gives null; six apps yield indices 4 and 5, exactly four an empty list.
     */
    public static List<GameInfo> remainingAsGames(List<AppInfo> apps) {
        if (apps == null) {
            return null;
        }
        if (apps.size() < 4) {
            return AppInfo.appsToGames(apps);
        }
        final List<GameInfo> res = new ArrayList<>(apps.size() - 4);
        for (int i = 4; i < apps.size(); i++) {
            res.add(AppInfo.appToGame(apps.get(i)));
        }
        return res;
    }
}
