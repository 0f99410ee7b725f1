package com.sky.watereffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric as a user would: opens the launcher activity, grants the image
 * permission when asked, lets the splash run until the home screen opens, prints each screen it
 * reached and writes a picture of the home screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup runs create, start and resume, which is where the splash asks for the permission.
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        // Throws a NullPointerException if the splash asked for no permission.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        System.out.println("Permission asked: " + String.join(", ", asked) + " -> granted");
        // Granted in the shadow first, so permission checks agree with the result passed below.
        shadowOf(splash.getApplication()).grantPermissions(asked);
        // 0 is PackageManager.PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(1, asked, new int[]{0});
        Intent next = null;
        // The permission dialog's own intent comes first; the home screen is the next one with a class.
        for (int i = 0; i < 100 && (next == null || next.getComponent() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null) {
            throw new AssertionError("The splash did not open the home screen");
        }
        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + home.getClass().getSimpleName());
        View root = home.getWindow().getDecorView();
        // There is no real window under Robolectric, so the screen is measured and laid out at
        // 1080x1920 by hand before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and writing fails if target does not
        // exist.
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen picture: " + file.getAbsolutePath());
    }
}
