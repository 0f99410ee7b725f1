/*
 * Covers the splash screen's permission request and its timed hand-off to the home screen, and the
 * home screen's image picking and link buttons. splashGranted builds the splash, checks that it
 * asked for READ_MEDIA_IMAGES and answers with a grant; tests then advance the main looper clock
 * to see when home starts. Picking runs through a system chooser when an installed activity
 * answers image ACTION_GET_CONTENT, and through the FishBun album otherwise. The album's result is
 * handed back by TestSupport.pressDone. nextScreen reads started intents in order, so each call
 * consumes what it returns.
 */
package com.sky.watereffect;

import static com.sky.watereffect.TestSupport.albumGrid;
import static com.sky.watereffect.TestSupport.openAlbum;
import static com.sky.watereffect.TestSupport.photo;
import static com.sky.watereffect.TestSupport.pressDone;
import static com.sky.watereffect.TestSupport.storedImage;
import static com.sky.watereffect.TestSupport.tapImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.photoeditor.watereffectphotoeditor.R;
import com.sangcomz.fishbun.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The splash and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    /** The next activity the given one started, skipping the permission dialog's intent. */
    private static Intent nextScreen(Activity activity) {
        // getNextStartedActivity removes the intent it returns and yields null once none are left,
        // so null here means no intent with a component was started.
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    private static ActivityController<Splash> splashGranted() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        // The first requested permission must be READ_MEDIA_IMAGES.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED; the application flag must
        // follow it.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{0});
        assertTrue(WaterEffectApplication.storagePermissionGranted);
        return controller;
    }

    @Test
    public void splashOpensHomeThreeSecondsAfterAdSetup() {
        Splash splash = splashGranted().get();
        // The first idle runs posted work without moving the clock. The home screen must not open
        // at 2900 ms and must open once 100 ms more make 3000 ms.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(nextScreen(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(SelectImageActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(WaterEffectApplication.splashCompleted);
    }

    @Test
    public void splashWaitsWhilePausedAndOpensHomeOnResume() {
        ActivityController<Splash> controller = splashGranted();
        controller.pause();
        // Seven seconds pass while paused and nothing starts. Resume alone then starts home, with
        // no further idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(nextScreen(controller.get()));
        controller.resume();
        assertEquals(SelectImageActivity.class.getName(), nextScreen(controller.get()).getComponent().getClassName());
    }

    @Test
    public void deniedPermissionClosesSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // -1 is PackageManager.PERMISSION_DENIED; the flag stays false and the splash closes.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{-1});
        assertFalse(WaterEffectApplication.storagePermissionGranted);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startPicksThroughChooserAndOpensEditorWithCopiedImage() throws Exception {
        SelectImageActivity home = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        // Registering an activity with an image ACTION_GET_CONTENT filter gives the home screen a
        // handler, so Start opens a chooser instead of the album.
        ComponentName picker = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(picker, filter);
        home.findViewById(R.id.ivStart).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        // The chooser is started for result with this request code, which the result below must
        // carry back.
        assertEquals(34962, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // Returning RESULT_OK with the photo's file Uri makes home copy the image and open the
        // editor.
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo(home))));
        Intent editor = nextScreen(home);
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        File copy = new File(Uri.parse(editor.getStringExtra("imageUri")).getPath());
        // The copy lands in the cache folder WaterEffectPhotoEditor, and the editor gets the
        // copy's file Uri, not the picked one.
        assertEquals(new File(home.getCacheDir(), "WaterEffectPhotoEditor"), copy.getParentFile());
        assertTrue(copy.length() > 0);
    }

    @Test
    public void startFallsBackToAlbumAndOnlyAlbumOrChooserResultsOpenEditor() throws Exception {
        // No GET_CONTENT handler is registered here, so Start falls back to the album, which
        // openAlbum expects under request 27. Two stored images fill its grid.
        Robolectric.setupContentProvider(TestMediaProvider.class, MediaStore.AUTHORITY);
        storedImage("a.png", "DCIM/Camera", Color.RED, Color.BLUE);
        storedImage("b.png", "DCIM/Camera", Color.GREEN, Color.GREEN);
        SelectImageActivity home = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        home.findViewById(R.id.ivStart).performClick();
        assertTrue(WaterEffectApplication.imagePickerOpened);
        AlbumActivity album = openAlbum(home);
        assertEquals(2, albumGrid(album).getCount());
        pressDone(album, home);
        // Done with nothing tapped only toasts; the album stays open, so pressDone forwards
        // nothing.
        assertEquals("Nothing Selected", ShadowToast.getTextOfLatestToast());
        assertFalse(album.isFinishing());
        tapImage(album, 1);
        pressDone(album, home);
        Intent editor = nextScreen(home);
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        // After tapping position 1, the editor receives that grid item's string as "imageUri".
        assertEquals(albumGrid(album).getItemAtPosition(1).toString(), editor.getStringExtra("imageUri"));
        Intent result = shadowOf(album).getResultIntent();
        // The same result intent, given with request 27 but RESULT_CANCELED, and with RESULT_OK
        // but request 5, starts no editor.
        home.onActivityResult(27, Activity.RESULT_CANCELED, result);
        home.onActivityResult(5, Activity.RESULT_OK, result);
        assertNull(nextScreen(home));
    }

    @Test
    public void homeLinksStartTheirIntentsOrToast() {
        SelectImageActivity home = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        home.findViewById(R.id.ivMyCreation).performClick();
        // My Creation opens the gallery; rate, share and more each start one intent, checked in
        // that order.
        assertEquals(GalleryActivity.class.getName(), nextScreen(home).getComponent().getClassName());
        home.findViewById(R.id.ivRateus).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.ivShareapp).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(home).getNextStartedActivity().getAction());
        home.findViewById(R.id.ivMoreapp).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        // With unresolved intents now throwing, the rate link fails and the screen toasts instead.
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.ivRateus).performClick();
        assertEquals("Activity not found", ShadowToast.getTextOfLatestToast());
    }
}
