// Stand-in for the Facebook Audience Network InterstitialAdListener (the ad service is not rebuilt;
// the stand-in ads never call it).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
