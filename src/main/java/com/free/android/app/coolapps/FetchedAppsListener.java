package com.free.android.app.coolapps;

import com.free.android.app.coolappslibrary.CoolAppsActivity;

/**
 * Adds the fetched apps to the screen's list.
 */
public final class FetchedAppsListener extends StartupAppsListener {

    public FetchedAppsListener(CoolAppsActivity activity) {
        super(activity);
    }
}
