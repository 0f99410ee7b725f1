/*
 * Loads and shows one interstitial per call and reports its progress through the caller's
 * AdCallback. showInterstitialAd may first signal loading, then starts an asynchronous load. Once
 * an ad arrives it gets a full-screen callback and is shown straight away, so its shown and
 * dismissed events become onAdShown and onAdClosed. A failed load and a failed show both go
 * through onFailure. No ad is kept between calls, so each call loads anew.
 */
package com.sky.watereffect;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.photoeditor.watereffectphotoeditor.R;

/**
 * Loads and shows the interstitial ad that runs between saving and the save screen.
 */
public class AdManager {
    /**
     * Created lazily by the synchronized getInstance, so threads racing on first use still get one
     * instance.
     */
    private static AdManager instance;

    public interface AdCallback {
        void onAdFailedToShow(AdError error);

        void onAdLoading();

        void onAdClosed();

        void onAdShown();
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * showLoading asks for onAdLoading before the load; continueOnFailure asks for onAdClosed after
     * a failure, so the caller goes on when no ad can be shown.
     */
    public void showInterstitialAd(Activity activity, AdCallback callback, boolean showLoading,
                                   boolean continueOnFailure) {
        if (showLoading) {
            callback.onAdLoading();
        }
        // The load returns at once and the callbacks below run later, so the caller learns the
        // outcome only through AdCallback.
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit_id),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Set before show so that the show, dismiss and show-failure events all
                        // reach the callback.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                callback.onAdShown();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                callback.onAdClosed();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                onFailure(callback, adError, continueOnFailure);
                            }
                        });
                        interstitialAd.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        onFailure(callback, loadAdError, continueOnFailure);
                    }
                });
    }

    /**
     * The error is reported before onAdClosed, so a caller that continues on close already knows
     * the ad failed.
     */
    private void onFailure(AdCallback callback, AdError error, boolean continueOnFailure) {
        callback.onAdFailedToShow(error);
        if (continueOnFailure) {
            callback.onAdClosed();
        }
    }
}
