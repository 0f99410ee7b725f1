package com.sky.watereffect;

import android.app.Application;

/**
 * The manifest's application class. Holds the app-wide flags that the screens share.
 */
public class WaterEffectApplication extends Application {
    // Set by Splash from the permission answer; GalleryActivity lists images only when it is true.
    public static boolean storagePermissionGranted = false;
    /**
     * Like the other flags, a plain static: it lasts as long as the process and starts false in a
     * new one.
     */
    public static boolean splashCompleted = false;
    // True while the FishBun album is the picker in use (the chooser could not start).
    public static boolean imagePickerOpened = false;
    public static boolean adShown = false;
}
