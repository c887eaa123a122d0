/*
 * Shows one cover image on a detail screen, sized from the display width, and loads the image URL
 * item through Glide.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dalsanix.brothergamemanager.AppEnv;
import com.dalsanix.brothergamemanager.ui.DisplayHelper;
import com.dalsanix.brotherhousekeep.R;

public class DetailCoverViewHolder extends BaseViewHolder {

    private ImageView mCoverView;

    public DetailCoverViewHolder(Context context) {
        this(View.inflate(context, R.layout.viewholder_detail_banner, null));
    }

    public DetailCoverViewHolder(View itemView) {
        super(itemView);

        // Width scales 220 px of a 480 px-wide reference with the screen, and height keeps a
        // 222:367 proportion. A 1080 px screen gives 495 by 818 after integer truncation.
        final int width = (int) (DisplayHelper.displayMetrics.widthPixels / 480.0 * 220.0);
        final int height = width * 367/222;
        itemView.setLayoutParams(new RecyclerView.LayoutParams(width, height));

        mCoverView = (ImageView) itemView;
    }


    @Override
    public void onBind(Object item) {

        if (AppEnv.shouldLoadImages()) {
            final String imgUrl = (String) item;
            com.bumptech.glide.Glide.with(mCoverView.getContext()).load(imgUrl).into(mCoverView);

        } else {
            mCoverView.setImageBitmap(null);
        }
    }

    @Override
    public void onUnBind() {

    }
}
