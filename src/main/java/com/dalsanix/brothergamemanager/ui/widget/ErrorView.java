/*
 * Error panel with a retry button. After inflation the child with id retry_btn gets a
 * RetryClickListener, which calls the registered retry listener and then hides this panel.
 */
package com.dalsanix.brothergamemanager.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dalsanix.brotherhousekeep.R;

public class ErrorView extends FrameLayout {
    /**
     * Package-private so RetryClickListener can read it; it stays null until setOnRetryListener is
     * called.
     */
    OnRetryListener mOnRetryListener;

    public ErrorView(Context context) {
        super(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.mOnRetryListener = onRetryListener;
    }

    public interface OnRetryListener {
        void onRetry();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A child with this id must exist in the inflated layout, or the next line throws.
        Button retryBtn = (Button) findViewById(R.id.retry_btn);
        retryBtn.setOnClickListener(new RetryClickListener(this));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

}
