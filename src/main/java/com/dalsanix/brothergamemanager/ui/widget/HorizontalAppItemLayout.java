/*
 * Holder for one app tile: after inflation it looks up its icon, name, size and download views
 * once and exposes them, with an app id, as public fields that HorizontalAppListLayout fills in.
 */
package com.dalsanix.brothergamemanager.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsanix.brotherhousekeep.R;

public class HorizontalAppItemLayout extends LinearLayout {

    public ImageView iconView;
    public TextView titleView;
    public TextView sizeView;
    public ProgressButton downloadView;
    /**
     * Stays 0 until onBind assigns the game's id; a click listener can read it from the clicked
     * tile.
     */
    public int appId;

    public HorizontalAppItemLayout(Context context) {
        super(context);
    }

    public HorizontalAppItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalAppItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.game_logo);
        titleView = (TextView) findViewById(R.id.game_name);
        sizeView = (TextView) findViewById(R.id.game_size);
        downloadView = (ProgressButton) findViewById(R.id.game_download_btn);
    }


}
