/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): only the members this app calls.
 * It serves no ads. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad whose every load fails, so there is never one to show. */
public class InterstitialAd {

    private final AdRequest.AdListenerHolder holder = new AdRequest.AdListenerHolder();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        holder.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.reportNoFill(holder);
    }

    /** Never loaded, so nothing to show. */
    public void show() {
    }
}
