/*
 * Zero-argument callback for a failed or unusable fetch: it takes the screen's store and
 * repository and asks the store for the cached apps, which go to a CachedAppsListener, or, when
 * none are usable, to a CachedAppsFailureListener that leaves for home.
 */
package com.free.android.app.coolapps;

import com.free.android.app.coolappslibrary.CoolAppsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The fetch failed or gave a bad answer: falls back to the cache.
 */
public final class FetchedAppsFailureListener extends Lambda<Unit> implements Function0<Unit> {

    private final CoolAppsActivity activity;

    public FetchedAppsFailureListener(CoolAppsActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.appsStore.loadCachedApps(activity.appsRepository, new CachedAppsListener(activity),
                new CachedAppsFailureListener(activity));
        return Unit.INSTANCE;
    }
}
