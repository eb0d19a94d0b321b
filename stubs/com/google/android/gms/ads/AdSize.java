// Stand-in for Google Mobile Ads' AdSize (the ad service is not rebuilt): a size that nothing reads.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    public AdSize(int width, int height) {
    }
}
