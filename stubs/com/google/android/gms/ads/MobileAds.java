// Stand-in for the AdMob SDK, which no registry here serves; ad services are not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** There is no ad service to set up here, so there is nothing to do. */
    public static void initialize(Context context, String applicationCode) {
    }
}
