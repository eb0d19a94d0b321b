// Stand-in for the Facebook SDK entry point (the sign-in and ad services are not rebuilt): does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
