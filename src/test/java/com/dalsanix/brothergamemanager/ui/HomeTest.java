/*
 * Checks MainActivity's home screen under Robolectric: the four tabs and the recommend page's
 * section titles, a banner that turns by itself and opens the tapped game's detail screen, and a
 * save-traffic toast once the network leaves Wi-Fi. Every test calls openHome first, and listOf
 * then finds a page's list among the attached fragments.
 */
package com.dalsanix.brothergamemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalsanix.brothergamemanager.StoreTestBase;
import com.dalsanix.brothergamemanager.model.IntPairHolder;
import com.dalsanix.brothergamemanager.ui.fragments.RecommendFragment;
import com.dalsanix.brotherhousekeep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StoreTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity home;

    /**
     * Fills both fields, which stay null until it runs; the controller is kept so a test can pause
     * and resume the activity later.
     */
    private void openHome() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
    }

    /**
     * A page class that is not attached fails the test with an AssertionError; the lookup needs
     * the fragment's view to exist already.
     */
    private RecyclerView listOf(Class<? extends Fragment> page) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no page " + page);
    }

    @Test
    public void homeShowsFourTabsAndTheRecommendSections() throws Exception {
        openHome();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("分类", tabs.getTabAt(3).getText().toString());

        final RecyclerView list = listOf(RecommendFragment.class);
        idleUntil("the recommend page", () -> list.getAdapter().getItemCount() > 0);
        // The loading view is a sibling of the list inside its parent, and it must be hidden once
        // items show.
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.loading_view).getVisibility());
        int titles = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 1) {
                titles++;
            }
        }
        assertEquals(5, titles);
    }

    @Test
    public void bannerTurnsByItselfAndATapOpensTheTappedGame() throws Exception {
        openHome();
        final RecyclerView list = listOf(RecommendFragment.class);
        idleUntil("the banner", () -> list.getChildCount() > 0
                && ((ViewPager) list.getChildAt(0).findViewById(R.id.banner_view_pager)).getAdapter() != null);
        final ViewPager pager = (ViewPager) list.getChildAt(0).findViewById(R.id.banner_view_pager);
        // No input turns the banner: it starts at 0 and reaches 1, and the next wait passes only
        // once it is back at 0.
        assertEquals(0, pager.getCurrentItem());
        idleUntil("the banner to turn", () -> pager.getCurrentItem() == 1);
        idleUntil("the banner to wrap", () -> pager.getCurrentItem() == 0);

        pager.setCurrentItem(2);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages carry their position as an Integer tag; with no match, page stays null and the
            // click fails the test.
            if (Integer.valueOf(2).equals(pager.getChildAt(i).getTag())) {
                page = pager.getChildAt(i);
            }
        }
        page.performClick();
        // Robolectric records the intent rather than starting DetailActivity, so its class and app
        // id extra can be read back.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("15", detail.getStringExtra(DetailActivity.EXTRA_APPID));
    }

    @Test
    public void offWifiTheNextResumeShowsTheSaveTrafficTip() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is active when the activity starts, so the null toast below shows that opening on
        // Wi-Fi gives no tip.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        openHome();
        assertNull(ShadowToast.getLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast is sent after the network change so the app sees mobile data, and the tip
        // is expected only at the next resume.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil("the broadcast", () -> true);
        controller.pause().resume();
        assertEquals(home.getString(R.string.save_traffic_tip), ShadowToast.getTextOfLatestToast());
    }
}
