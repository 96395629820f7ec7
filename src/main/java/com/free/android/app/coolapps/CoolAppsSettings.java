package com.free.android.app.coolapps;

import android.graphics.Bitmap;

/**
 * What the calling app sets before it starts the cool apps screen.
 */
public final class CoolAppsSettings {

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /** Shared by every cool apps screen; the screen creates it on first use. */
    public static CoolAppsSettings instance;

    /** With a refresh mode other than ALWAYS_REFRESH, a due refresh still shows the cache. */
    public boolean useCache;
    public CoolAppsOptions.RefreshMode refreshMode = CoolAppsOptions.RefreshMode.DAILY_REFRESH;
    /** The group of apps that the server lists for the calling app. */
    public String domain = "";
    /** The apps server's address; a run here points it at the stub server (README). */
    public String appsUrl = "https://coolapps.example/apps";
    /** Shown blurred behind the list; none when null. */
    public Bitmap backgroundBitmap;

    /**
     * True when the list has to be fetched: always with ALWAYS_REFRESH, otherwise when the stored
     * answer is at least a day old or there is none.
     */
    public boolean needsRefresh(AppsStore store) {
        return refreshMode == CoolAppsOptions.RefreshMode.ALWAYS_REFRESH
                || System.currentTimeMillis() - store.getUpdateTime() >= DAY_MILLIS;
    }
}
