package com.dalsanix.brothergamemanager.ui;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class SearchItemAnimator extends DefaultItemAnimator {
    final SearchActivity searchActivity;

    SearchItemAnimator(SearchActivity activity) {
        searchActivity = activity;
    }

    /**
     * Shows the new view at full alpha, with no animation, and reports both holders finished, so the
     * old view leaves the list at once with its alpha unchanged for its reuse. Returning false tells
     * RecyclerView nothing was scheduled.
     */
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        View oldView;
        View newView = null;
        if (oldHolder == null) {
            oldView = null;
        } else {
            oldView = oldHolder.itemView;
        }
        if (newHolder != null) {
            newView = newHolder.itemView;
        }
        if (!(oldView == null || newView == null)) {
            ViewCompat.setAlpha(newView, 1.0f);
        }
        dispatchChangeFinished(oldHolder, true);
        dispatchChangeFinished(newHolder, false);
        return false;
    }
}
