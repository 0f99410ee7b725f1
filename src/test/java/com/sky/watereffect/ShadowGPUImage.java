package com.sky.watereffect;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * GPUImage renders through OpenGL ES, which Robolectric lacks: this shadow keeps the filter that
 * the app sets and hands back a copy of the image unrendered. Whether a filter looks right on a
 * device is not run here.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {
    static GPUImageFilter lastFilter;
    static Bitmap lastOutput;
    private Bitmap image;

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
        lastOutput = image.copy(Bitmap.Config.ARGB_8888, false);
        return lastOutput;
    }
}
