/*
 * Header bar with a title, a search button and two counter buttons. After inflation this layout
 * becomes the click listener of all four, the download badge is seeded from DownloadManager and
 * the settings badge from UpdateManager. Clicks then lead to back navigation or to Navigator
 * screens.
 */
package com.dalsanix.brothergamemanager.ui.widget;

import android.content.Context;
import android.support.design.R;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.manager.UpdateManager;
import com.dalsanix.brothergamemanager.ui.Navigator;

public class GeneralHeaderLayout extends LinearLayout implements View.OnClickListener {
    private CounterButton mDownloadManagerBtn;
    private CounterButton mSettingBtn;
    private ImageButton mSearchBtn;
    private TextView mTitle;

    public GeneralHeaderLayout(Context context) {
        super(context);
    }

    public GeneralHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitle = (TextView) findViewById(R.id.title);
        mSearchBtn = (ImageButton) findViewById(com.dalsanix.brotherhousekeep.R.id.search_btn);
        mDownloadManagerBtn = (CounterButton) findViewById(com.dalsanix.brotherhousekeep.R.id.btn_download_manage);
        mSettingBtn = (CounterButton) findViewById(com.dalsanix.brotherhousekeep.R.id.btn_setting);
        mTitle.setOnClickListener(this);
        mDownloadManagerBtn.setOnClickListener(this);
        mSettingBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);

        // Both badges reflect state only at inflation time; later download changes must go through
        // setDownloadNum.
        mDownloadManagerBtn.setNum(DownloadManager.getInstance().getDownloadCount());
        mSettingBtn.showNum(UpdateManager.hasUpdate());
    }

    @Override
    public void onClick(View v) {
        // The title acts as a back button, which needs the context to be an AppCompatActivity for
        // this cast.
        if (v == mTitle) {
            ((AppCompatActivity) getContext()).onBackPressed();
        } else if (v.getParent() == mDownloadManagerBtn) {
            Navigator.openDownloadManager(getContext());
        } else if (v.getParent() == mSettingBtn) {
            Navigator.openSettings(getContext());
        } else if (v == mSearchBtn) {
            Navigator.openSearch(getContext());
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setDownloadNum(int downloadNum) {
        mDownloadManagerBtn.setNum(downloadNum);
    }

}
