// Stand-in for Google Mobile Ads' AdListener (the ad service is not rebuilt). The stand-in ads
// never load, so none of these is ever called by them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
