/* Stand-in for the QuadFlask ColorPicker library, which no registry here serves. */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour swatches around the hue circle with the selected colour in the middle; a tap on a swatch
 * selects it.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] swatches;
    private int selectedColor;
    private OnColorChangedListener listener;

    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        swatches = new int[density];
        for (int i = 0; i < density; i++) {
            // The swatches here are one ring of hues at full saturation and brightness, one hue
            // per density step. The library's wheel also fades the saturation toward its centre,
            // so it offers paler colours as well.
            swatches[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
        }
        selectedColor = initialColor;
        setMinimumHeight((int) (240 * getResources().getDisplayMetrics().density));
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.75f;
    }

    private float swatchRadius() {
        return radius() * (float) Math.sin(Math.PI / Math.max(swatches.length, 2)) * 0.9f;
    }

    private float swatchX(int i) {
        return getWidth() / 2f + radius() * (float) Math.cos(2 * Math.PI * i / swatches.length);
    }

    private float swatchY(int i) {
        return getHeight() / 2f + radius() * (float) Math.sin(2 * Math.PI * i / swatches.length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < swatches.length; i++) {
            paint.setColor(swatches[i]);
            canvas.drawCircle(swatchX(i), swatchY(i), swatchRadius(), paint);
        }
        paint.setColor(selectedColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius() / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < swatches.length; i++) {
                if (Math.hypot(event.getX() - swatchX(i), event.getY() - swatchY(i)) <= swatchRadius()) {
                    selectedColor = swatches[i];
                    invalidate();
                    if (listener != null) {
                        listener.onColorChanged(selectedColor);
                    }
                }
            }
        }
        return true;
    }
}
