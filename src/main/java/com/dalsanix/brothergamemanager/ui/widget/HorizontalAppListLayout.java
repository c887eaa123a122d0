/*
 * Row of four app tiles. After inflation the four items are looked up by id, and onBind copies up
 * to four games into them: name, size, an icon via Glide or a default image, and the download
 * button. A click listener set on the row is handed to every tile instead.
 */
package com.dalsanix.brothergamemanager.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dalsanix.brothergamemanager.network.UrlEncoder;
import com.dalsanix.brothergamemanager.AppEnv;
import com.dalsanix.brothergamemanager.model.GameInfo;
import com.dalsanix.brotherhousekeep.R;

import java.util.List;

public class HorizontalAppListLayout extends LinearLayout {
    private HorizontalAppItemLayout[] mApps;

    public HorizontalAppListLayout(Context context) {
        super(context);
    }

    public HorizontalAppListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalAppListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fixed at four slots; a layout missing any of these ids leaves a null entry that onBind
        // or setOnClickListener would dereference.
        mApps = new HorizontalAppItemLayout[4];
        mApps[0] = (HorizontalAppItemLayout) findViewById(R.id.app1);
        mApps[1] = (HorizontalAppItemLayout) findViewById(R.id.app2);
        mApps[2] = (HorizontalAppItemLayout) findViewById(R.id.app3);
        mApps[3] = (HorizontalAppItemLayout) findViewById(R.id.app4);
    }

    public void onBind(List<GameInfo> games) {
        // A null list changes nothing. A shorter list, say two games, fills slots 0 and 1 and
        // leaves slots 2 and 3 showing what they held before.
        if (games != null) {
            int i = 0;
            for (GameInfo game : games) {
                // only as many games as there are item slots can be shown
                if (i >= mApps.length) break;
                mApps[i].appId = game.id;
                mApps[i].titleView.setText(game.name);
                mApps[i].sizeView.setText(game.size);

                ImageView imageView = mApps[i].iconView;
                String imageUrl = UrlEncoder.encodeUrl(game.icon);
                // When images are off, the default icon is set directly so a tile does not keep an
                // icon from an earlier bind.
                if (AppEnv.shouldLoadImages()) {
                    Glide.with(imageView.getContext())
                            .load(imageUrl)
                            .placeholder(R.drawable.default_icon)
                            .into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.default_icon);
                }
                mApps[i].downloadView.setGame(game);
                i++;
            }
        }
    }

    @Override
    public void setOnClickListener(android.view.View.OnClickListener l) {
        // The row itself gets no listener; each tile does, so the clicked view is the tile and its
        // appId tells which game was hit.
        for (HorizontalAppItemLayout item: mApps) {
            item.setOnClickListener(l);
        }
    }
}
