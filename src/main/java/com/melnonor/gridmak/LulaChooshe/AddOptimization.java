package com.melnonor.gridmak.LulaChooshe;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Audience-network interstitial. The launcher creates it once; screens then call
 * loadAudienceAd(), which loads an ad and shows it when it has loaded. Calls made before any
 * instance exists do nothing.
 */
public class AddOptimization {
    private static Activity activity;
    private static InterstitialAd interstitialAd;

    public AddOptimization(Activity activity) {
        AddOptimization.activity = activity;
    }

    public static void loadAudienceAd() {
        if (activity == null) {
            return;
        }
        interstitialAd = new InterstitialAd(activity, Utils.BG_Intertitial_KEY);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }
}
