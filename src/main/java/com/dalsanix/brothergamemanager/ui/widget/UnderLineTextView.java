/*
 * TextView that draws a horizontal line across its bottom edge after its text, with colour and
 * stroke width read from the UnderLineTextView styleable attributes.
 */
package com.dalsanix.brothergamemanager.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalsanix.brotherhousekeep.R;

public class UnderLineTextView extends TextView {

    private Paint mPaint = new Paint();

    public UnderLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor the attributes are not read, so the paint keeps its defaults.
        if (!isInEditMode()) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UnderLineTextView, 0, 0);
            // The stroke width is 10px when unset.
            mPaint.setColor(array.getColor(R.styleable.UnderLineTextView_underLineColor, Color.parseColor("#ff00ff")));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(array.getDimension(R.styleable.UnderLineTextView_underLineWidth, 10));
            array.recycle();
        }
    }

    public UnderLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderLineTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The stroke is centred on y = getHeight(), so about half its width lies at or below the
        // view's bottom edge.
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), mPaint);
    }

}
