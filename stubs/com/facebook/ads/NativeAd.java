// Stand-in for the Facebook Audience Network NativeAd (the ad service is not rebuilt). It serves
// no ad: loadAd does nothing, so the listener is never called.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    private final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
    }

    public void loadAd() {
    }
}
