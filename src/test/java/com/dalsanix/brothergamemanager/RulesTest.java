/*
 * Robolectric tests of rules that need no screen: star ratings, layout of the recommend page,
 * paged lists, resetting stale download state, JSON failures and escaping. Through StoreTestBase,
 * each test starts with new singletons.
 */
package com.dalsanix.brothergamemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.model.AppInfo;
import com.dalsanix.brothergamemanager.model.GameInfo;
import com.dalsanix.brothergamemanager.model.IntPairHolder;
import com.dalsanix.brothergamemanager.model.LatestPageData;
import com.dalsanix.brothergamemanager.model.RecommendPageData;
import com.dalsanix.brothergamemanager.network.JsonParser;
import com.dalsanix.brothergamemanager.network.UrlEncoder;
import com.dalsanix.brothergamemanager.ui.fragments.GameListConverter;
import com.dalsanix.brothergamemanager.ui.fragments.PageDataHolder;
import com.dalsanix.brothergamemanager.ui.fragments.RecommendData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends StoreTestBase {

    /**
     * Builds games with ids 1 to count, a score of 8 and package names com.example.game1,
     * com.example.game2 and so on.
     */
    private static List<AppInfo> apps(int count) {
        List<AppInfo> apps = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            AppInfo app = new AppInfo();
            app.app_id = i;
            app.title = "game " + i;
            app.sys_score = 8;
            app.history = new AppInfo.History();
            app.history.packname = "com.example.game" + i;
            apps.add(app);
        }
        return apps;
    }

    /**
     * The same games as JSON under a "list" key, with only id and package name.
     */
    private static String listOf(int count) {
        StringBuilder json = new StringBuilder("{\"list\":[");
        for (int i = 1; i <= count; i++) {
            json.append(i > 1 ? "," : "").append("{\"app_id\":").append(i)
                    .append(",\"history\":{\"packname\":\"com.example.game").append(i).append("\"}}");
        }
        return json.append("]}").toString();
    }

    @Test
    public void aGameHasTheSameStarsInListsOfAnyLength() {
        // A score of 8 always gives 4 stars, whether the game sits in the first-four row or in the
        // rest of the list, and whatever the list's length.
        assertEquals(4f, GameListConverter.remainingAsGames(apps(3)).get(0).rating, 0);
        assertEquals(4f, GameListConverter.firstFourAsGames(apps(6)).get(0).rating, 0);
        assertEquals(4f, GameListConverter.remainingAsGames(apps(6)).get(0).rating, 0);
    }

    @Test
    public void theRecommendPageLaysOutItsSectionsAndFindsAGamesRow() {
        RecommendPageData page = JsonParser.parse("{\"rg_list\":" + listOf(6) + ",\"pr_list\":" + listOf(2)
                + ",\"fr_list\":{\"list\":[]},\"cg_list\":" + listOf(4) + ",\"og_list\":{\"list\":[]}}", RecommendPageData.class);
        RecommendData data = RecommendData.fromPageData(page);
        // marker, title, row of four, 2 games, title, 2 games, title, title, row of four, title
        assertEquals(12, data.getItemCount());
        assertTrue(data.getItem(1) instanceof IntPairHolder);
        assertTrue(data.getItem(2) instanceof List);
        assertTrue(data.getItem(5) instanceof IntPairHolder);
        assertTrue(data.getItem(10) instanceof List);
        assertTrue(data.getItem(11) instanceof IntPairHolder);

        GameInfo update = new GameInfo();
        update.packageName = "com.example.game2";
        update.status = 2;
        // game2 is in the rg row of four (row 2), among the pr games (row 6) and in the cg row of
        // four (row 10); the returned row is 2.
        assertEquals(2, data.updateGame(update));
        update.packageName = "com.example.game6";
        // rg has six games: four in row 2, then game5 and game6 in rows 3 and 4.
        assertEquals(4, data.updateGame(update));
        update.packageName = "com.example.none";
        // A package found in no section gives -1.
        assertEquals(-1, data.updateGame(update));
    }

    @Test
    public void aPagedListAppendsAndFindsTheRowOfAGame() {
        // Six games make 3 rows: a row of four, then the two remaining games.
        PageDataHolder holder = PageDataHolder.fromPageData(JsonParser.parse(listOf(6), LatestPageData.class));
        assertEquals(3, holder.getItemCount());
        // The replace gives the added games new package names; appending returns the number of
        // rows added.
        assertEquals(2, holder.appendPageData(JsonParser.parse(listOf(2).replace("game", "more"), LatestPageData.class)));
        assertEquals(5, holder.getItemCount());
        GameInfo update = new GameInfo();
        update.packageName = "com.example.more2";
        // more1 and more2 land in rows 3 and 4.
        assertEquals(4, holder.updateGame(update));
    }

    @Test
    public void aStaleDownloadStateIsClearedOnceItsTaskIsGone() {
        // A fresh manager has no task for game1, so syncing resets the game and reports a change.
        GameInfo game = AppInfo.appToGame(apps(1).get(0));
        game.status = 3;
        game.currentSize = 100;
        assertTrue(DownloadManager.getInstance().syncDownloadState(game));
        assertEquals(0, game.status);
        assertEquals(0, game.currentSize);
    }

    @Test
    public void unreadableRepliesParseToNull() {
        // Non-JSON gives null, an object where a list is expected gives null, and two empty
        // objects give two entries.
        assertNull(JsonParser.parse("<html>", LatestPageData.class));
        assertNull(JsonParser.parseList("{\"list\":[]}", AppInfo.class));
        assertEquals(2, JsonParser.parseList("[{},{}]", AppInfo.class).size());
    }

    @Test
    public void addressesAndQueriesAreEscaped() {
        assertEquals("http://a.example/img/a%20b%E5%9B%BE.png?x=1&y=2",
                UrlEncoder.encodeUrl("http://a.example/img/a b图.png?x=1&y=2"));
        // 大 becomes three escaped bytes, the space +, and & %26.
        assertEquals("%E5%A4%A7+%26", UrlEncoder.encode("大 &"));
    }
}
