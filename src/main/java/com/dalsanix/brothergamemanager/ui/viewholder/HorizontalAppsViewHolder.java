/*
 * Shows a horizontal row of apps by handing the item list to a HorizontalAppListLayout, which is
 * the inflated row itself.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsanix.brothergamemanager.ui.widget.HorizontalAppListLayout;
import com.dalsanix.brotherhousekeep.R;

import java.util.List;

public class HorizontalAppsViewHolder extends BaseViewHolder{

    private HorizontalAppListLayout mAppListLayout;

    private View.OnClickListener mOnClickListener = new HorizontalAppClickListener(this);

    public HorizontalAppsViewHolder(Context context) {
        this(View.inflate(context, R.layout.viewholder_horizontal_apps, null));
    }

    public HorizontalAppsViewHolder(View itemView) {
        super(itemView);

        mAppListLayout = (HorizontalAppListLayout) itemView;
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        // The one shared listener goes to the list layout, and HorizontalAppClickListener casts
        // the clicked view to HorizontalAppItemLayout to read its app id.
        mAppListLayout.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onBind(Object item) {

        // The item is passed on as a raw List.
        mAppListLayout.onBind((List) item);
    }

    @Override
    public void onUnBind() {

    }
}
