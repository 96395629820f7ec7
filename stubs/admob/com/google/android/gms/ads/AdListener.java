/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): only the members this app calls.
 * It serves no ads. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

/** Ad events; the app overrides the ones it needs. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
