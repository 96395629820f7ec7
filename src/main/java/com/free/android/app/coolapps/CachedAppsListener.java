package com.free.android.app.coolapps;

import com.free.android.app.coolappslibrary.CoolAppsActivity;

/**
 * Adds the cached apps to the screen's list.
 */
public final class CachedAppsListener extends StartupAppsListener {

    public CachedAppsListener(CoolAppsActivity activity) {
        super(activity);
    }
}
