/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): only the members this app calls.
 * It serves no ads. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Nothing to set up: the stand-in has no ad network behind it. */
    public static void initialize(Context context, String applicationCode) {
    }
}
