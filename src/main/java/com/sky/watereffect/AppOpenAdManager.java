package com.sky.watereffect;

import android.app.Activity;

/**
 * Single owner of the app-open ad. The app never loads one, so there is nothing to free when the
 * splash releases it.
 */
public class AppOpenAdManager {
    private static AppOpenAdManager instance;

    public static synchronized AppOpenAdManager getInstance() {
        if (instance == null) {
            instance = new AppOpenAdManager();
        }
        return instance;
    }

    /**
     * Does nothing, so calling it any number of times has no effect.
     */
    public void release(Activity activity) {
    }
}
