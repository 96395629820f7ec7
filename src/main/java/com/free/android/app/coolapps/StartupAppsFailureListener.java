package com.free.android.app.coolapps;

import com.free.android.app.coolappslibrary.CoolAppsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Nothing cached at start-up: loads the apps as a due refresh would.
 */
public final class StartupAppsFailureListener extends Lambda<Unit> implements Function0<Unit> {

    private final CoolAppsActivity activity;

    public StartupAppsFailureListener(CoolAppsActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.loadApps();
        return Unit.INSTANCE;
    }
}
