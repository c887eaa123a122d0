/*
 * Lays out the recommendation page as a flat, position-keyed item list of five sections. Each
 * section opens with a title holder, which may be followed by its top games grouped into one item,
 * and then one item per remaining game. Position 0 holds the number defaultViewType rather than a
 * game, so callers of getItem must check each value's type. fromPageData builds the list,
 * publishes the first section's group to LatestDataCache and syncs download states. updateGame
 * later copies changed games in and reports their position.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.util.SparseArray;

import com.dalsanix.brothergamemanager.model.GameInfo;
import com.dalsanix.brothergamemanager.model.IntPairHolder;
import com.dalsanix.brothergamemanager.model.RecommendPageData;
import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.ui.LatestDataCache;
import com.dalsanix.brotherhousekeep.R;

import java.util.HashSet;
import java.util.List;

public class RecommendData {
    /**
     * Each section keeps its grouped top games in a Header field and its other games in a Games
     * field; either field is null when the converter returns null for that section.
     */
    public List<GameInfo> cgGames;
    public List<GameInfo> cgHeader;
    /**
     * Stored at position 0, so getItem(0) returns an Integer.
     */
    public int defaultViewType = 9999;
    public List<GameInfo> frGames;
    public List<GameInfo> frHeader;
    public List<GameInfo> ogGames;
    public List<GameInfo> ogHeader;
    public List<GameInfo> prGames;
    public List<GameInfo> prHeader;
    public List<GameInfo> rgGames;
    public List<GameInfo> rgHeader;
    /**
     * Each holder pairs a section title string with an icon; fromPageData stores these holders as
     * the title items of the five sections.
     */
    public IntPairHolder section1 = IntPairHolder.of(R.string.recommend_title_1, R.drawable.recommend_icon1);
    public IntPairHolder section2 = IntPairHolder.of(R.string.recommend_title_2, R.drawable.recommend_icon2);
    public IntPairHolder section3 = IntPairHolder.of(R.string.recommend_title_3, R.drawable.recommend_icon3);
    public IntPairHolder section4 = IntPairHolder.of(R.string.recommend_title_4, R.drawable.recommend_icon4);
    public IntPairHolder section5 = IntPairHolder.of(R.string.recommend_title_5, R.drawable.recommend_icon4);
    /**
     * Keys run from 0 without gaps, which findDownloadablePositions relies on when it loops up to
     * items.size(); values are an Integer, a section holder, a List of GameInfo or a single
     * GameInfo.
     */
    private SparseArray<Object> items = new SparseArray<>();
    /**
     * Rebuilt by findDownloadablePositions; as a set, it keeps a grouped item's position once
     * however many of its games qualify.
     */
    private HashSet<Integer> downloadablePositions = new HashSet<>();

    /**
     * A section's group counts as one row when present and each remaining game as one row; a null
     * field counts as zero.
     */
    private int rgHeaderCount() {
        return this.rgHeader == null ? 0 : 1;
    }

    private int rgGameCount() {
        return this.rgGames == null ? 0 : this.rgGames.size();
    }

    private int prHeaderCount() {
        return this.prHeader == null ? 0 : 1;
    }

    private int prGameCount() {
        return this.prGames == null ? 0 : this.prGames.size();
    }

    private int frHeaderCount() {
        return this.frHeader == null ? 0 : 1;
    }

    private int frGameCount() {
        return this.frGames == null ? 0 : this.frGames.size();
    }

    private int cgHeaderCount() {
        return this.cgHeader == null ? 0 : 1;
    }

    private int cgGameCount() {
        return this.cgGames == null ? 0 : this.cgGames.size();
    }

    private int ogHeaderCount() {
        return this.ogHeader == null ? 0 : 1;
    }

    private int ogGameCount() {
        return this.ogGames == null ? 0 : this.ogGames.size();
    }

    /**
     * Example: with every group present and 3, 2, 0, 4 and 1 remaining games, the count is 5 + 6 +
     * 10 = 21, matching the keys fromPageData writes.
     */
    public int getItemCount() {
        // 6: the leading item plus the five section titles
        return rgHeaderCount() + 6 + ((((((((rgGameCount() + prHeaderCount()) + prGameCount()) + frHeaderCount()) + frGameCount()) + cgHeaderCount()) + cgGameCount()) + ogHeaderCount()) + ogGameCount());
    }

    /**
     * rg_list, pr_list, fr_list, cg_list and og_list and their lists must all be non-null, because
     * each is read without a check.
     */
    public static RecommendData fromPageData(RecommendPageData recommendPageData) {
        RecommendData recommendData = new RecommendData();
        recommendData.items.put(0, recommendData.defaultViewType);
        recommendData.items.put(1, recommendData.section1);
        recommendData.rgHeader = GameListConverter.firstFourAsGames(recommendPageData.rg_list.list);
        // Positions 0 and 1 hold the leading value and the first title, so the first section's
        // content starts at 2.
        int i2 = 2;
        if (recommendData.rgHeader != null) {
            recommendData.items.put(2, recommendData.rgHeader);
            i2 = 3;
        }
        recommendData.rgGames = GameListConverter.remainingAsGames(recommendPageData.rg_list.list);
        if (recommendData.rgGames != null) {
            for (GameInfo game : recommendData.rgGames) {
                recommendData.items.put(i2, game);
                i2++;
            }
        }
        // The next title takes the slot after the previous section's last game, and i3 already
        // points past that slot. For example, a group at 2 and games at 3 to 5 leave i2 at 6, so
        // section2 goes to 6 and its content starts at 7.
        int i3 = i2 + 1;
        recommendData.items.put(i2, recommendData.section2);
        recommendData.prHeader = GameListConverter.firstFourAsGames(recommendPageData.pr_list.list);
        if (recommendData.prHeader != null) {
            recommendData.items.put(i3, recommendData.prHeader);
            i3++;
        }
        recommendData.prGames = GameListConverter.remainingAsGames(recommendPageData.pr_list.list);
        if (recommendData.prGames != null) {
            for (GameInfo game : recommendData.prGames) {
                recommendData.items.put(i3, game);
                i3++;
            }
        }
        int i4 = i3 + 1;
        recommendData.items.put(i3, recommendData.section3);
        recommendData.frHeader = GameListConverter.firstFourAsGames(recommendPageData.fr_list.list);
        if (recommendData.frHeader != null) {
            recommendData.items.put(i4, recommendData.frHeader);
            i4++;
        }
        recommendData.frGames = GameListConverter.remainingAsGames(recommendPageData.fr_list.list);
        if (recommendData.frGames != null) {
            for (GameInfo game : recommendData.frGames) {
                recommendData.items.put(i4, game);
                i4++;
            }
        }
        int i5 = i4 + 1;
        recommendData.items.put(i4, recommendData.section4);
        recommendData.cgHeader = GameListConverter.firstFourAsGames(recommendPageData.cg_list.list);
        if (recommendData.cgHeader != null) {
            recommendData.items.put(i5, recommendData.cgHeader);
            i5++;
        }
        recommendData.cgGames = GameListConverter.remainingAsGames(recommendPageData.cg_list.list);
        if (recommendData.cgGames != null) {
            for (GameInfo game : recommendData.cgGames) {
                recommendData.items.put(i5, game);
                i5++;
            }
        }
        int i6 = i5 + 1;
        recommendData.items.put(i5, recommendData.section5);
        recommendData.ogHeader = GameListConverter.firstFourAsGames(recommendPageData.og_list.list);
        if (recommendData.ogHeader != null) {
            recommendData.items.put(i6, recommendData.ogHeader);
            i6++;
        }
        recommendData.ogGames = GameListConverter.remainingAsGames(recommendPageData.og_list.list);
        if (recommendData.ogGames != null) {
            for (GameInfo game : recommendData.ogGames) {
                recommendData.items.put(i6, game);
                i6++;
            }
        }
        // Publishes the first section's grouped games, which may be null, to a static field that
        // other code can read.
        LatestDataCache.gameList = recommendData.rgHeader;
        recommendData.findDownloadablePositions();
        return recommendData;
    }

    /**
     * Syncs each game with the download manager and returns the positions of single games, or of
     * groups holding at least one game, whose sync returned true.
     */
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
        // Positions follow the set's iteration order, which is not necessarily ascending.
        int[] positions = new int[this.downloadablePositions.size()];
        for (int position : this.downloadablePositions) {
            positions[i] = position;
            i++;
        }
        return positions;
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    /**
     * Matches by package name, either a single game or one inside a group, copies the new data in
     * through update and returns that position, or -1 when nothing matches. The leading value and
     * the title items never match.
     */
    public int updateGame(GameInfo gameInfo) {
        int size = this.items.size();
        int found = -1;
        for (int position = 0; position < size; position++) {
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
        }
        return found;
    }
}
