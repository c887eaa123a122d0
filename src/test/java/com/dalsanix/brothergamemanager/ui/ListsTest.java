package com.dalsanix.brothergamemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalsanix.brothergamemanager.StoreTestBase;
import com.dalsanix.brothergamemanager.ui.fragments.CategoryFragment;
import com.dalsanix.brothergamemanager.ui.fragments.LatestFragment;
import com.dalsanix.brothergamemanager.ui.fragments.RankFragment;
import com.dalsanix.brotherhousekeep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import storestub.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends StoreTestBase {

    /**
     * Set by openTab and read afterwards for the intents the activity starts.
     */
    private MainActivity home;

    /**
     * Returns the page's recycler_view only once its adapter holds an item; a page class that is
     * not attached fails with an AssertionError.
     */
    private RecyclerView openTab(int tab, Class<? extends Fragment> page) throws Exception {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
                idleUntil("the page's data", () -> list.getAdapter().getItemCount() > 0);
                return list;
            }
        }
        throw new AssertionError("no page " + page);
    }

    private static String nameAt(RecyclerView list, int position) {
        // Works only for a position with a laid-out view; otherwise the holder is null and the
        // call throws.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.game_name)).getText().toString();
    }

    private static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // An always-true condition, so nothing is waited for beyond what a single idleUntil call
        // does.
        idleUntil("the scroll", () -> true);
    }

    @Test
    public void latestPagesOnScrollAndShowsItsEnd() throws Exception {
        final RecyclerView list = openTab(1, LatestFragment.class);
        // 20 games: the first four as one row, then 16 rows
        assertEquals(17, list.getAdapter().getItemCount());
        scrollToEnd(list);
        idleUntil("the second page", () -> list.getAdapter().getItemCount() == 17 + 6 + 1);
        scrollToEnd(list);
        idleUntil("the end", () -> {
            RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
            return footer != null && footer.itemView.findViewById(R.id.nomoredata_tv).getVisibility() == View.VISIBLE;
        });
        // Position 22 is the last game row, just above the footer at 23.
        assertEquals("星辰传说", nameAt(list, 22));
    }

    @Test
    public void afterAFailedNextPageTheFooterRetryLoadsIt() throws Exception {
        final RecyclerView list = openTab(1, LatestFragment.class);
        store.stop();
        scrollToEnd(list);
        // 18 is the first page's 17 rows plus the footer, which now offers the retry.
        idleUntil("the footer", () -> list.getAdapter().getItemCount() == 18);
        scrollToEnd(list);
        View retry = list.findViewHolderForAdapterPosition(17).itemView.findViewById(R.id.load_more);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // The new server points the JVM's HTTPS proxy properties at its own port, so it has to
        // start before the tap for the retry to reach it.
        store = StoreServer.start(StoreServer.DEFAULT_CATALOGUE);
        retry.performClick();
        idleUntil("the second page", () -> list.getAdapter().getItemCount() == 17 + 6 + 1);
    }

    @Test
    public void rankSwitchesBetweenItsFourLists() throws Exception {
        final RecyclerView list = openTab(2, RankFragment.class);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("三国谋略", nameAt(list, 0));
        View page = (View) list.getParent().getParent();
        page.findViewById(R.id.radio_btn_4).performClick();
        // back to the cached list while the fr list is on its way: no loading view over it
        page.findViewById(R.id.radio_btn_1).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.loading_view).getVisibility());
        page.findViewById(R.id.radio_btn_4).performClick();
        idleUntil("the fr list", () -> list.getAdapter().getItemCount() == 5);
        assertEquals("街头篮球", nameAt(list, 0));
        page.findViewById(R.id.radio_btn_1).performClick();
        idleUntil("the pr list again", () -> list.getAdapter().getItemCount() == 6);
    }

    @Test
    public void theCategoryGridOpensACategorysGames() throws Exception {
        RecyclerView grid = openTab(3, CategoryFragment.class);
        assertEquals(8, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("xiuxianyizhi", intent.getStringExtra("extra_cpy"));

        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        final RecyclerView games = (RecyclerView) category.findViewById(R.id.recycler_view);
        idleUntil("the category's games", () -> games.getAdapter().getItemCount() > 0);
        // games 26, 18, 10, 2 are casual games: one row of four, then the footer that ends the list
        assertEquals(2, games.getAdapter().getItemCount());
        assertNotEquals(View.VISIBLE, category.findViewById(R.id.loading_view).getVisibility());
    }
}
