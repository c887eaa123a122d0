/*
 * Screen for a pending app update. It shows the version, size and notes of
 * UpdateManager.latestVersion and mirrors the download state held in UpdateManager's static
 * fields. While resumed, it sets itself as UpdateManager.downloadListener so progress, error and
 * success callbacks reach it. It clears that field in onStop and again in onDestroy. The error and
 * success callbacks post runnables to the view instead of changing widgets directly.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsanix.brothergamemanager.manager.UpdateManager;
import com.dalsanix.brotherhousekeep.R;
import com.umeng.analytics.MobclickAgent;

/**
 * @description : 更新界面
 */

public class UpdateFragment extends Fragment implements UpdateManager.OnDownladApkListener {
    /**
     * These three are package-visible, unlike the text views below, so listener and runnable
     * classes in this package can change them.
     */
    ImageButton mDeleteBtn;
    TextView mDownloadBtn;
    ProgressBar mProgress;
    private TextView mVersionTv;
    private TextView mSizeTv;
    private TextView mContentTv;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.update_fragment, container, false);

        res.findViewById(android.support.design.R.id.title).setOnClickListener(new UpdateBackListener(this));

        mVersionTv = (TextView) res.findViewById(R.id.version);
        mSizeTv = (TextView) res.findViewById(R.id.size);
        mDownloadBtn = (TextView) res.findViewById(R.id.download_btn);
        mProgress = (ProgressBar) res.findViewById(R.id.download_progress);
        mDeleteBtn = (ImageButton) res.findViewById(R.id.delete_btn);
        mContentTv = (TextView) res.findViewById(R.id.version_des);

        // A root click listener makes the root take taps that miss its children.
        res.setOnClickListener(new UpdateNoOpListener(this));
        mDownloadBtn.setOnClickListener(new UpdateDownloadListener(this));
        mDeleteBtn.setOnClickListener(new UpdateCancelListener(this));

        return res;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no latest version known, every widget keeps its layout defaults.
        final UpdateManager.VersionInfo latestVer = UpdateManager.latestVersion;
        if (latestVer != null) {
            mVersionTv.setText(getString(R.string.new_version, latestVer.version));
            mSizeTv.setText(latestVer.size);

            // Null or empty notes leave the layout's own description text in place.
            if (!TextUtils.isEmpty(latestVer.content)) {
                mContentTv.setText(latestVer.content);
            }

            // 设置初始UI
            mProgress.setProgress(UpdateManager.downloadProgress);
            // Complete is checked before downloading, so if both report true the install state
            // wins; only the idle case hides the progress bar.
            if (UpdateManager.isDownloadComplete()) {
                mDownloadBtn.setText(R.string.install_newversion);
                mProgress.setVisibility(View.VISIBLE);
                mDeleteBtn.setVisibility(View.VISIBLE);
            } else if (UpdateManager.isDownloading()) {
                mDownloadBtn.setEnabled(false);
                mProgress.setVisibility(View.VISIBLE);
                mDeleteBtn.setVisibility(View.INVISIBLE);
                mProgress.setProgress(UpdateManager.downloadProgress);
            } else {
                mDownloadBtn.setText(R.string.download_and_update);
                mProgress.setVisibility(View.GONE);
                mDeleteBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());

        // A single static field holds the listener, so only one fragment receives callbacks;
        // another UpdateFragment resuming replaces this one.
        UpdateManager.downloadListener = this;
    }

    @Override
    public void onStop() {
        super.onStop();
        MobclickAgent.onPageEnd(getClass().getName());
        // Cleared on stop and again on destroy, so the static field does not keep pointing at a
        // fragment that has stopped.
        UpdateManager.downloadListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UpdateManager.downloadListener = null;
    }
    // ======================================================================
    // OnDownladApkListener

    @Override
    public void onDownloadProgress(int newProgress) {
        // Progress can arrive while the idle layout is shown, for example when the download
        // started after onActivityCreated ran, so the first callback shows the bar and disables
        // the button.
        if (mProgress.getVisibility() != View.VISIBLE) {
            mProgress.setVisibility(View.VISIBLE);
        }

        if (mDownloadBtn.isEnabled()) {
            mDownloadBtn.setEnabled(false);
        }

        mProgress.setProgress(newProgress);
    }

    @Override
    public void onDownloadError() {
        // Posting runs the reset on the UI thread in a later message; getView() is non-null here
        // because onStop clears the listener before the view is destroyed.
        getView().post(new ResetDownloadRunnable(this));
    }

    @Override
    public void onDownloadSuccess() {
        // Posted to the view like the error case, so the install-ready change runs on the UI
        // thread.
        getView().post(new InstallReadyRunnable(this));
    }
}
