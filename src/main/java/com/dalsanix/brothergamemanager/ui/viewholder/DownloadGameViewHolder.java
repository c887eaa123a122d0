/*
 * Shows one download entry with an icon, a name, progress text and bar, a download button bound to
 * the game, and a delete button that asks for confirmation. The Context constructor inflates the
 * row and looks up its views. onBind fills them from a GameInfo and keeps that game in mGameInfo,
 * which the confirm listener later deletes. Progress is hidden once the game is installed or its
 * status is 3.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsanix.brothergamemanager.AppEnv;
import com.dalsanix.brothergamemanager.manager.InstalledAppCache;
import com.dalsanix.brothergamemanager.model.GameInfo;
import com.dalsanix.brothergamemanager.ui.widget.ProgressButton;
import com.dalsanix.brotherhousekeep.R;

public class DownloadGameViewHolder extends BaseViewHolder{

    private TextView mTitle;
    private ImageView mIcon;
    private TextView mProgressAndSpeed;
    private ProgressBar mProgressBar;
    private ProgressButton mDownloadBtn;
    private ImageButton mDeleteBtn;

    public DownloadGameViewHolder(Context context) {
        this(View.inflate(context, R.layout.viewholder_download_item, null));

        // The row is inflated with no parent, so its full-width, wrap-height params are set here.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        mIcon = (ImageView) itemView.findViewById(R.id.game_logo);
        mTitle = (TextView) itemView.findViewById(R.id.game_name);
        mProgressAndSpeed = (TextView) itemView.findViewById(R.id.progress_tv);
        mDownloadBtn = (ProgressButton) itemView.findViewById(R.id.game_download_btn);
        mDeleteBtn = (ImageButton) itemView.findViewById(R.id.delete_btn);

        mDeleteBtn.setOnClickListener(new DeleteClickListener(this));
        mProgressBar = (ProgressBar) itemView.findViewById(R.id.download_progress);
    }

    public DownloadGameViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The game currently bound to this row; it is package-visible so ConfirmDeleteClickListener
     * can delete it.
     */
    GameInfo mGameInfo;

    @Override
    public void onBind(Object item) {

        mGameInfo = (GameInfo) item;
        mDownloadBtn.setGame(mGameInfo);

        if (AppEnv.shouldLoadImages()) {
            com.bumptech.glide.Glide.with(mIcon.getContext()).load(mGameInfo.icon).placeholder(R.drawable.default_icon).into(mIcon);

        } else {
            mIcon.setImageResource(R.drawable.default_icon);
        }

        mTitle.setText(mGameInfo.name);

        // An installed or status-3 game shows no progress. The bar is made invisible rather than
        // gone, so it still takes up its space in the layout.
        if(InstalledAppCache.getInstance().isInstalled(mGameInfo.packageName) || mGameInfo.status == 3){
            mProgressAndSpeed.setText("");
            mProgressBar.setVisibility(View.INVISIBLE);

        }else{
            // Otherwise the text is filled from the game's current size, total size and speed
            // strings.
            mProgressAndSpeed.setText(itemView.getResources().getString(R.string.download_progress_and_speed,mGameInfo.getCurrentSizeStr(),mGameInfo.getTotalSizeStr(),mGameInfo.getShowSpeed()));
            mProgressBar.setVisibility(View.VISIBLE);

            mProgressBar.setProgress(mGameInfo.progress);
        }


    }

    @Override
    public void onUnBind() {

    }

    /**
     * Inflates the custom dialog layout, shows it, then wires its buttons to the shown dialog so
     * that each listener can dismiss it.
     */
    final void confireDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
        builder.create();

        View layout = LayoutInflater.from(itemView.getContext()).inflate(R.layout.delete_confirm_dialog,null);
        builder.setView(layout);
        // show() both creates and displays the dialog, and its return value is the dialog the
        // button listeners close.
        AlertDialog dialog = builder.show();

        Button cancelBtn = (Button) layout.findViewById(R.id.cancel_btn);
        Button okBtn = (Button) layout.findViewById(R.id.ok_btn);

        okBtn.setOnClickListener(new ConfirmDeleteClickListener(this, dialog));
        cancelBtn.setOnClickListener(new CancelDeleteClickListener(this, dialog));
    }

}
