package com.free.android.app.coolapps;

public final class CoolAppsOptions {

    /**
     * ALWAYS_REFRESH fetches the list on every start; DAILY_REFRESH fetches it when the cached
     * answer is a day old or missing, and otherwise shows the cache.
     */
    public enum RefreshMode {
        ALWAYS_REFRESH,
        DAILY_REFRESH
    }
}
