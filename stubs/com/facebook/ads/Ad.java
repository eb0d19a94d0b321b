// Stand-in for the Facebook Audience Network Ad interface (the ad service is not rebuilt).
package com.facebook.ads;

public interface Ad {

    String getPlacementId();
}
