/*
 * Robolectric tests of the photo editor. Each test opens MainActivity on a test photo and waits
 * for it to show. It then drives buttons, lists, dialogs and touches, and checks the resulting
 * views, pixels and private fields. GPUImage runs through the ShadowGPUImage shadow, whose
 * lastFilter and lastOutput let tests see which filter ran and which bitmap it returned. Pixel
 * checks rely on the test photo being red on the left and blue on the right, the sides that the
 * flip tests swap.
 */
package com.sky.watereffect;

import static com.sky.watereffect.TestSupport.openAlbum;
import static com.sky.watereffect.TestSupport.photo;
import static com.sky.watereffect.TestSupport.pressDone;
import static com.sky.watereffect.TestSupport.storedImage;
import static com.sky.watereffect.TestSupport.tapImage;
import static com.sky.watereffect.TestSupport.touch;
import static com.sky.watereffect.TestSupport.touch2;
import static com.sky.watereffect.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.photoeditor.watereffectphotoeditor.R;
import com.sangcomz.fishbun.AlbumActivity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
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

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The editor (MainActivity): its panels, tools, stickers, text and the photo's moves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGPUImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class EditorTest {
    /**
     * Rebuilt before each test by openEditor.
     */
    private MainActivity activity;
    /**
     * The photo view; its drawable, colour filter and transform are what most tests check.
     */
    private CollageView photoView;

    @Before
    public void openEditor() throws Exception {
        // The test photo's location, handed to the editor through the imageUri extra.
        String photo = photo(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("imageUri", photo)).setup().get();
        photoView = activity.findViewById(R.id.ivPhto);
        // Waits until the photo's drawable is set, so no test sees an empty view.
        waitFor(() -> photoView.getDrawable() != null);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Throws ClassCastException if the drawable is not a BitmapDrawable; the gallery test checks
     * the type before calling it.
     */
    private Bitmap shown() {
        Drawable drawable = photoView.getDrawable();
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * Checks the opening state: the toolbar title and back icon, the loaded frame and the photo's
     * red left edge. It also checks for 35 frames in the frame list and one sticker cell per
     * catalogue name. Each name must resolve to a drawable, since getIdentifier returns 0 for a
     * missing one.
     */
    @Test
    public void openShowsPhotoFrameAndLists() throws Exception {
        Toolbar toolbar = (Toolbar) view(R.id.toolbar);
        assertEquals("Edit Photo", toolbar.getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        waitFor(() -> ((ImageView) view(R.id.ivFrame)).getDrawable() != null);
        assertEquals(Color.RED, shown().getPixel(5, 5));
        assertEquals(35, ((RecyclerView) view(R.id.mRecycleview)).getAdapter().getItemCount());
        assertEquals(StickerCatalog.getStickers().size(), ((RecyclerView) view(R.id.rv_sticker)).getAdapter().getItemCount());
        for (String sticker : StickerCatalog.getStickers()) {
            assertTrue(sticker, activity.getResources().getIdentifier(activity.getPackageName() + ":drawable/" + sticker, null, null) != 0);
        }
    }

    /**
     * Panels close one per back press in array order while the others stay visible. Only the fifth
     * press, with all four panels hidden, finishes the activity.
     */
    @Test
    public void backClosesOpenPanelsInOrderBeforeLeaving() {
        View[] panels = {view(R.id.ll_bottomview), view(R.id.seekBar1), view(R.id.scrollEffects), view(R.id.mRecycleview)};
        for (View panel : panels) {
            panel.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < panels.length; i++) {
            activity.onBackPressed();
            assertEquals(View.GONE, panels[i].getVisibility());
            for (int j = i + 1; j < panels.length; j++) {
                assertEquals(View.VISIBLE, panels[j].getVisibility());
            }
            assertFalse(activity.isFinishing());
        }
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Brightness 40 must put 40 in the red, green and blue offsets, entries 4, 9 and 14 of the 4x5
     * matrix, and leave the alpha offset at entry 19 at 0. Progress 0 must give the identity
     * matrix, and a second button tap hides the bar.
     */
    @Test
    public void brightnessBarSetsColourFilter() {
        SeekBar seekBar = (SeekBar) view(R.id.seekBar1);
        view(R.id.ivBraightness).performClick();
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        seekBar.setProgress(40);
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) photoView.getColorFilter()).getColorMatrix(matrix);
        float[] m = matrix.getArray();
        assertArrayEquals(new float[]{40, 40, 40, 0}, new float[]{m[4], m[9], m[14], m[19]}, 0f);
        seekBar.setProgress(0);
        ((ColorMatrixColorFilter) photoView.getColorFilter()).getColorMatrix(matrix);
        assertEquals(new ColorMatrix(), matrix);
        view(R.id.ivBraightness).performClick();
        assertEquals(View.GONE, seekBar.getVisibility());
    }

    /**
     * Sepia shows a progress dialog, passes a sepia filter to GPUImage and shows the shadow's
     * output. One second of main-looper time dismisses the dialog. None brings back the red
     * unfiltered photo as a different bitmap from the filtered one.
     */
    @Test
    public void effectButtonAppliesItsFilterAndNoneRestores() {
        view(R.id.ivEffeccts).performClick();
        assertEquals(View.VISIBLE, view(R.id.scrollEffects).getVisibility());
        view(R.id.e_sepia).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(ShadowGPUImage.lastFilter instanceof GPUImageSepiaToneFilter);
        assertSame(ShadowGPUImage.lastOutput, shown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(dialog.isShowing());
        view(R.id.effect_none).performClick();
        assertEquals(Color.RED, shown().getPixel(5, 5));
        assertTrue(shown() != ShadowGPUImage.lastOutput);
    }

    /**
     * Each of the 18 buttons must hand GPUImage a filter of exactly the listed class; the filter
     * settings are not checked.
     */
    @Test
    public void eachEffectButtonAsksForItsFilter() {
        Object[][] buttons = {
                {R.id.e_amatorka, GPUImageLookupFilter.class}, {R.id.e_colorbalance, GPUImageColorBalanceFilter.class},
                {R.id.e_contrast, GPUImageContrastFilter.class}, {R.id.e_emboss, GPUImageEmbossFilter.class},
                {R.id.e_exposure, GPUImageExposureFilter.class}, {R.id.e_falsecolor, GPUImageFalseColorFilter.class},
                {R.id.e_gamma, GPUImageGammaFilter.class}, {R.id.e_haze, GPUImageHazeFilter.class},
                {R.id.e_hightlightshadow, GPUImageHighlightShadowFilter.class}, {R.id.e_hue, GPUImageHueFilter.class},
                {R.id.e_kuwahra, GPUImageKuwaharaFilter.class}, {R.id.e_monochrome, GPUImageMonochromeFilter.class},
                {R.id.e_posterize, GPUImagePosterizeFilter.class}, {R.id.e_saturation, GPUImageSaturationFilter.class},
                {R.id.e_sepia, GPUImageSepiaToneFilter.class}, {R.id.e_sharpness, GPUImageSharpenFilter.class},
                {R.id.e_tonecurve, GPUImageToneCurveFilter.class}, {R.id.e_vintage, GPUImageVignetteFilter.class}};
        for (Object[] button : buttons) {
            view((Integer) button[0]).performClick();
            assertEquals(button[1], ShadowGPUImage.lastFilter.getClass());
        }
    }

    /**
     * Position 4 is the fifth frame, f5. The frame view counts as loaded once its top-left pixel
     * equals f5's.
     */
    @Test
    public void frameTapLoadsThatFrameOverPhoto() throws Exception {
        RecyclerView frames = (RecyclerView) view(R.id.mRecycleview);
        view(R.id.ivFrameSelect).performClick();
        assertEquals(View.VISIBLE, frames.getVisibility());
        // Lets the list lay out so that the view holder at position 4 exists.
        shadowOf(Looper.getMainLooper()).idle();
        frames.findViewHolderForAdapterPosition(4).itemView.performClick();
        int f5 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.f5).getPixel(0, 0);
        ImageView frame = (ImageView) view(R.id.ivFrame);
        waitFor(() -> frame.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(0, 0) == f5);
        view(R.id.ivFrameSelect).performClick();
        assertEquals(View.GONE, frames.getVisibility());
    }

    /**
     * Idles first so the list has view holders, clicks the one at the given position, idles again
     * and returns the editor's last child, where the new sticker is expected.
     */
    private StickerView addSticker(int position) {
        RecyclerView stickers = (RecyclerView) view(R.id.rv_sticker);
        shadowOf(Looper.getMainLooper()).idle();
        stickers.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RelativeLayout editor = (RelativeLayout) view(R.id.rlMain);
        return (StickerView) editor.getChildAt(editor.getChildCount() - 1);
    }

    /**
     * Adds two stickers, drags the first, reselects it and deletes it. After each step it checks
     * the editor's children and the private stickerViews and currentSticker fields. The unchecked
     * cast lets stickerViews be read as a list.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void stickersAddEditAndDelete() throws Exception {
        RelativeLayout editor = (RelativeLayout) view(R.id.rlMain);
        view(R.id.ivSticker).performClick();
        assertEquals(View.VISIBLE, view(R.id.ll_bottomview).getVisibility());
        int before = editor.getChildCount();
        StickerView first = addSticker(0);
        float cx = editor.getWidth() / 2f;
        float cy = editor.getHeight() / 2f;
        // drag the first sticker 100 px to the right, then add a second one in the centre
        touch(editor, MotionEvent.ACTION_DOWN, cx, cy);
        touch(editor, MotionEvent.ACTION_MOVE, cx + 100, cy);
        touch(editor, MotionEvent.ACTION_UP, cx + 100, cy);
        StickerView second = addSticker(1);
        assertEquals(before + 2, editor.getChildCount());
        List<View> stickerViews = (List<View>) field("stickerViews");
        // The list keeps the stickers in the order they were added.
        assertEquals(List.of(first, second), stickerViews);
        // a touch on the first makes it the edited one and the top of the list
        touch(editor, MotionEvent.ACTION_DOWN, cx + 100, cy);
        touch(editor, MotionEvent.ACTION_UP, cx + 100, cy);
        assertSame(first, field("currentSticker"));
        assertEquals(List.of(second, first), stickerViews);
        // the first one's delete corner removes it
        touch(editor, MotionEvent.ACTION_DOWN, cx + 100 - 32, cy - 32);
        // The delete touch removes the view from both the editor and the list.
        assertEquals(before + 1, editor.getChildCount());
        assertEquals(List.of(second), stickerViews);
        // a touch beside every sticker goes to the views below
        assertFalse(second.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0)));
    }

    /**
     * Reads a private MainActivity field by reflection; if the field is renamed, getDeclaredField
     * throws NoSuchFieldException.
     */
    private Object field(String name) throws Exception {
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    private Dialog openTextDialog() {
        view(R.id.ivText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The text tool must open MainActivity's own TextDialog, already showing.
        assertTrue(dialog instanceof MainActivity.TextDialog && dialog.isShowing());
        return dialog;
    }

    /**
     * Walks through every text control. After the font spinner moves to item 1, each style button
     * changes the typeface style and normal restores the spinner's typeface. The alignment buttons
     * set end, centre and start gravity. Size 40 becomes 40 sp, which is 60 px at a scaled density
     * of 1.5. The colour picker's positive button gives white, and OK closes the dialog and adds a
     * StickerView after the existing children.
     */
    @Test
    public void textDialogStylesTextAndAddsItAsSticker() {
        RelativeLayout editor = (RelativeLayout) view(R.id.rlMain);
        int before = editor.getChildCount();
        Dialog dialog = openTextDialog();
        EditText text = dialog.findViewById(R.id.tatootext);
        text.setText("Hello");
        ((Spinner) dialog.findViewById(R.id.buttonchange)).setSelection(1);
        // Lets the spinner's selection callback run before the typeface is read.
        shadowOf(Looper.getMainLooper()).idle();
        Typeface serif = text.getTypeface();
        dialog.findViewById(R.id.textstypebold).performClick();
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        dialog.findViewById(R.id.textstypeitalik).performClick();
        assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());
        dialog.findViewById(R.id.textstypebolditalik).performClick();
        assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());
        dialog.findViewById(R.id.textstypenormal).performClick();
        assertEquals(serif, text.getTypeface());
        dialog.findViewById(R.id.aright).performClick();
        // The mask keeps only the horizontal start/end part of the gravity.
        assertEquals(Gravity.END, text.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        dialog.findViewById(R.id.acenter).performClick();
        assertEquals(Gravity.CENTER, text.getGravity());
        dialog.findViewById(R.id.alignleft).performClick();
        assertEquals(Gravity.START, text.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        ((DiscreteSeekBar) dialog.findViewById(R.id.seekbarbrightness)).setProgress(40);
        assertEquals(40f * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
        dialog.findViewById(R.id.imgtextcolor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        dialog.findViewById(R.id.llokbutton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(before + 1, editor.getChildCount());
        assertTrue(editor.getChildAt(before) instanceof StickerView);
    }

    /**
     * OK with no text shows a toast and keeps the dialog open; cancel closes it without adding a
     * child.
     */
    @Test
    public void textDialogKeepsOpenOnEmptyTextAndCancelCloses() {
        RelativeLayout editor = (RelativeLayout) view(R.id.rlMain);
        int before = editor.getChildCount();
        Dialog dialog = openTextDialog();
        dialog.findViewById(R.id.llokbutton).performClick();
        assertEquals("Please write text.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.llcancelbutton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(before, editor.getChildCount());
    }

    /**
     * Flip swaps the red and blue edges. None afterwards still shows blue, so the flip changes the
     * photo that None restores.
     */
    @Test
    public void flipMirrorsPhotoAndBase() {
        view(R.id.ivFlip).performClick();
        assertEquals(Color.BLUE, shown().getPixel(5, 5));
        assertEquals(Color.RED, shown().getPixel(shown().getWidth() - 5, 5));
        view(R.id.ivEffeccts).performClick();
        view(R.id.effect_none).performClick();
        assertEquals(Color.BLUE, shown().getPixel(5, 5));
    }

    /**
     * Proves that the second effect starts from the flipped photo, not from the sepia result.
     * Flipping the sepia output would put inverted blue, yellow, at (5,5), and hue would invert it
     * back to blue. Yellow therefore means the sepia output was not reused.
     */
    @Test
    public void effectAfterFlipReplacesTheEarlierEffect() {
        view(R.id.e_sepia).performClick();
        assertEquals(Color.CYAN, shown().getPixel(5, 5)); // the shadow inverts
        view(R.id.ivFlip).performClick();
        view(R.id.e_hue).performClick();
        assertEquals(Color.YELLOW, shown().getPixel(5, 5)); // the flipped photo's blue, inverted once
    }

    /**
     * With no drawable, flip leaves the view empty and throws nothing.
     */
    @Test
    public void flipDoesNothingWithoutPhoto() {
        photoView.setImageDrawable(null);
        view(R.id.ivFlip).performClick();
        assertNull(photoView.getDrawable());
    }

    /**
     * The picker reads images through a test media provider registered under the MediaStore
     * authority. Picking a new photo must reset brightness from 30 to 0 and show the green image.
     */
    @Test
    public void galleryButtonPicksAnotherPhotoThroughAlbum() throws Exception {
        Robolectric.setupContentProvider(TestMediaProvider.class, MediaStore.AUTHORITY);
        storedImage("green.png", "DCIM/Camera", Color.GREEN, Color.GREEN);
        SeekBar seekBar = (SeekBar) view(R.id.seekBar1);
        seekBar.setProgress(30);
        view(R.id.ivGallery).performClick();
        AlbumActivity album = openAlbum(activity);
        tapImage(album, 0);
        pressDone(album, activity);
        assertEquals(0, seekBar.getProgress());
        waitFor(() -> photoView.getDrawable() instanceof BitmapDrawable && shown().getPixel(5, 5) == Color.GREEN);
    }

    /**
     * Dragging from (10,10) to (30,40) moves the photo by (20,30). The pinch then goes from
     * fingers at (0,0) and (100,0), distance 100 at 0 degrees, to (0,0) and (0,200), distance 200
     * at 90 degrees. This gives scale 2 and rotation 90 while the translation stays put.
     */
    @Test
    public void dragMovesPhotoAndPinchScalesAndRotates() {
        touch(photoView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photoView, MotionEvent.ACTION_MOVE, 30, 40);
        assertEquals(20f, photoView.getTranslationX(), 0.01f);
        assertEquals(30f, photoView.getTranslationY(), 0.01f);
        touch(photoView, MotionEvent.ACTION_UP, 30, 40);
        float x = photoView.getTranslationX();
        // Pointer index 1 is packed into the action bits, marking the second finger as the one
        // going down.
        touch2(photoView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0);
        touch2(photoView, MotionEvent.ACTION_MOVE, 0, 0, 0, 200);
        assertEquals(2f, photoView.getScaleX(), 0.01f);
        assertEquals(2f, photoView.getScaleY(), 0.01f);
        assertEquals(90f, photoView.getRotation(), 0.01f);
        assertEquals(x, photoView.getTranslationX(), 0.01f);
    }
}
