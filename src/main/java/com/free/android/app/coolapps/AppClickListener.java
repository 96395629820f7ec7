/*
 * Kotlin one-argument function object that the list adapter calls with a tapped row's position; it
 * passes that position and the screen to CoolAppsActivity.openAppStore and returns Unit.
 */
package com.free.android.app.coolapps;

import com.free.android.app.coolappslibrary.CoolAppsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Opens the store page of the tapped row's app.
 */
public final class AppClickListener extends Lambda<Unit> implements Function1<Integer, Unit> {

    private final CoolAppsActivity activity;

    public AppClickListener(CoolAppsActivity activity) {
        // The arity 1 passed to the Lambda base matches the single argument of Function1.
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Integer position) {
        CoolAppsActivity.openAppStore(activity, position);
        return Unit.INSTANCE;
    }
}
