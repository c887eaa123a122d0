package com.dalsanix.brothergamemanager.ui.fragments;

import android.util.SparseArray;

import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.model.AppInfo;
import com.dalsanix.brothergamemanager.model.GameInfo;
import com.dalsanix.brothergamemanager.model.LatestPageData;

import java.util.HashSet;
import java.util.List;

/**
 * Flattens a page into list positions: the top-games list fills position 0 as one row when
 * present, and each remaining game takes its own position after it.
 */
public class PageDataHolder {
    public List<GameInfo> topGames;
    public List<GameInfo> games;
    private SparseArray<Object> items = new SparseArray<>();
    private HashSet<Integer> downloadablePositions = new HashSet<>();

    public Object getItem(int i) {
        return this.items.get(i);
    }

    public int getItemCount() {
        int itemCount = 0;
        // The top games count as a single row, however many games they hold.
        int i = this.topGames == null ? 0 : 1;
        if (this.games != null) {
            itemCount = this.games.size();
        }
        return i + itemCount;
    }

    public static PageDataHolder fromPageData(LatestPageData latestPageData) {
        int i = 0;
        PageDataHolder pageDataHolder = new PageDataHolder();
        List list = latestPageData.list;
        pageDataHolder.topGames = GameListConverter.firstFourAsGames(list);
        if (pageDataHolder.topGames != null) {
            pageDataHolder.items.put(0, pageDataHolder.topGames);
            i = 1;
        }
        pageDataHolder.games = GameListConverter.remainingAsGames(list);
        if (pageDataHolder.games != null) {
            for (GameInfo put : pageDataHolder.games) {
                pageDataHolder.items.put(i, put);
                i++;
            }
        }
        pageDataHolder.findDownloadablePositions();
        return pageDataHolder;
    }

    /**
     * Returns the positions where syncDownloadState returned true. A list row is added once even
     * when several of its games match. The array follows HashSet order, so it is not sorted by
     * position.
     */
    public int[] findDownloadablePositions() {
        int i = 0;
        this.downloadablePositions.clear();
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            Object itemAt = this.items.get(i2);
            if (itemAt instanceof GameInfo) {
                if (DownloadManager.getInstance().syncDownloadState((GameInfo) itemAt)) {
                    this.downloadablePositions.add(Integer.valueOf(i2));
                }
            } else if (itemAt instanceof List) {
                for (GameInfo gameInfo : (List<GameInfo>) itemAt) {
                    if (DownloadManager.getInstance().syncDownloadState(gameInfo)) {
                        this.downloadablePositions.add(Integer.valueOf(i2));
                    }
                }
            }
        }
        int[] iArr = new int[this.downloadablePositions.size()];
        for (Integer intValue : this.downloadablePositions) {
            iArr[i] = intValue.intValue();
            i++;
        }
        return iArr;
    }

    /**
     * Adds the games after the last position. The games list must already be non-null here. When
     * pageData is null, nothing changes and 0 is returned.
     */
    public int appendPageData(LatestPageData pageData) {
        int i = 0;
        if (pageData != null) {
            i = this.items.size();
            for (AppInfo appToGame : pageData.list) {
                GameInfo appToGame2 = AppInfo.appToGame(appToGame);
                DownloadManager.getInstance().syncDownloadState(appToGame2);
                this.games.add(appToGame2);
                this.items.put(i, appToGame2);
                i++;
            }
            // The return value is the number of games added, not the next free position.
            i = pageData.list.size();
        }
        return i;
    }

    /**
     * Copies gameInfo into the entry with the same packageName and returns that entry's position,
     * or -1 when none matches. The check at the top of the loop ends the scan only for a match
     * above position 0.
     */
    public int updateGame(GameInfo gameInfo) {
        int size = this.items.size();
        int i = -1;
        int i2 = 0;
        while (i2 < size) {
            if (i > 0) {
                return i;
            }
            Object itemAt = this.items.get(i2);
            if (itemAt instanceof List) {
                for (GameInfo gameInfo2 : (List<GameInfo>) itemAt) {
                    if (gameInfo2.packageName.equals(gameInfo.packageName)) {
                        gameInfo2.update(gameInfo);
                        i = i2;
                        break;
                    }
                }
            } else if (itemAt instanceof GameInfo) {
                if (((GameInfo) itemAt).packageName.equals(gameInfo.packageName)) {
                    i = i2;
                    ((GameInfo) itemAt).update(gameInfo);
                }
            }
            i2++;
        }
        return i;
    }
}
