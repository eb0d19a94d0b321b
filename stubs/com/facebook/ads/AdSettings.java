// Stand-in for the Facebook Audience Network AdSettings (the ad service is not rebuilt): does nothing.
package com.facebook.ads;

public class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceHash) {
    }
}
