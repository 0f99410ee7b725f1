package com.sky.watereffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sangcomz.fishbun.AlbumActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: waiting for background image loads, photos, the album, touches. */
final class TestSupport {

    /** Runs the main looper until the condition holds; Glide decodes on its own threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s. A last idle and check follow, and the test fails
        // with "condition not reached".
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** A 40x30 PNG photo, its left half one colour and its right half another; its file Uri. */
    static String photo(Context context, String name, int left, int right) throws IOException {
        // Columns 0–19 keep the left colour and columns 20–39 take the right one.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                bitmap.setPixel(x, y, right);
            }
        }
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    static String photo(Context context) throws IOException {
        return photo(context, "photo.png", Color.RED, Color.BLUE);
    }

    /** A photo in the test media store (TestMediaProvider) below the given folder; its content Uri. */
    static Uri storedImage(String name, String folder, int left, int right) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            // The PNG is written to the cache under the same name, overwriting any earlier one,
            // and its bytes are copied into the provider's file.
            out.write(Files.readAllBytes(Paths.get(Uri.parse(photo(app, name, left, right)).getPath())));
        }
        return uri;
    }

    /** Opens the FishBun album that the activity started for request 27. */
    static AlbumActivity openAlbum(Activity opener) {
        ShadowActivity.IntentForResult started = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(27, started.requestCode);
        // A start for result also appears in the plain list of starts. Taking it from there keeps
        // nextScreen from returning the album afterwards.
        assertEquals(started.intent, shadowOf(opener).getNextStartedActivity()); // the same start, in the list of all
        return Robolectric.buildActivity(AlbumActivity.class, started.intent).setup().get();
    }

    /** The album's screen: its bar (title, Done) above its grid of images. */
    private static ViewGroup albumScreen(AlbumActivity album) {
        // Relies on the album's layout: the bar is child 0 and the grid child 1, with Done as
        // child 1 of the bar.
        return (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
    }

    static GridView albumGrid(AlbumActivity album) {
        return (GridView) albumScreen(album).getChildAt(1);
    }

    static void tapImage(AlbumActivity album, int position) {
        GridView grid = albumGrid(album);
        // Position is used as the child index and the id, so the item must already be laid out.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Presses the album's Done; when the album closes, its result goes to the activity that opened it. */
    static void pressDone(AlbumActivity album, Activity opener) {
        ((ViewGroup) albumScreen(album).getChildAt(0)).getChildAt(1).performClick();
        if (album.isFinishing()) {
            // Robolectric does not deliver a finished activity's result by itself. It is forwarded
            // only when Done closed the album.
            shadowOf(opener).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        }
    }

    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A two-finger event: first finger at (x0, y0), second at (x1, y1). */
    static void touch2(View view, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] points = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        // Two pointers with ids 0 and 1; no buttons or meta state, precision 1, and device, edge
        // flags, source and flags all 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
