/*
 * Finds the apps list through the screen's cached view lookup and tells its adapter that the whole
 * data set changed, so every row is rebound from the current apps.
 */
package com.free.android.app.coolapps;

import androidx.recyclerview.widget.RecyclerView;

import com.free.android.app.coolappslibrary.CoolAppsActivity;

/**
 * Tells the list that apps were added.
 */
public final class AppsUpdatedRunnable implements Runnable {

    private final CoolAppsActivity activity;

    public AppsUpdatedRunnable(CoolAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RecyclerView recyclerView = (RecyclerView) activity.findCachedView(CoolAppsIds.coolAppsRecyclerView);
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
