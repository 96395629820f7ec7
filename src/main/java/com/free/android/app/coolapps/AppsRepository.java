package com.free.android.app.coolapps;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/**
 * Reads the apps server's answer: a JSON array of {"name": ..., "packageName": ...} objects.
 */
public final class AppsRepository {

    private static final String LOG_TAG = "Cool apps lib";

    private final CoolAppsSettings settings;

    public AppsRepository(CoolAppsSettings settings) {
        this.settings = settings;
    }

    /** A fetch is possible while a network is connected. */
    public boolean canFetch(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Keeps a good answer in the store and hands its apps to the listener; a missing or bad
     * answer, or one with no apps, goes to the failure listener and leaves the store as it was.
     */
    public void parseApps(AppsStore store, String message, Function1<ArrayList<CoolApp>, Unit> listener,
                          Function0<Unit> failureListener) {
        ArrayList<CoolApp> apps = toApps(message);
        if (apps == null) {
            failureListener.invoke();
            return;
        }
        store.save(message);
        listener.invoke(apps);
    }

    /** The apps of an answer, or null when it is missing, bad or empty. */
    ArrayList<CoolApp> toApps(String message) {
        if (message == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(message);
            ArrayList<CoolApp> apps = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                apps.add(new CoolApp(app.getString("name"), app.getString("packageName")));
            }
            return apps.isEmpty() ? null : apps;
        } catch (JSONException exc) {
            Log.w(LOG_TAG, "Bad apps answer for domain " + settings.domain, exc);
            return null;
        }
    }
}
