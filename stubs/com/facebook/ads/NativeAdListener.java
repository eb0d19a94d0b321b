// Stand-in for the Facebook Audience Network NativeAdListener (the ad service is not rebuilt; the
// stand-in ads never call it).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
