// Stand-in for the Facebook Audience Network NativeAdView (the ad service is not rebuilt). The
// stand-in NativeAd never loads, so render is never reached; it would give an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

    public enum Type {
        HEIGHT_300
    }

    private NativeAdView() {
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new View(context);
    }
}
