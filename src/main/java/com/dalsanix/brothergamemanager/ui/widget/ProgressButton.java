/*
 * Download button for a game that shows progress as a filled bar behind its label. setGame reads
 * install state from InstalledAppCache and picks open, download, install or pause text from the
 * game's status and control, and onDraw paints the bar. Clicks run the matching action through
 * InstalledAppCache or DownloadManager, then call setGame again to refresh the label.
 */
package com.dalsanix.brothergamemanager.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.manager.InstalledAppCache;
import com.dalsanix.brothergamemanager.model.GameInfo;
import com.dalsanix.brotherhousekeep.R;

public class ProgressButton extends Button implements View.OnClickListener {
    private Paint mPaint;
    private GameInfo mGame;
    private boolean mInstalled;

    public ProgressButton(Context context) {
        super(context);
        init();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#afE94E18"));
        setOnClickListener(this);
    }

    public void setGame(GameInfo game) {
        // A null game is ignored, and the previous game and label stay in place.
        if (game == null) return;
        this.mGame = game;
        this.mInstalled = InstalledAppCache.getInstance().isInstalled(this.mGame.packageName);

        if (this.mInstalled) {
            setText(R.string.open_app);
        } else if (this.mGame.status == 4
                || this.mGame.status == 0
                || this.mGame.control == GameInfo.CONTROL_PAUSE
                || this.mGame.control == GameInfo.CONTROL_CANCEL) {
            setText(R.string.download);
        } else if (this.mGame.status == 3) {
            // status 3: downloaded, ready to install
            setText(R.string.install);
        } else if (this.mGame.status == 1
                || this.mGame.status == 2) {
            setText(R.string.pause);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mInstalled && (mGame == null || mGame.status != 3) && mGame != null) {
            // The bar is inset by 2 px on each side. With width 200 and progress 50 the right edge
            // is 50*200/100-2 = 98. The product is taken before dividing, so integer math keeps
            // precision. It is drawn before super.onDraw so the label sits on top.
            canvas.drawRect(2, 2, mGame.progress * getWidth() / 100 - 2, getHeight() - 2, mPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onClick(View v) {
        if (mGame == null) return;
        Context context = getContext();
        // Install state is checked again here instead of using mInstalled, so an app installed
        // since setGame is opened rather than downloaded.
        if (InstalledAppCache.getInstance().isInstalled(mGame.packageName)) {
            InstalledAppCache.getInstance().launchApp(context, mGame.packageName);
        } else {
            if (mGame.status == 4
                    || mGame.status == 0
                    || mGame.control == GameInfo.CONTROL_PAUSE
                    || mGame.control == GameInfo.CONTROL_CANCEL) {
                DownloadManager.getInstance().download(mGame);
            } else if (mGame.status == 3) {
                InstalledAppCache.getInstance().installApk(context, mGame.getFilepath());
            } else if (mGame.status == 1
                    || mGame.status == 2) {
                DownloadManager.getInstance().pause(mGame);
            }
            // Re-running setGame refreshes mInstalled and the label from the game's current state
            // after the action.
            setGame(mGame);
        }
    }
}
