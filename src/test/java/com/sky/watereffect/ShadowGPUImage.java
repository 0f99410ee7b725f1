package com.sky.watereffect;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * GPUImage renders through OpenGL ES, which Robolectric lacks: this shadow keeps the filter that
 * the app sets and hands back the image with its colours inverted, so that a test can tell which
 * image an effect was given. Whether a filter looks right on a device is not run here.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {
    /**
     * Static, so a test can read what the app's own GPUImage instance received and returned. They
     * always hold the values from the latest call on any instance.
     */
    static GPUImageFilter lastFilter;
    static Bitmap lastOutput;
    private Bitmap image;

    /**
     * Empty so that no OpenGL setup runs.
     */
    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
        lastFilter = filter;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        // setImage must have been called first; otherwise image is null here.
        int width = image.getWidth(), height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // XOR on the low 24 bits flips red, green and blue and keeps alpha. Opaque red
            // 0xFFFF0000 becomes cyan 0xFF00FFFF.
            pixels[i] ^= 0x00FFFFFF;
        }
        lastOutput = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return lastOutput;
    }
}
