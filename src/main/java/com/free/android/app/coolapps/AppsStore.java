package com.free.android.app.coolapps;

import android.content.Context;
import android.content.SharedPreferences;

import com.free.android.app.coolappslibrary.CoolAppsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/**
 * Keeps the last good answer of the apps server and when it came, in shared preferences. The
 * activity builds it before it is started, so the preferences are opened only when used.
 */
public final class AppsStore {

    private static final String PREFS_NAME = "cool_apps";
    private static final String PREFS_APPS = "apps";
    private static final String PREFS_UPDATE_TIME = "update_time";

    private final Context context;

    public AppsStore(CoolAppsActivity activity) {
        this.context = activity;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** When the stored answer came, in milliseconds; 0 when there is none. */
    long getUpdateTime() {
        return prefs().getLong(PREFS_UPDATE_TIME, 0);
    }

    void save(String message) {
        prefs().edit()
                .putString(PREFS_APPS, message)
                .putLong(PREFS_UPDATE_TIME, System.currentTimeMillis())
                .commit();
    }

    /**
     * Hands the stored apps to the listener, or calls the failure listener when nothing usable is
     * stored.
     */
    public void loadCachedApps(AppsRepository repository, Function1<ArrayList<CoolApp>, Unit> listener,
                               Function0<Unit> failureListener) {
        ArrayList<CoolApp> apps = repository.toApps(prefs().getString(PREFS_APPS, null));
        if (apps == null) {
            failureListener.invoke();
        } else {
            listener.invoke(apps);
        }
    }
}
