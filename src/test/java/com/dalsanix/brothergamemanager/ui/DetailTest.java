/*
 * Robolectric tests of the game detail screen against the StoreServer that the base class starts.
 * They cover links handled by JsLinkActivity, a game's loaded details and the Back path to home,
 * the error page for an unknown id, and switching the shown game from the recommended row.
 */
package com.dalsanix.brothergamemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalsanix.brothergamemanager.StoreTestBase;
import com.dalsanix.brothergamemanager.ui.widget.HorizontalAppListLayout;
import com.dalsanix.brotherhousekeep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends StoreTestBase {

    /**
     * Runs JsLinkActivity on a VIEW intent, checks that it finishes itself and returns the intent
     * it started.
     */
    private Intent openLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        JsLinkActivity activity = Robolectric.buildActivity(JsLinkActivity.class, view).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aLinkOpensTheGamesDetailAndBackReturnsHome() throws Exception {
        Intent detailIntent = openLink("brothergame://detail?id=5");
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, detailIntent).setup().get();
        // Details load from the network, so the main looper is run until mAppInfo is set.
        idleUntil("the detail", () -> detail.mAppInfo != null);
        assertEquals("极速狂飙", ((TextView) detail.findViewById(R.id.game_name)).getText().toString());
        // a score of 8.5 of 10 shows as about 4.25 of five stars, as in the lists
        assertEquals(4.25f, ((RatingBar) detail.findViewById(R.id.game_rating_bar)).getRating(), 0.25f);
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(((TextView) detail.findViewById(R.id.app_desc)).getText().toString().contains("体育竞速"));
        // Once data is shown, the scroll root is visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.scroll_root).getVisibility());

        // Back finishes the detail; opened from a link, it hands on to its parent, the home screen
        detail.finish();
        // The intent started when the detail finished shows where Back leads.
        Intent up = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
    }

    @Test
    public void aLinkWithNoUsableIdOpensHome() {
        // A non-numeric id cannot open a detail, so the link goes to the home screen.
        Intent intent = openLink("brothergame://detail?id=abc");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void anUnknownGameShowsTheErrorPage() throws Exception {
        // Id 999 is not in the test catalogue, so loading fails and the error view appears.
        Intent intent = new Intent().putExtra(DetailActivity.EXTRA_APPID, "999");
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        idleUntil("the error page", () -> detail.mErrorView != null);
        assertEquals(View.VISIBLE, detail.mErrorView.getVisibility());
    }

    @Test
    public void aTapOnARecommendedAppSwitchesTheDetailToIt() throws Exception {
        // Home is opened first, and the test waits until LatestDataCache.gameList is filled before
        // the detail opens.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil("the recommend page", () -> LatestDataCache.gameList != null);
        Intent intent = new Intent().putExtra(DetailActivity.EXTRA_APPID, "1");
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        idleUntil("the detail", () -> detail.mAppInfo != null && detail.mAppInfo.app_id == 1);
        HorizontalAppListLayout recommended = (HorizontalAppListLayout) detail.findViewById(R.id.horizontal_app_list);
        // Tapping the third app in the recommended row reloads this same activity with game 3.
        recommended.findViewById(R.id.app3).performClick();
        idleUntil("the other game", () -> detail.mAppInfo.app_id == 3);
        assertEquals("暗影猎手", ((TextView) detail.findViewById(R.id.game_name)).getText().toString());
    }
}
