/*
 * Exercises the path from the editor's save menu into the media store, the save screen that shows,
 * shares and deletes a stored image, and the gallery that lists stored images. The @Before step
 * points media Uris at TestMediaProvider and sets the application's permission flag, so every
 * activity here reads and writes rows in that provider. Images come either from the editor saving
 * its view area or from TestSupport.storedImage, which inserts a row under the folder the editor
 * uses. Loads that finish on other threads are awaited with waitFor. Main-looper work such as
 * dialog dismissal is flushed with idle before asserting.
 */
package com.sky.watereffect;

import static com.sky.watereffect.TestSupport.photo;
import static com.sky.watereffect.TestSupport.storedImage;
import static com.sky.watereffect.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.photoeditor.watereffectphotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

/** Saving from the editor, the save screen and the gallery of saved images. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndGalleryTest {

    @Before
    public void mediaStore() {
        // Registering the provider for MediaStore.AUTHORITY sends every resolver call on a media
        // Uri to it. Its onCreate makes a new in-memory table, so each test starts with no rows;
        // the gallery test's count of 2 relies on that.
        Robolectric.setupContentProvider(TestMediaProvider.class, MediaStore.AUTHORITY);
        // The flag is static and galleryShowsEmptyTextOrPermissionToast turns it off, so it is set
        // again before each test.
        WaterEffectApplication.storagePermissionGranted = true;
    }

    /** A saved image as the editor stores it: a MediaStore row under DCIM/WaterEffectPhotoEditor. */
    private Uri savedImage() throws Exception {
        // Red left half, blue right half on a 40x30 PNG. Each call inserts a new row with its own
        // id, though the display name and folder are the same each time.
        return storedImage("WaterEffect1.png", "DCIM/WaterEffectPhotoEditor", Color.RED, Color.BLUE);
    }

    /**
     * SaveActivity reads the image Uri from "filepath123". "Yes" or "No" under "isfrom_gallery"
     * decides where delete leads afterwards.
     */
    private static Intent saveScreen(Uri uri, String fromGallery) {
        return new Intent().putExtra("filepath123", uri).putExtra("isfrom_gallery", fromGallery);
    }

    @Test
    public void saveStoresEditorAreaAsPngThenOpensSaveScreen() throws Exception {
        // The editor receives the photo as a file Uri string under "imageUri".
        MainActivity editor = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("imageUri", photo(RuntimeEnvironment.getApplication()))).setup().get();
        // The photo loads on other threads, so the main looper is idled until the photo view has a
        // drawable.
        waitFor(() -> ((ImageView) editor.findViewById(R.id.ivPhto)).getDrawable() != null);
        // Kept so that the saved bitmap's size can be compared with this view's laid-out size.
        View area = editor.findViewById(R.id.rlMain);
        shadowOf(editor).clickMenuItem(R.id.save);
        // A dialog is showing while the save runs. Idling the looper runs the posted work, which
        // dismisses it and starts SaveActivity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("No", next.getStringExtra("isfrom_gallery"));
        Uri uri = next.getParcelableExtra("filepath123");
        try (Cursor row = editor.getContentResolver().query(uri, new String[]{"_display_name", "relative_path"}, null, null, null)) {
            row.moveToFirst();
            // The stored name must be "WaterEffect", digits, ".png", for example
            // WaterEffect123.png, in the same folder that savedImage uses.
            assertTrue(row.getString(0).matches("WaterEffect\\d+\\.png"));
            assertEquals("DCIM/WaterEffectPhotoEditor", row.getString(1));
        }
        try (InputStream in = editor.getContentResolver().openInputStream(uri)) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            // Width and height match rlMain exactly, so the file is that area drawn at its
            // on-screen size.
            assertEquals(area.getWidth(), saved.getWidth());
            assertEquals(area.getHeight(), saved.getHeight());
        }
    }

    @Test
    public void saveScreenShowsImageAndShares() throws Exception {
        Uri uri = savedImage();
        // Coming from the editor ("No"), the screen toasts on create.
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class, saveScreen(uri, "No")).setup().get();
        assertEquals("Save Image Successfully", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ((ImageView) activity.findViewById(R.id.ivImage)).getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, nothing has been added to the ad placeholder.
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.fl_adplaceholder)).getChildCount());
        activity.findViewById(R.id.ivShare).performClick();
        // Share wraps an ACTION_SEND in a chooser. The inner intent carries the stored Uri as
        // EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.ivWhats).performClick();
        // This button sends straight to one package rather than through a chooser.
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(uri, whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
        // From here on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, which this button answers with a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.ivInsta).performClick();
        assertEquals("No App Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveScreenToastsWhenImageIsMissing() throws Exception {
        // No row has id 99, so TestMediaProvider opens the path "/missing", the open fails, and
        // the screen toasts. waitFor is needed because the load runs off the main thread.
        Robolectric.buildActivity(SaveActivity.class,
                saveScreen(Uri.parse("content://media/external/images/media/99"), "Yes")).setup();
        waitFor(() -> "File Not Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Clicking the delete menu shows an AlertDialog; it is returned so that the caller can press
     * either button.
     */
    private AlertDialog askDelete(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void deleteAsksThenGoesHomeOrBackToGallery() throws Exception {
        Uri uri = savedImage();
        SaveActivity afterSave = Robolectric.buildActivity(SaveActivity.class, saveScreen(uri, "No")).setup().get();
        // The negative button only closes the dialog; the row stays for the next attempt.
        askDelete(afterSave).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The positive button removes the row and its file. When the screen was reached from the
        // editor, it then starts the home screen.
        askDelete(afterSave).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SelectImageActivity.class.getName(), shadowOf(afterSave).getNextStartedActivity().getComponent().getClassName());
        // Querying the whole table returns zero rows, so the single row savedImage added is gone.
        try (Cursor rows = afterSave.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
        // Opened from the gallery ("Yes"), deleting finishes the screen and starts nothing,
        // leaving the gallery underneath.
        SaveActivity fromGallery = Robolectric.buildActivity(SaveActivity.class, saveScreen(savedImage(), "Yes")).setup().get();
        askDelete(fromGallery).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fromGallery.isFinishing());
        assertEquals(null, shadowOf(fromGallery).getNextStartedActivity());
    }

    @Test
    public void saveScreenHomeMenuOpensHome() throws Exception {
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class, saveScreen(savedImage(), "Yes")).setup().get();
        shadowOf(activity).clickMenuItem(R.id.homemain);
        assertEquals(SelectImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryListsSavedImagesOpensOneAndReloads() throws Exception {
        Uri first = savedImage();
        Uri second = savedImage();
        // setup runs create, start and resume, so the grid is filled from the two rows before the
        // first assertion.
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        GalleryActivity gallery = controller.get();
        RecyclerView grid = gallery.findViewById(R.id.rv_gallery);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The grid shows two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Idling lays the grid out, so a view holder exists for position 0.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), open.getComponent().getClassName());
        // Position 0 is the first inserted row here, opened with "Yes" so that delete later
        // returns to the gallery.
        assertEquals(first, open.getParcelableExtra("filepath123"));
        assertEquals("Yes", open.getStringExtra("isfrom_gallery"));
        gallery.getContentResolver().delete(first, null, null);
        // The row is deleted behind the gallery's back, then the activity is cycled through stop
        // and restart to resume, so its reload sees one row.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, grid.getAdapter().getItemCount());
        gallery.getContentResolver().delete(second, null, null);
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // With no rows left, the grid has no children and the "not available" text is shown.
        assertEquals(0, grid.getChildCount());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.txtnotavailable).getVisibility());
    }

    @Test
    public void galleryShowsEmptyTextOrPermissionToast() {
        // No row was inserted in this test, so the empty text shows at once.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.txtnotavailable).getVisibility());
        WaterEffectApplication.storagePermissionGranted = false;
        // With the flag off, creating the gallery toasts instead of listing.
        Robolectric.buildActivity(GalleryActivity.class).setup();
        assertEquals("Permission Not Granted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryMenuStartsLinksAndUpGoesHome() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Each menu click starts one intent, read back in order: a view intent, a rate link with
        // the market scheme, a share send, and Up to the home screen.
        shadowOf(gallery).clickMenuItem(R.id.action_more);
        assertEquals(Intent.ACTION_VIEW, shadowOf(gallery).getNextStartedActivity().getAction());
        shadowOf(gallery).clickMenuItem(R.id.action_rate);
        assertTrue(shadowOf(gallery).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        shadowOf(gallery).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_SEND, shadowOf(gallery).getNextStartedActivity().getAction());
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertEquals(SelectImageActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }
}
