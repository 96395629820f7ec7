/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): only the members this app calls.
 * It serves no ads. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    /** The error code every load reports: there is no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Reports the failed load later on the main thread to the listener that is set by then, as
     * the app sets its listener after loadAd.
     */
    static void reportNoFill(final AdListenerHolder holder) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (holder.adListener != null) {
                    holder.adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Holds the listener that a load reports to. */
    static class AdListenerHolder {
        AdListener adListener;
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
