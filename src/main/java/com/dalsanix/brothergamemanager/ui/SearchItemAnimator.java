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
    public boolean animateChange(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2, int i, int i2, int i3, int i4) {
        View view;
        View view2 = null;
        if (viewHolder == null) {
            view = null;
        } else {
            view = viewHolder.itemView;
        }
        if (viewHolder2 != null) {
            view2 = viewHolder2.itemView;
        }
        if (!(view == null || view2 == null)) {
            ViewCompat.setAlpha(view2, 1.0f);
        }
        dispatchChangeFinished(viewHolder, true);
        dispatchChangeFinished(viewHolder2, false);
        return false;
    }
}
