/*
 * Shows the splash layout while running the startup chain: storage permission request, ad consent,
 * ad SDK startup, then a timed hand-off to SelectImageActivity. requestConsent refreshes consent
 * information. checkConsentAndLoad and loadConsentForm show the form only when it is available and
 * consent is required, and every branch, on success or error, ends in initAds. initAds races SDK
 * initialization against a three-second timeout, and whichever finishes first calls
 * scheduleNavigation once. Navigation waits three more seconds and is deferred to onResume if the
 * screen is paused at that moment.
 */
package com.sky.watereffect;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.photoeditor.watereffectphotoeditor.R;

public class Splash extends AppCompatActivity {

    // Handler and state
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when the launch delay ends while paused, so onResume can finish the navigation that was
     * skipped.
     */
    private boolean pendingNavigation = false;
    private boolean isPaused = false;
    /**
     * Guards the race in initAds: the first of initialization or timeout sets it, the other then
     * does nothing, and so navigation is scheduled once.
     */
    private boolean adShown = false;
    private ConsentForm consentForm;
    private ConsentInformation consentInfo;
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    Runnable launchRunnable;
    private void scheduleNavigation() {
        releaseAppOpenAd();
        launchRunnable = () -> onLaunchDelayElapsed();
        // The delay counts from whichever of initialization or timeout wins. For example,
        // initialization done at 1 s gives navigation at 4 s, and a timeout at 3 s gives
        // navigation at 6 s.
        mainHandler.postDelayed(launchRunnable, 3000);
    }

    private void initAds() {
        try {

            timeoutRunnable = () -> onAdTimeout();
            // The timeout is posted before initialize, so a slow SDK still leads to navigation
            // after three seconds.
            timeoutHandler.postDelayed(timeoutRunnable, 3000);
            MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initStatus) {
                    if (!adShown) {
                        if (timeoutHandler != null && timeoutRunnable != null) {
                            // Removing the pending timeout stops onAdTimeout from running later,
                            // though adShown would block it anyway.
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                        }
                        adShown = true;
                        scheduleNavigation();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onLaunchDelayElapsed() {
        navigateWhenResumed();
    }

    private void onAdTimeout() {
        if (!adShown) {
            adShown = true;
            scheduleNavigation();
        }
    }


    /**
     * Loads the consent form if one is available, otherwise initializes ads.
     */
    private void checkConsentAndLoad() {
        if (consentInfo.isConsentFormAvailable()) {
            loadConsentForm();
        } else {
            initAds();
        }
    }

    /**
     * Initialize ads even if consent check fails (fallback).
     */
    private void onConsentError(FormError formError) {
        initAds();
    }

    /**
     * Opens SelectImageActivity and closes the splash screen.
     */
    private void goToSelectImage() {
        // The flag is set before the next activity starts, so it is already true when
        // SelectImageActivity is created.
        WaterEffectApplication.splashCompleted = true;
        startActivity(new Intent(Splash.this, SelectImageActivity.class));
        // finish removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }


    /**
     * Requests a consent information update, then continues with the consent check.
     */
    private void requestConsent() {
        ConsentRequestParameters consentParams =
                new ConsentRequestParameters.Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .build();

        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        // Both outcomes keep the chain going: success checks form availability, and failure goes
        // straight to initAds through onConsentError.
        consentInfo.requestConsentInfoUpdate(
                this,
                consentParams,
                () -> checkConsentAndLoad(),
                formError -> onConsentError(formError));
    }

    private void releaseAppOpenAd() {
        AppOpenAdManager.getInstance().release(this);
    }

    /**
     * Returns true only when access is already held; otherwise it starts a request with code 1 and
     * returns false, and the answer arrives later in onRequestPermissionsResult. From Android 13
     * READ_MEDIA_IMAGES is checked; from 6 to 12 both external-storage read and write must be
     * granted; below 6 the result is always true.
     */
    public boolean checkStoragePermission() {
        boolean isGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    isGranted = true;
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
                    isGranted = false;
                }
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                isGranted = false;
            }
        } else {
            isGranted = true; // Permissions are granted at install time on versions < M
        }
        return isGranted;
    }


    public void navigateWhenResumed() {
        // Navigation never happens while paused; if the user leaves during the delay,
        // pendingNavigation lets onResume finish the launch on return.
        if (isPaused) {
            pendingNavigation = true;
            return;
        }
        goToSelectImage();
    }

    public void loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm form) {
                        consentForm = form;

                        // 2: consent required
                        if (consentInfo.getConsentStatus() == 2) {
                            consentForm.show(Splash.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // Runs after dismissal whether or not a FormError is
                                            // passed, so ads start either way.
                                            initAds();
                                        }
                                    });
                        } else {
                            // Consent not required or already handled, proceed with ads
                            initAds();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // If there's an error loading the consent form, still initialize ads
                        initAds();
                    }
                });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the later SDK initialization in initAds starts without
        // initializing mediation adapters.
        MobileAds.disableMediationAdapterInitialization(this.getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // The result can be false only because a request dialog was just shown;
        // onRequestPermissionsResult updates the flag when the user answers.
        WaterEffectApplication.storagePermissionGranted=checkStoragePermission();
        // Must be assigned before requestConsent, because its callbacks reach initAds, which posts
        // the timeout on this handler; it binds to the main Looper because onCreate runs there.
        timeoutHandler = new Handler();
       requestConsent();
    }
    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            // Only the first result is checked. A denial closes the splash, but the consent and
            // ad chain already started keeps running.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                WaterEffectApplication.storagePermissionGranted = true;
            } else {
                WaterEffectApplication.storagePermissionGranted = false;
                finish();
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        if (pendingNavigation) {
            navigateWhenResumed();
        }
    }
}
