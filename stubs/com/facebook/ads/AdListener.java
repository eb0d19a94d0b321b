// Stand-in for the Facebook Audience Network AdListener, the common part of the interstitial and
// native listeners (the ad service is not rebuilt; the stand-in ads never call it).
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
