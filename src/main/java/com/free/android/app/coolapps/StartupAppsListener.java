package com.free.android.app.coolapps;

import com.free.android.app.coolappslibrary.CoolAppsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

/**
 * Adds the apps to the screen's list. The cached and fetched listeners do the same.
 */
public class StartupAppsListener extends Lambda<Unit> implements Function1<ArrayList<CoolApp>, Unit> {

    private final CoolAppsActivity activity;

    public StartupAppsListener(CoolAppsActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(ArrayList<CoolApp> apps) {
        CoolAppsActivity.addApps(activity, apps);
        return Unit.INSTANCE;
    }
}
