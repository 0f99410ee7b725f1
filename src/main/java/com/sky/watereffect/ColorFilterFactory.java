package com.sky.watereffect;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Brightness filter for the editor's seek bar.
 */
public class ColorFilterFactory {

    /**
     * Adds the value to red, green and blue; 0 leaves the colours as they are.
     */
    public static ColorFilter createFilter(int value) {
        // Row-major 4x5 matrix whose last column is added to each channel on the 0 to 255 scale.
        // For example, 40 turns a red of 100 into 140, and results are clamped at 255. The alpha
        // row is left unchanged.
        ColorMatrix matrix = new ColorMatrix(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(matrix);
    }
}
