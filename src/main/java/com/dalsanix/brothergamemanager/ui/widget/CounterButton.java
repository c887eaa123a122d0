/*
 * Wraps an image button and a number badge in one frame. After inflation the first child is taken
 * as the button and the second as the badge, clicks go to the button, and the badge is shown by
 * count or by flag.
 */
package com.dalsanix.brothergamemanager.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

public class CounterButton extends FrameLayout {
    private ImageButton mBtn;
    private TextView mNumTextView;

    public CounterButton(Context context) {
        super(context);
    }

    public CounterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CounterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order is a precondition: index 0 must be an ImageButton and index 1 a TextView, or
        // these casts throw.
        mBtn = (ImageButton) getChildAt(0);
        mNumTextView = (TextView) getChildAt(1);
    }

    public void setNum(int num) {
        // A zero count hides the badge; any other value, negative included, shows it.
        if (num == 0) mNumTextView.setVisibility(GONE);
        else mNumTextView.setVisibility(VISIBLE);
        mNumTextView.setText(String.valueOf(num));
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mBtn.setOnClickListener(l);
    }

    public void showNum(boolean show) {
        if (show) {
            mNumTextView.setVisibility(VISIBLE);
        } else {
            mNumTextView.setVisibility(GONE);
        }
    }
}
