/*
 * Zero-argument function object used as the last failure callback, when the cache has nothing
 * usable either; it calls the screen's exitToHome and returns Unit.
 */
package com.free.android.app.coolapps;

import com.free.android.app.coolappslibrary.CoolAppsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * No apps to show from anywhere: leaves for the home screen.
 */
public final class CachedAppsFailureListener extends Lambda<Unit> implements Function0<Unit> {

    private final CoolAppsActivity activity;

    public CachedAppsFailureListener(CoolAppsActivity activity) {
        // Arity 0 for the Lambda base, matching Function0.
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.exitToHome();
        return Unit.INSTANCE;
    }
}
