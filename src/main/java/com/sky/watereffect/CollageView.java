/*
 * An image view that strokes a rectangle over its full bounds after the image draws, using one
 * paint built at construction; the two-argument constructor then clears all padding.
 */
package com.sky.watereffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CollageView extends AppCompatImageView {
    private Paint paint;

    public CollageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setPadding(0, 0, 0, 0);
    }

    public CollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // With a transparent colour the stroke leaves the image unchanged, and a width of zero is
        // a one-pixel hairline.
        paint.setColor(Color.TRANSPARENT);  // Border color
        paint.setStrokeWidth(0f);  // Border width
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw the border
        canvas.drawRect(0, 0, getWidth() , getHeight() , paint);
    }
}
