/*
 * Shows one app in a vertical list with its icon, name, rating, size and download count, short
 * description, and a download button bound to the game. Tapping the row opens the app's detail
 * page using the id stored by onBind.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalsanix.brothergamemanager.AppEnv;
import com.dalsanix.brothergamemanager.network.UrlEncoder;
import com.dalsanix.brothergamemanager.model.GameInfo;
import com.dalsanix.brothergamemanager.ui.widget.ProgressButton;
import com.dalsanix.brotherhousekeep.R;

public class VerticalAppViewHolder extends BaseViewHolder {

    /**
     * Set on every bind and read by VerticalAppClickListener when the row is tapped.
     */
    int mAppId;

    private ImageView mIconView;
    private TextView mTitleView;
    private RatingBar mRatingBar;
    private TextView mStatusView;
    private ProgressButton mDownloadBtn;
    private TextView mDescView;

    private View.OnClickListener mOnClickListener = new VerticalAppLayoutClickListener(this);

    public VerticalAppViewHolder(Context context){
        this(View.inflate(context, R.layout.viewholder_vertical_item, null));
    }

    public VerticalAppViewHolder(View itemView) {
        super(itemView);

        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        mIconView = (ImageView) itemView.findViewById(R.id.game_logo);
        mTitleView = (TextView) itemView.findViewById(R.id.game_name);
        mRatingBar = (RatingBar) itemView.findViewById(R.id.game_rating_bar);
        mStatusView = (TextView) itemView.findViewById(R.id.game_status);
        mDownloadBtn = (ProgressButton) itemView.findViewById(R.id.game_download_btn);
        mDescView = (TextView) itemView.findViewById(R.id.game_desc);

        itemView.setOnClickListener(new VerticalAppClickListener(this));
    }


    @Override
    public void onBind(Object item) {
        final GameInfo info = (GameInfo) item;

        mAppId = info.id;

        mTitleView.setText(info.name);
        mRatingBar.setRating(info.rating);

        // The icon URL is encoded, then trimmed before Glide loads it. With images off, the
        // default icon is shown instead.
        String iconUrl = UrlEncoder.encodeUrl(info.icon);
        if (AppEnv.shouldLoadImages()) {
            com.bumptech.glide.Glide.with(mIconView.getContext()).load(iconUrl.trim()).placeholder(R.drawable.default_icon).into(mIconView);

        } else {
            mIconView.setImageResource(R.drawable.default_icon);
        }

        mDownloadBtn.setGame(info);
        String appSize = info.size;
        String downloadNum = formatDownloadNum(info.downloads);
        // The size string is shown as given, while the download count is shortened by
        // formatDownloadNum.
        mStatusView.setText(itemView.getContext().getString(R.string.appsize_and_downloadnum,appSize,downloadNum));
        mDescView.setText(info.desc_s);
    }

    @Override
    public void onUnBind() {

    }

    /**
     * Shortens a count using the units as written, truncating by integer division. The thresholds
     * are strict: 250000 gives 25万, 123456789 gives 1亿, 100000000 gives 10000万, and 10000 stays
     * 10000.
     */
    private String formatDownloadNum(int num){

        if(num>100000000){//亿
            return num/100000000+"亿";

        }else if(num> 10000){//万
            return num/10000+"万";

        }

        return String.valueOf(num);

    }
}
