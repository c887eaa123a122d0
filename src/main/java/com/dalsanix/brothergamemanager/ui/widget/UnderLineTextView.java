package com.dalsanix.brothergamemanager.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalsanix.brothergamemanager.Styleables;

/**
 * TextView with a stroked line drawn along its bottom edge.
 */
public class UnderLineTextView extends TextView {

    private Paint mPaint = new Paint();

    public UnderLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The attributes are not read in the layout editor, so there the default Paint is used.
        if (!isInEditMode()) {
            TypedArray array = context.obtainStyledAttributes(attrs, Styleables.styleable.UnderLineTextView, 0, 0);
            // Index 0 is the line colour and index 1 the stroke width, 10px when unset.
            mPaint.setColor(array.getColor(0, Color.parseColor("#ff00ff")));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(array.getDimension(1, 10));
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

        // The line is centred on y = height, so about half the stroke lies below the view: a width
        // of 10 shows about 5px.
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), mPaint);
    }

}
