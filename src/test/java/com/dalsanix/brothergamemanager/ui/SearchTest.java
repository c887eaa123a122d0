package com.dalsanix.brothergamemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.dalsanix.brothergamemanager.StoreTestBase;
import com.dalsanix.brothergamemanager.model.GameInfo;
import com.dalsanix.brotherhousekeep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import storestub.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends StoreTestBase {

    private SearchActivity search;

    private void openSearch() throws Exception {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idleUntil("the recommendations", () -> search.mRecyclerView.getAdapter().getItemCount() > 0);
    }

    private void resultsFor(String... titles) throws Exception {
        idleUntil("the results", () -> search.mSearchResult.size() == titles.length);
        assertFalse(search.mShowRecommendResult);
        assertEquals(titles.length, search.mRecyclerView.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], search.mSearchResult.get(i).name);
        }
    }

    @Test
    public void recommendationsThenHintsWhileTypingThenResultsForTheSearchButton() throws Exception {
        openSearch();
        // the title, one row of four, then three games
        assertEquals(5, search.mRecyclerView.getAdapter().getItemCount());

        search.mSearchTv.setText("大");
        idleUntil("the hints", () -> search.mSearchHintData.size() == 4);
        assertTrue(search.mSearchHintData.contains("泡泡大作战"));

        search.findViewById(R.id.search_btn).performClick();
        resultsFor("泡泡大作战", "象棋大师", "大话江湖", "塔防大师");
    }

    @Test
    public void theKeyboardActionAndATappedHintRunTheSearch() throws Exception {
        openSearch();
        search.mSearchTv.setText("象棋");
        search.mSearchTv.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        resultsFor("象棋大师");

        search.mSearchTv.setText("大");
        idleUntil("the hints", () -> search.mSearchHintData.size() == 4);
        // typing on narrows the dropdown to the hints that start with the text; the tapped row is searched
        search.mSearchTv.setText("大话");
        // The hint list must still hold four, so the one-row dropdown comes from the adapter
        // filtering those hints, not from a new answer.
        idleUntil("the narrowed dropdown", () -> search.mSearchTv.getAdapter().getCount() == 1 && search.mSearchHintData.size() == 4);
        search.mSearchTv.setListSelection(0);
        // Completion takes the selected row, and mClickedChat keeps the chosen text.
        search.mSearchTv.performCompletion();
        resultsFor("大话江湖");
        assertEquals("大话江湖", search.mClickedChat);
    }

    @Test
    public void noMatchGivesAToastAndTheRecommendations() throws Exception {
        openSearch();
        search.mSearchTv.setText("不存在的游戏");
        search.findViewById(R.id.search_btn).performClick();
        idleUntil("the toast", () -> search.getString(R.string.no_search_result).equals(ShadowToast.getTextOfLatestToast()));
        // With no match, the activity returns to recommend mode and its five rows.
        assertTrue(search.mShowRecommendResult);
        assertEquals(5, search.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void withTheServerStoppedTheErrorPageRetries() throws Exception {
        openSearch();
        store.stop();
        search.mSearchTv.setText("足球");
        search.findViewById(R.id.search_btn).performClick();
        // The wait is on the error view existing as a field; its visibility is checked next.
        idleUntil("the error page", () -> search.mErrorView != null);
        assertEquals(View.VISIBLE, search.mErrorView.getVisibility());

        store = StoreServer.start(StoreServer.DEFAULT_CATALOGUE);
        search.mErrorView.findViewById(R.id.retry_btn).performClick();
        resultsFor("足球经理");
        assertEquals(View.GONE, search.mErrorView.getVisibility());
    }
}
