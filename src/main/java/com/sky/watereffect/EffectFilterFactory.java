/*
 * Turns an effect button's EffectType into a newly built GPUImage filter with fixed settings. Each
 * call returns a fresh instance, so no filter object is shared between effects. Only the lookup
 * effect needs the Context, to decode its table image from resources. A null type throws
 * NullPointerException at the switch before any case runs.
 */
package com.sky.watereffect;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.photoeditor.watereffectphotoeditor.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The GPUImage filter behind each effect button, each set so that it visibly changes a photo.
 */
public class EffectFilterFactory {

    /**
     * Eighteen effects, one for each case in createFilter.
     */
    public enum EffectType {
        LOOKUP_AMATORKA, COLOR_BALANCE, CONTRAST, EMBOSS, EXPOSURE, FALSE_COLOR, GAMMA, HAZE,
        HIGHLIGHT_SHADOW, HUE, KUWAHARA, MONOCHROME, POSTERIZE, SATURATION, SEPIA, SHARPEN,
        TONE_CURVE, VIGNETTE
    }

    public static GPUImageFilter createFilter(Context context, EffectType type) {
        switch (type) {
            case LOOKUP_AMATORKA:
                GPUImageLookupFilter lookup = new GPUImageLookupFilter();
                // Decoded again on every call; the lookup filter maps each pixel's colour through
                // this image.
                lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
                return lookup;
            case COLOR_BALANCE:
                GPUImageColorBalanceFilter balance = new GPUImageColorBalanceFilter();
                // Midtone shift given as red, green, blue: red goes up 0.3, green is unchanged and
                // blue goes down 0.3, which warms the midtones.
                balance.setMidtones(new float[]{0.3f, 0f, -0.3f});
                return balance;
            case CONTRAST:
                // GPUImage stretches colours away from mid-grey by this factor; 2.0 doubles the
                // contrast and 1.0 would leave it unchanged.
                return new GPUImageContrastFilter(2.0f);
            case EMBOSS:
                return new GPUImageEmbossFilter(2.0f);
            case EXPOSURE:
                // Multiplies colours by 2 to the power of the exposure, so 1.0 doubles the
                // brightness.
                return new GPUImageExposureFilter(1.0f);
            case FALSE_COLOR:
                return new GPUImageFalseColorFilter();
            case GAMMA:
                return new GPUImageGammaFilter(2.0f);
            case HAZE:
                return new GPUImageHazeFilter(0.3f, 0.1f);
            case HIGHLIGHT_SHADOW:
                return new GPUImageHighlightShadowFilter(0.8f, 0.4f);
            case HUE:
                // Rotates every hue by 180 degrees, so red becomes cyan.
                return new GPUImageHueFilter(180f);
            case KUWAHARA:
                return new GPUImageKuwaharaFilter(4);
            case MONOCHROME:
                return new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
            case POSTERIZE:
                // Four levels per colour channel.
                return new GPUImagePosterizeFilter(4);
            case SATURATION:
                return new GPUImageSaturationFilter(2.0f);
            case SEPIA:
                return new GPUImageSepiaToneFilter(1.0f);
            case SHARPEN:
                return new GPUImageSharpenFilter(2.0f);
            case TONE_CURVE:
                GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
                // The ends stay at 0 and 1, while a quarter tone drops to 0.15 and a three-quarter
                // tone rises to 0.9. This S curve deepens shadows and brightens highlights.
                curve.setRgbCompositeControlPoints(new PointF[]{
                        new PointF(0f, 0f), new PointF(0.25f, 0.15f), new PointF(0.75f, 0.9f), new PointF(1f, 1f)});
                return curve;
            case VIGNETTE:
                // Black vignette centred on the image; it starts at 0.3 and is fully dark by 0.75
                // of the distance from the centre.
                return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.3f, 0.75f);
            default:
                // Reached only for an enum constant added without a case; the base filter passes
                // the image through unchanged.
                return new GPUImageFilter();
        }
    }
}
