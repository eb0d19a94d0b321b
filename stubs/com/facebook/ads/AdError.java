// Stand-in for the Facebook Audience Network AdError (the ad service is not rebuilt). The stand-in
// ads never report an error, so nothing creates one.
package com.facebook.ads;

public class AdError {
}
