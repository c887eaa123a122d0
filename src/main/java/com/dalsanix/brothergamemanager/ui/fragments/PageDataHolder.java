/*
 * Turns a page of games into a flat, position-keyed item list. Position 0 holds the grouped top
 * games when present, and each later position holds one game. appendPageData extends the list with
 * a further page. updateGame copies a changed game into its slot and returns that slot.
 * findDownloadablePositions syncs every stored game with the download manager and collects the
 * positions whose sync returned true.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.util.SparseArray;

import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.model.AppInfo;
import com.dalsanix.brothergamemanager.model.GameInfo;
import com.dalsanix.brothergamemanager.model.LatestPageData;

import java.util.HashSet;
import java.util.List;

public class PageDataHolder {
    public List<GameInfo> topGames;
    public List<GameInfo> games;
    /**
     * Keys run from 0 without gaps, which the loops up to items.size() rely on; each value is
     * either a List of GameInfo or a single GameInfo.
     */
    private SparseArray<Object> items = new SparseArray<>();
    private HashSet<Integer> downloadablePositions = new HashSet<>();

    public Object getItem(int i) {
        return this.items.get(i);
    }

    /**
     * Counts one row for the top-games group plus one row per game; for example, a top group and 7
     * other games give 8.
     */
    public int getItemCount() {
        int itemCount = 0;
        int i = this.topGames == null ? 0 : 1;
        if (this.games != null) {
            itemCount = this.games.size();
        }
        return i + itemCount;
    }

    public static PageDataHolder fromPageData(LatestPageData latestPageData) {
        int i = 0;
        PageDataHolder pageDataHolder = new PageDataHolder();
        pageDataHolder.topGames = GameListConverter.firstFourAsGames(latestPageData.list);
        if (pageDataHolder.topGames != null) {
            pageDataHolder.items.put(0, pageDataHolder.topGames);
            i = 1;
        }
        pageDataHolder.games = GameListConverter.remainingAsGames(latestPageData.list);
        if (pageDataHolder.games != null) {
            for (GameInfo game : pageDataHolder.games) {
                pageDataHolder.items.put(i, game);
                i++;
            }
        }
        pageDataHolder.findDownloadablePositions();
        return pageDataHolder;
    }

    public int[] findDownloadablePositions() {
        int i = 0;
        this.downloadablePositions.clear();
        for (int position = 0; position < this.items.size(); position++) {
            Object item = this.items.get(position);
            if (item instanceof GameInfo) {
                if (DownloadManager.getInstance().syncDownloadState((GameInfo) item)) {
                    this.downloadablePositions.add(position);
                }
            } else if (item instanceof List) {
                for (GameInfo gameInfo : (List<GameInfo>) item) {
                    if (DownloadManager.getInstance().syncDownloadState(gameInfo)) {
                        this.downloadablePositions.add(position);
                    }
                }
            }
        }
        // The order follows the set's iteration order, which is not necessarily ascending.
        int[] positions = new int[this.downloadablePositions.size()];
        for (int position : this.downloadablePositions) {
            positions[i] = position;
            i++;
        }
        return positions;
    }

    /**
     * Stores each app as a game from the first free position on and also adds it to games, which
     * must already exist. Returns the number added, or 0 for a null page: 5 existing items plus 3
     * apps fill positions 5 to 7 and return 3.
     */
    public int appendPageData(LatestPageData pageData) {
        int i = 0;
        if (pageData != null) {
            i = this.items.size();
            for (AppInfo app : pageData.list) {
                GameInfo game = AppInfo.appToGame(app);
                DownloadManager.getInstance().syncDownloadState(game);
                this.games.add(game);
                this.items.put(i, game);
                i++;
            }
            i = pageData.list.size();
        }
        return i;
    }

    /**
     * Matches by package name, either a single game or one inside the top group, copies the new
     * data in through update and returns that position, or -1 when nothing matches.
     */
    public int updateGame(GameInfo gameInfo) {
        int size = this.items.size();
        int found = -1;
        int position = 0;
        while (position < size) {
            if (found > 0) {
                return found;
            }
            Object item = this.items.get(position);
            if (item instanceof List) {
                for (GameInfo game : (List<GameInfo>) item) {
                    if (game.packageName.equals(gameInfo.packageName)) {
                        game.update(gameInfo);
                        found = position;
                        break;
                    }
                }
            } else if (item instanceof GameInfo) {
                if (((GameInfo) item).packageName.equals(gameInfo.packageName)) {
                    found = position;
                    ((GameInfo) item).update(gameInfo);
                }
            }
            position++;
        }
        return found;
    }
}
